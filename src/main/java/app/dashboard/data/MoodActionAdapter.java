/*
 * Lists selectable mood actions, each shown as a label and an icon looked up by name in the app's
 * string and drawable resources. Creating the adapter resets FirestoreService's selected live mood
 * actions, so each new adapter starts with no selection. Each holder gets the onItemClick function
 * when it is created. Each bound icon gets a MoodActionClickListener carrying the action name,
 * this adapter and a box holding the icon view. The action list is read by reference on every
 * count and bind.
 */
package app.dashboard.data;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.toast.ui.ButtonKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/** Adapter listing the selectable mood actions */
public final class MoodActionAdapter extends RecyclerView.Adapter {

    @NotNull
    public final ArrayList<String> moodActions;

    /**
     * Starts as the no-op INSTANCE and is handed to each holder in onCreateViewHolder, so a
     * function assigned after a holder exists does not reach that holder.
     */
    @NotNull
    public Function2<? super Integer, ? super Integer, Unit> onItemClick;

    @NotNull
    public final Context context;

    @NotNull
    public LayoutInflater inflater;

    public MoodActionAdapter(@NotNull Context context, @NotNull ArrayList<String> moodActions) {
        this.moodActions = moodActions;
        this.onItemClick = NoOpItemClickListener.INSTANCE;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A new adapter clears the selected live mood actions to an empty list.
        FirestoreService.INSTANCE.setSelectedLiveMoodActions(new ArrayList<>());
    }

    /** ViewHolder for a mood action item */
    public static final class MoodActionViewHolder extends RecyclerView.ViewHolder {

        @Nullable
        public ImageView actionIcon;

        @Nullable
        public TextView actionText;

        public MoodActionViewHolder(@NotNull View itemView) {
            super(itemView);
            this.actionIcon = (ImageView) itemView.findViewById(R.id.imgAction);
            this.actionText = (TextView) itemView.findViewById(R.id.txtAction);
            ConstraintLayout layout = (ConstraintLayout) itemView.findViewById(R.id.layoutMoodActionItem);
        }
    }

    /** Default item click handler that does nothing */
    public static final class NoOpItemClickListener extends Lambda implements Function2 {
        /**
         * Single shared instance; invoke unboxes both arguments as Number and returns Unit, so a
         * non-numeric argument throws ClassCastException.
         */
        public static final NoOpItemClickListener INSTANCE = new NoOpItemClickListener();

        public NoOpItemClickListener() {
            super(2);
        }

        @Override
        public Object invoke(Object object1, Object object2) {
            ((Number)object1).intValue();
            ((Number)object2).intValue();
            return Unit.INSTANCE;
        }
    }

    @Override
    public int getItemCount() {
        return this.moodActions.size();
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder vh, int i) {
        Integer check;
        Integer checkIcon;
        MoodActionViewHolder moodActionViewHolder = (MoodActionViewHolder)vh;
        String action = this.moodActions.get(i);
        String value = action;
        Resources res = this.context.getResources();
        if(res != null) {
            // getIdentifier yields 0 when no string resource has this name.
            check = Integer.valueOf(res.getIdentifier(value, "string", this.context.getPackageName()));
        } else {
            check = null;
        }
        if(check != null) {
            TextView actionText = moodActionViewHolder.actionText;
            if(actionText != null) {
                Resources res1 = this.context.getResources();
                // A 0 id falls back to the raw name, e.g. "yoga" with no string resource shows
                // "yoga"; otherwise the resource's localized text is shown.
                actionText.setText(check.intValue() == 0 ? value : (res1 == null ? null : res1.getString(check.intValue())));
            }
        }
        Resources res2 = this.context.getResources();
        if(res2 != null) {
            // Looks up a drawable with the same name as the string above, so one action name keys
            // both the label and the icon.
            checkIcon = Integer.valueOf(res2.getIdentifier(value, "drawable", this.context.getPackageName()));
        } else {
            checkIcon = null;
        }
        // Ref.ObjectRef boxes the holder's icon view; MoodActionClickListener receives the box
        // rather than the view itself.
        Ref.ObjectRef<ImageView> actionIcon = new Ref.ObjectRef<>();
        actionIcon.element = moodActionViewHolder.actionIcon;
        // checkIcon is null only when Resources is null; a name with no drawable still gives 0,
        // which is set as the image, and the click listener is still attached.
        if(checkIcon != null) {
            if(actionIcon.element != null) {
                actionIcon.element.setImageResource(checkIcon.intValue());
                // A new listener replaces any earlier one on a recycled icon, so clicks always
                // carry the currently bound action name.
                actionIcon.element.setOnClickListener(new MoodActionClickListener(value,
                    this, actionIcon));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int type) {
        View view = this.inflater.inflate(R.layout.mood_action_item, parent, false);
        MoodActionViewHolder moodActionViewHolder = new MoodActionViewHolder(view);
        ButtonKt.setItemClickListener(moodActionViewHolder, this.onItemClick);
        return moodActionViewHolder;
    }
}
