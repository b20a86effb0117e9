/*
 * Toggles the stored user's training flag from the About screen's check box and saves it in the
 * background. The in-memory BeaconforceUser held by FirestoreService changes before the write
 * starts, so later reads see the new value at once. The save runs as a coroutine in the activity's
 * lifecycle scope and is cancelled if the activity is destroyed first.
 */
package app.report;

import kotlin.jvm.internal.Ref;
import android.view.View;
import android.widget.CheckedTextView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.domain.models.BeaconforceUser;
import com.seltera.beaconforce.presentation.AboutActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Flips the check mark and the user's hasTrained flag together. It then saves only that one field
 * through EmployeeUpdateJob.
 */
public final class AboutTrainingToggleListener implements View.OnClickListener {
    public final AboutActivity activity;

    public AboutTrainingToggleListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AboutActivity activity = this.activity;
        BeaconforceUser beaconforceUser = FirestoreService.INSTANCE.getBeaconforceUser();
        // The map sits in a Ref.ObjectRef that the launched lambda reads. It ends with the single
        // key hasTrained, for example {hasTrained=true} after a tap on an unticked box.
        Ref.ObjectRef<Map<String, Object>> updates = new Ref.ObjectRef<>();
        updates.element = new LinkedHashMap<>();
        // The check box state, not the user object, picks the branch. The flag is therefore always
        // set to the opposite of what the box showed.
        if (((CheckedTextView) activity.findViewById(R.id.aboutCheck)).isChecked()) {
            beaconforceUser.setHasTrained(false);
            ((CheckedTextView) activity.findViewById(R.id.aboutCheck)).setChecked(false);
        } else {
            beaconforceUser.setHasTrained(true);
            ((CheckedTextView) activity.findViewById(R.id.aboutCheck)).setChecked(true);
        }
        updates.element.put("hasTrained", beaconforceUser.getHasTrained());
        // onClick returns straight away. The write runs later in the lifecycle scope.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new EmployeeUpdateJob(updates.element).run(continuation));
    }
}
