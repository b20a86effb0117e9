/*
 * Shows the hidden debug section of the About screen and fills it from FirestoreService. It sets
 * the signed-in Firebase user's email and uid, and ticks the check mark from the stored user's
 * hasTrained flag. It changes views, so DebugPasswordConfirmListener posts it with runOnUiThread.
 * When no Firebase user is signed in, both text views are set to null and appear empty.
 */
package app.report;

import com.google.firebase.auth.FirebaseUser;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.AboutActivity;

public final class AboutDebugInfoRunnable implements Runnable {
    public final AboutActivity activity;

    public AboutDebugInfoRunnable(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AboutActivity activity = this.activity;
        ((LinearLayout) activity.findViewById(R.id.debugLayout)).setVisibility(View.VISIBLE);
        TextView emailView = (TextView) activity.findViewById(R.id.aboutEmail);
        FirestoreService service = FirestoreService.INSTANCE;
        FirebaseUser firebaseUser = service.getFirebaseUser();
        emailView.setText(firebaseUser == null ? null : firebaseUser.getEmail());
        TextView userIdView = (TextView) activity.findViewById(R.id.aboutUserId);
        FirebaseUser firebaseUser1 = service.getFirebaseUser();
        userIdView.setText(firebaseUser1 != null ? firebaseUser1.getUid() : null);
        ((CheckedTextView) activity.findViewById(R.id.aboutCheck)).setChecked(service.getBeaconforceUser().getHasTrained());
    }
}
