/*
 * Click listener for a RecyclerView item view that passes the holder's adapter position and item
 * view type to a two-argument callback.
 */
package app.toast.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function2;

public final class ItemClickListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder holder;
    public final Function2 callback;

    public ItemClickListener(Function2 callback, RecyclerView.ViewHolder holder) {
        this.callback = callback;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        Function2 callback = this.callback;
        RecyclerView.ViewHolder holder = this.holder;

        // Position is read at click time, so it reflects moves since binding. It is
        // RecyclerView.NO_POSITION (-1) once the holder is unbound.
        callback.invoke(holder.getAdapterPosition(), holder.getItemViewType());
    }
}
