/*
 * Completes onboarding after a profile write task. On success it schedules the default question
 * reminders, sets questionFirst on the activity's intent, relaunches MainActivity and finishes the
 * onboarding activity. On failure it only logs the message, and the user stays on the form.
 */
package app.onboard;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.seltera.beaconforce.data.NotificationService;
import com.seltera.beaconforce.presentation.MainActivity;
import com.seltera.beaconforce.presentation.onboarding.OnboardProfileFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.jetbrains.annotations.NotNull;

public final class ProfileSaveCompleteListener implements OnCompleteListener<Void> {
    public ProfileSaveCompleteListener(OnboardProfileFragment fragment) {
        this.fragment = fragment;

    }
    public final OnboardProfileFragment fragment;

    @Override
    public final void onComplete(@NotNull Task<Void> completedTask) {
        if (completedTask.isSuccessful()) {
            Log.d(this.fragment.tag, "Onboard batch write succeeded");
            // getContext and getActivity return null once the fragment is detached; the matching
            // step is then skipped instead of throwing.
            var context = this.fragment.getContext();
            if (context != null) {
                NotificationService.INSTANCE.createDefaultQuestionReminderSchedule(context);
            }
            Activity activity = this.fragment.getActivity();
            if (activity != null) {
                Intent intent = activity.getIntent();
                if (intent != null) {
                    intent.putExtra("questionFirst", true);
                }

                MainActivity.relaunch(activity);
                // Finishing after the relaunch takes the onboarding activity off the back stack,
                // so Back does not return to it.
                activity.finish();
            }

        } else {
            Exception exception = completedTask.getException();
            Log.e(this.fragment.tag, "Error saving onboard profile: " + (exception == null ? null : exception.getLocalizedMessage()));
        }
    }
}
