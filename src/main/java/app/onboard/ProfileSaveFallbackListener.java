/*
 * Handles the commit of the onboarding write batch. A failure is reported to Sentry and logged; a
 * success sets questionFirst on the activity's intent and relaunches MainActivity. Unlike
 * ProfileSaveCompleteListener, it schedules no reminders and does not finish the current activity.
 */
package app.onboard;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.seltera.beaconforce.presentation.MainActivity;
import com.seltera.beaconforce.presentation.onboarding.OnboardProfileFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.sentry.Sentry;

import org.jetbrains.annotations.NotNull;

public final class ProfileSaveFallbackListener implements OnCompleteListener<Void> {
    public ProfileSaveFallbackListener(
            OnboardProfileFragment fragment
    ) {
        this.fragment = fragment;
    }
    public final OnboardProfileFragment fragment;

    @Override
    public final void onComplete(@NotNull Task<Void> task) {
        if (!task.isSuccessful()) {
            Exception exception = task.getException();
            Sentry.captureException(exception);
            Log.e(this.fragment.tag, "Error saving onboard profile: " + (task.getException() == null ? null : task.getException().getLocalizedMessage()));
        } else {
            Log.d(this.fragment.tag, "Onboard batch write succeeded");
            Activity activity = this.fragment.getActivity();
            // A detached fragment skips the relaunch, even though the write itself has already
            // succeeded.
            if (null != activity) {
                Intent intent = activity.getIntent();
                if (null != intent) {
                    intent.putExtra("questionFirst", true);
                }

                MainActivity.relaunch(activity);
            }
        }
    }
}
