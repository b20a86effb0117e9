/*
 * Binds Content items into discover cards and routes taps. Each bind writes the title in the
 * chosen language with a fallback language, a type badge and a Picasso thumbnail. When likes are
 * shown, it also writes a heart icon from the cached like state. Item taps go through
 * ItemClickForwarder to onItemClick with the tapped item. Heart taps go through LikeClickListener,
 * which toggles the like and calls updateLikeIcon back on this adapter. language and showLikes are
 * plain mutable fields read at bind time, so a change shows only on cards bound afterwards.
 */
package app.discover;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.toast.ui.ButtonKt;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.CacheService;
import com.seltera.beaconforce.domain.models.Content;
import com.seltera.beaconforce.domain.models.ContentType;

import androidx.core.content.ContextCompat;

import info.androidhive.fontawesome.FontDrawable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ContentAdapter extends RecyclerView.Adapter {
    @NotNull
    public final Context context;
    @NotNull
    public final List<Content> items;
    /**
     * When null, the type badge uses the app's resources as they are; otherwise labels are fetched
     * for a Locale built from this code.
     */
    @Nullable
    public String language;
    @NotNull
    public String defaultLanguage;
    public boolean showLikes;
    /**
     * Receives the tapped item; when null, item taps have no effect.
     */
    @Nullable
    public final Function1<Content, Unit> onItemClick;

    public ContentAdapter(@NotNull Context context, @NotNull List<Content> list, @Nullable String language, @NotNull String defaultLanguage,
            boolean showLikes, @Nullable Function1<? super Content, Unit> onItemClick) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(list, "items");
        Intrinsics.checkNotNullParameter(defaultLanguage, "defaultLang");
        this.context = context;
        this.items = list;
        this.language = language;
        this.defaultLanguage = defaultLanguage;
        this.showLikes = showLikes;
        this.onItemClick = (Function1<Content, Unit>) onItemClick;
    }

    // Bits of defaultsMask select default values for the omitted arguments.
    public ContentAdapter(Context context, List<Content> list, String language, String defaultLanguage, boolean showLikes, Function1<? super Content, Unit> onItemClick, int defaultsMask) {
        // Example: a mask of 36 (4 + 32) keeps defaultLanguage and showLikes as passed but sets
        // language and onItemClick to null.
        this(context, list, (defaultsMask & 4) != 0 ? null : language, (defaultsMask & 8) != 0 ? "" : defaultLanguage, (defaultsMask & 16) != 0 ? true : showLikes, (defaultsMask & 32) != 0 ? null : onItemClick);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Rebinds every part of the card for the item at position, because a recycled holder still
     * shows the previous item's values.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ContentViewHolder contentViewHolder = (ContentViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(contentViewHolder, "holder");
        Content content = this.items.get(position);
        contentViewHolder.titleView.setText(content.getTitle(this.language, this.defaultLanguage));
        // The badge is chosen by the ContentType ordinal: 0 gives the article label on
        // R.color.beaconforceOrange and 1 the video label on R.color.greenery. Any other ordinal
        // leaves the badge text and background untouched.
        int ordinal = content.getType().ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                // With a language set, for example "fr", the label comes from getLocalizedString
                // for that locale instead of the default resources.
                if (this.language != null) {
                    contentViewHolder.typeView.setText(ButtonKt.getLocalizedString(this.context, new Locale(this.language), R.string.content_type_video));
                } else {
                    contentViewHolder.typeView.setText(this.context.getResources().getString(R.string.content_type_video));
                }
                contentViewHolder.typeView.setBackground(new ColorDrawable(ContextCompat.getColor(this.context, R.color.greenery)));
            }
        } else {
            if (this.language != null) {
                contentViewHolder.typeView.setText(ButtonKt.getLocalizedString(this.context, new Locale(this.language), R.string.content_type_article));
            } else {
                contentViewHolder.typeView.setText(this.context.getResources().getString(R.string.content_type_article));
            }
            contentViewHolder.typeView.setBackground(new ColorDrawable(ContextCompat.getColor(this.context, R.color.beaconforceOrange)));
        }
        String thumbUrl = content.getThumbUrl(this.language);
        // The placeholder compares the type with ContentType.video directly, so every non-video
        // type gets the article placeholder.
        int placeholder = content.getType() == ContentType.video ? R.drawable.default_video : R.drawable.default_article;
        int length = thumbUrl.length();
        boolean hasThumb = true;
        // An empty thumbnail URL means there is no remote image, so Picasso loads the placeholder
        // resource itself into the card.
        if (length <= 0) {
            hasThumb = false;
        }
        if (hasThumb) {
            RequestCreator request = Picasso.get().load(thumbUrl);
            request.placeholder(placeholder);
            // Remote images are resized to 700 by 395 pixels, and the placeholder shows while they
            // load.
            request.resize(700, 395);
            request.into(contentViewHolder.imageView, null);
        } else {
            Picasso picasso = Picasso.get();
            Objects.requireNonNull(picasso);
            // A zero resource id throws IllegalArgumentException; both placeholders come from
            // R.drawable, whose ids are non-zero.
            if (placeholder != 0) {
                picasso.load(placeholder).into(contentViewHolder.imageView, null);
            } else {
                throw new IllegalArgumentException("Resource ID must not be zero.");
            }
        }
        if (this.showLikes) {
            boolean liked = false;
            // Like state comes from the CacheService likes map keyed by content id, and an id with
            // no entry counts as not liked.
            Boolean bool = (Boolean) CacheService.INSTANCE.getCache().getLikes().get(content.getId());
            if (bool != null) {
                liked = bool.booleanValue();
            }
            updateLikeIcon(contentViewHolder, liked);
            // A new LikeClickListener is attached on every bind, replacing the one left from the
            // item this holder showed before.
            contentViewHolder.likeButton.setOnClickListener(new LikeClickListener(content, this, contentViewHolder));
            return;
        }
        // With likes hidden the heart is made invisible rather than gone, so it still takes its
        // space in the card layout.
        contentViewHolder.likeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        Intrinsics.checkNotNullParameter(viewGroup, "<this>");
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; the
        // parent is still passed so its layout params apply.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_discover, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(context).inflate(layoutRes, this, attachToRoot)");
        ContentViewHolder contentViewHolder = new ContentViewHolder(inflate);
        // Item clicks are wired once per holder, not per bind; ItemClickForwarder looks the item
        // up by position at tap time.
        ButtonKt.setItemClickListener(contentViewHolder, new ItemClickForwarder(this));
        return contentViewHolder;
    }

    /**
     * Builds a fresh red heart drawable at text size 20 and passes liked to FontDrawable, so the
     * drawn heart follows the state; used both on bind and after a like toggle.
     */
    public final void updateLikeIcon(ContentViewHolder contentViewHolder, boolean liked) {
        FontDrawable heartDrawable = new FontDrawable(this.context, R.string.fa_heart, liked, false);
        heartDrawable.setTextColor(ContextCompat.getColor(this.context, R.color.red));
        heartDrawable.setTextSize(20.0f);
        contentViewHolder.likeButton.setImageDrawable(heartDrawable);
    }
}
