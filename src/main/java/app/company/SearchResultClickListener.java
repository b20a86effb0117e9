/*
 * Click handler for one row of the user search list. It reads the row's current adapter position
 * and passes the user at that index in the adapter's users list to the adapter's onUserClick
 * callback.
 */
package app.company;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

public final class SearchResultClickListener implements View.OnClickListener {
    public final UserSearchAdapter adapter;
    public final UserSearchAdapter.UserViewHolder holder;

    public SearchResultClickListener(UserSearchAdapter adapter, UserSearchAdapter.UserViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        UserSearchAdapter searchAdapter = this.adapter;
        RecyclerView.ViewHolder viewHolder = this.holder;
        // The callback is read at click time, so one set after the row was bound is still used.
        Function1 onUserClick = searchAdapter.onUserClick;
        // With no callback set, a click does nothing.
        if (onUserClick != null) {
            int position = viewHolder.getAdapterPosition();
            // getAdapterPosition gives NO_POSITION while the row is being removed or while its
            // position is not yet known. Skipping that case avoids indexing users with −1.
            if (position != RecyclerView.NO_POSITION) {
                Object user = searchAdapter.users.get(position);
                onUserClick.invoke(user);
            }
        }

    }
}
