/*
 * On a successful Resource whose data is a ContentCategory, fills the fragment's bottom sheet: it
 * collapses the sheet, picks a display language, loads the optional image with Glide, and sets the
 * title and body text. It then binds the thumbs-up and thumbs-down buttons to listeners that hold
 * this content. Other statuses, and success with null data, leave the sheet untouched. It reads
 * the fragment's bottomSheetBehavior and locale, and needs the fragment's view to exist when an
 * emission arrives.
 */
package app.questions.thanks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.network.model.Resource;
import com.seltera.beaconforce.data.network.model.Status;
import com.seltera.beaconforce.domain.models.ContentCategory;
import com.seltera.beaconforce.presentation.questions.thankyou.ThanksFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;


import uk.co.deanwild.flowtextview.FlowTextView;

/**
 * Populate Bottom Sheet
 **/
public final class ContentCategoryObserver implements Observer<Object> {
    public final ThanksFragment fragment;

    public ContentCategoryObserver(ThanksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        // The cast assumes every emission is a Resource, and on SUCCESS its data is cast to
        // ContentCategory.
        Resource response = (Resource) o;
        final Status status = response.getStatus();
        switch (status) {
            case SUCCESS:
                if (response.getData() != null) {
                    // "en" is the fallback, used whenever the device language lacks a title or
                    // text.
                    String language = "en";
                    fragment.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    final ContentCategory content = (ContentCategory) response.getData();
                    // The locale language is chosen only when both its title and its text are
                    // non-empty, so title and body always come from the same language. For
                    // example, a title present with empty text keeps "en".
                    if (!(content.getTitle().get(fragment.locale.getLanguage()) == null
                            || content.getTitle().get(fragment.locale.getLanguage()).length() == 0)
                            && !(content.getText().get(fragment.locale.getLanguage()) == null
                            || content.getText().get(fragment.locale.getLanguage()).isEmpty())) {
                        language = fragment.locale.getLanguage();
                    }
                    // With a null or empty URL the image view's visibility is not changed, so it
                    // keeps whatever state the layout or an earlier emission left.
                    if (!(content.getImageUrl() == null || content.getImageUrl().length() == 0)) {
                        ((ImageView) fragment.getView().findViewById(R.id.ftv_bottomsheet_img))
                                .setVisibility(View.VISIBLE);
                        ImageView imageView = (ImageView) fragment.getView()
                                .findViewById(R.id.ftv_bottomsheet_img);
                        // 300 ms cross-fade transition; Glide picks its options from the image
                        // view's scale type.
                        Glide.with(imageView.getContext())
                                .load(content.getImageUrl())
                                .placeholder(R.drawable.ic_default_thankyou)
                                .transition(DrawableTransitionOptions.withCrossFade(300))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(imageView);
                    }
                    ((TextView) fragment.getView().findViewById(R.id.tv_bottomsheet_title))
                            .setText(String.valueOf(content.getTitle().get(language)));
                    // Every paragraph is followed by a blank line, so ["A", "B"] becomes
                    // "A\n\nB\n\n", with trailing newlines included.
                    final StringBuilder sb = new StringBuilder();
                    for (String item : content.getText().get(language))
                        sb.append(item).append("\n\n");
                    ((FlowTextView) fragment.getView().findViewById(R.id.ftv_bottomsheet_text))
                            .setText(sb.toString());
                    ((FlowTextView) fragment.getView().findViewById(R.id.ftv_bottomsheet_text))
                            .setTypeface(ResourcesCompat.getFont(fragment.requireContext(), R.font.lato_regular));
                    // set mood buttons click listeners
                    fragment.getView().findViewById(R.id.btn_thumbs_up).setOnClickListener(
                            new ThumbsUpClickListener(fragment, content));
                    // Each emission installs new listeners that replace the earlier ones, so
                    // feedback always targets the most recently shown content.
                    fragment.getView().findViewById(R.id.btn_thumbs_down).setOnClickListener(
                            new ThumbsDownClickListener(fragment, content));
                }
                break;

            default:
                break;
        }
    }
}
