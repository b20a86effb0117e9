package app.report;

import android.view.View;
import android.widget.CheckedTextView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.domain.models.BeaconforceUser;
import com.seltera.beaconforce.presentation.AboutActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import b.n.a.h_2;

/**
 * Flips the check mark and the user's hasTrained flag together. It then saves only that one field
 * through SaveTrainingFlagTask.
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
        i.s.c.u updates = new i.s.c.u<>();
        updates.p = new LinkedHashMap<>();
        if (((CheckedTextView) activity.findViewById(R.id.aboutCheck)).isChecked()) {
            // The in-memory user changes before the save is launched.
            beaconforceUser.setHasTrained(false);
            ((CheckedTextView) activity.findViewById(R.id.aboutCheck)).setChecked(false);
        } else {
            beaconforceUser.setHasTrained(true);
            ((CheckedTextView) activity.findViewById(R.id.aboutCheck)).setChecked(true);
        }
        ((Map) updates.p).put("hasTrained", beaconforceUser.getHasTrained());
        h_2.M(e.t.r.a(activity), null, null, new SaveTrainingFlagTask(updates, null), 3, null);
    }
}
