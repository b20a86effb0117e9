/*
 * Binds a list of users to search-result rows that show an avatar, a full name and a title. An
 * avatar with a non-empty image path loads through Picasso, resized and circle-transformed, with a
 * placeholder while it loads; other users get the placeholder drawable directly. Each holder
 * attaches one SearchResultClickListener, given the adapter and that holder, to its row.
 */
package app.company;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.image.CircleTransform;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.domain.models.BeaconforceUser;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserSearchAdapter extends RecyclerView.Adapter<UserSearchAdapter.UserViewHolder> {
    @NotNull
    public final Context context;
    /**
     * The constructor stores the caller's list directly; positions from onBindViewHolder index
     * straight into it.
     */
    @NotNull
    public final ArrayList<BeaconforceUser> users;
    @Nullable
    public Function1<? super BeaconforceUser, Unit> onUserClick;
    @NotNull
    public LayoutInflater inflater;

    public UserSearchAdapter(@NotNull Context context, @NotNull ArrayList<BeaconforceUser> arrayList) {
        super();
        this.context = context;
        this.users = arrayList;
        LayoutInflater from = LayoutInflater.from(context);
        this.inflater = from;
    }

    @NotNull
    @Override
    public final UserViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
        View inflate = this.inflater.inflate(R.layout.search_item, viewGroup, false);
        return new UserViewHolder(inflate);
    }

    @Override
    public final int getItemCount() {
        return this.users.size();
    }

    @Override
    public final void onBindViewHolder(@NotNull UserViewHolder userViewHolder, int i) {
        BeaconforceUser beaconforceUser = this.users.get(i);
        if (userViewHolder.nameView != null) {
            userViewHolder.nameView.setText(beaconforceUser.getFullName());
        }
        if (userViewHolder.titleView != null) {
            userViewHolder.titleView.setText(beaconforceUser.getTitle());
        }
        ImageView avatarView = userViewHolder.avatarView;
        // An image is set on both paths because holders are recycled; without the placeholder
        // path, a row could keep the previous user's picture.
        if (avatarView != null && beaconforceUser.getImagePath().length() > 0) {
            RequestCreator request = Picasso.get().load(beaconforceUser.getImagePath());
            // Resizes to 40 by 40 pixels and center-crops to fill that size, and the circle
            // transform then runs on the result.
            request.resize(40, 40);
            request.placeholder(R.drawable.profile_placeholder);
            request.transform(new CircleTransform());
            request.centerCrop();
            // A null callback means that load success or failure is not reported back here.
            request.into(avatarView, null);
        } else if (avatarView != null) {
            avatarView.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.profile_placeholder));
        }
    }

    /**
     * Inner class that holds the three row views, each null if the layout lacks its id. The click
     * listener is attached once per holder rather than on every bind.
     */
    public final class UserViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        public ImageView avatarView;
        @Nullable
        public TextView nameView;
        @Nullable
        public TextView titleView;

        public UserViewHolder(@NotNull View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.imgUser);
            nameView = (TextView) itemView.findViewById(R.id.txtUserName);
            titleView = (TextView) itemView.findViewById(R.id.txtUserTitle);
            itemView.setOnClickListener(new SearchResultClickListener(UserSearchAdapter.this, this));
        }
    }
}
