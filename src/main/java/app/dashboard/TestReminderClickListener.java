/*
 * On click, schedules a test question reminder through NotificationService with the fragment's
 * context, then dismisses the NotificationDialogFragment.
 */
package app.dashboard;

import android.content.Context;
import android.view.View;

import com.seltera.beaconforce.data.NotificationService;
import com.seltera.beaconforce.presentation.dashboard.NotificationDialogFragment;

public final class TestReminderClickListener implements View.OnClickListener {
    public final NotificationDialogFragment fragment;

    @Override
    public final void onClick(View view) {
        NotificationService service = NotificationService.INSTANCE;
        // The context is taken before dismiss, while the fragment is still attached and
        // requireContext can return it.
        Context context = fragment.requireContext();
        service.createTestQuestionReminderSchedule(context);
        fragment.dismiss();
    }

    public TestReminderClickListener(NotificationDialogFragment fragment) {
        this.fragment = fragment;
    }
}
