/*
 * Moves the onboarding pager to the fragment's stored position. When that position equals the
 * fragment's dailyPosition, it first creates the default question reminder schedule.
 */
package app.onboard;

import android.view.View;

import com.seltera.beaconforce.data.NotificationService;
import com.seltera.beaconforce.presentation.onboarding.BaseOnboardFragment;

public final class OnboardNextClickListener implements View.OnClickListener {
    public OnboardNextClickListener(
            BaseOnboardFragment fragment
    ) {
        this.fragment = fragment;
    }
    public final BaseOnboardFragment fragment;
    @Override
    public final void onClick(View it) {
        // Compares the target page with dailyPosition, so the reminder schedule is created only
        // when the move lands on that page.
        if (this.fragment.position == this.fragment.dailyPosition) {
            var frag = NotificationService.INSTANCE;
            var context = this.fragment.requireContext();
            frag.createDefaultQuestionReminderSchedule(context);
        }

        if (this.fragment.pager != null) {
            // true animates the page change. A null pager skips the move but not the reminder
            // setup above.
            this.fragment.pager.setCurrentItem(this.fragment.position, true);
        }
    }
}
