/*
 * Shows one icon per string in moodActions by turning each name into a drawable resource of the
 * app's package at bind time. onCreateViewHolder inflates the item layout and records its parent
 * ViewGroup. onBindViewHolder takes both the Resources and the package name from that recorded
 * parent, so a row only gets an icon once at least one holder has been created. The list is held
 * by reference, so getItemCount reflects its size at each call.
 */
package app.dashboard.data;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltera.beaconforce.R;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Adapter showing the icons of the chosen mood actions */
public final class ChosenActionAdapter extends RecyclerView.Adapter {

    @NotNull
    public final ArrayList<String> moodActions;

    /**
     * Last parent passed to onCreateViewHolder; while it is still null, binding leaves the icon
     * untouched.
     */
    @Nullable
    public ViewGroup parent;

    @NotNull
    public LayoutInflater inflater;

    public ChosenActionAdapter(@NotNull Context context, @NotNull ArrayList<String> moodActions) {
        this.moodActions = moodActions;
        this.inflater = LayoutInflater.from(context);
    }

    /** ViewHolder for a chosen action icon */
    public static final class ChosenActionViewHolder extends RecyclerView.ViewHolder {

        @Nullable
        public ImageView actionImage;

        public ChosenActionViewHolder(@NotNull View itemView) {
            super(itemView);
            // Null if the inflated layout has no imgViewAction view; binding then skips the icon.
            this.actionImage = (ImageView) itemView.findViewById(R.id.imgViewAction);
        }
    }

    @Override
    public int getItemCount() {
        return this.moodActions.size();
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder vh, int i) {
        Integer check;
        ChosenActionViewHolder chosenActionViewHolder = (ChosenActionViewHolder)vh;
        String action = this.moodActions.get(i);
        String value = action;
        // Both the Resources and the package name come from the recorded parent's context, not
        // from a stored Context.
        if(this.parent != null) {
            Resources res = this.parent.getResources();
            if(res != null) {
                ViewGroup parent = this.parent;
                String packageName = null;
                if(parent != null) {
                    Context context = parent.getContext();
                    if(context != null) {
                        packageName = context.getPackageName();
                    }
                }
                // getIdentifier returns 0 when no drawable has exactly this name, e.g. "run" with
                // no run drawable gives 0, and that 0 is still passed to setImageResource below.
                check = Integer.valueOf(res.getIdentifier(value, "drawable", packageName));
            } else {
                check = null;
            }
        } else {
            check = null;
        }
        if(check != null) {
            ImageView actionImage = chosenActionViewHolder.actionImage;
            if(actionImage != null) {
                actionImage.setImageResource(check.intValue());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int type) {
        View view = this.inflater.inflate(R.layout.mood_view_action_item, parent, false);
        ChosenActionViewHolder chosenActionViewHolder = new ChosenActionViewHolder(view);
        this.parent = parent;
        return chosenActionViewHolder;
    }
}
