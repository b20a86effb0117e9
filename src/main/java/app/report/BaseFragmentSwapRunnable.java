/*
 * Swaps the fragment in a container of a BaseActivity within one transaction. Enter and exit
 * animations come from a FragmentTransitionAnimation, and the swap can be added to the back stack.
 * The new fragment is recorded as the activity's currentFragment. As a Runnable it can be posted
 * to the UI thread.
 */
package app.report;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.BaseActivity;
import com.seltera.beaconforce.presentation.BaseFragment;

import androidx.fragment.app.FragmentTransaction;

public final class BaseFragmentSwapRunnable implements Runnable {
    public final BaseActivity activity;
    public final FragmentTransitionAnimation animation;
    public final int containerId;
    public final BaseFragment fragment;
    public final boolean addToBackStack;

    public BaseFragmentSwapRunnable(BaseActivity activity, FragmentTransitionAnimation animation, int containerId, BaseFragment fragment, boolean addToBackStack) {
        this.activity = activity;
        this.animation = animation;
        this.containerId = containerId;
        this.fragment = fragment;
        this.addToBackStack = addToBackStack;
    }

    @Override
    public final void run() {
        BaseActivity activity = this.activity;
        FragmentTransitionAnimation animation = this.animation;
        int containerId = this.containerId;
        BaseFragment fragment = this.fragment;
        boolean addToBackStack = this.addToBackStack;
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // Ordinals follow the enum's declaration order: 1 bottom_to_top, 2 top_to_bottom, 3
        // left_to_right, 4 right_to_left. Reordering the enum changes which animation plays. none
        // (0) matches no branch and gets no custom animations.
        int ordinal = animation.ordinal();
        if (ordinal == 1) {
            // The arguments are enter, exit, popEnter and popExit. The new fragment slides in from
            // the named side and, when popped, slides back out toward that same side.
            transaction.setCustomAnimations(R.anim.enter_from_bottom, R.anim.abc_popup_exit,
                    R.anim.abc_popup_enter, R.anim.exit_to_bottom);
        } else if (ordinal == 2) {
            transaction.setCustomAnimations(R.anim.enter_from_top, R.anim.abc_popup_exit,
                    R.anim.abc_popup_enter, R.anim.exit_to_top);
        } else if (ordinal == 3) {
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.abc_popup_exit,
                    R.anim.abc_popup_enter, R.anim.exit_to_left);
        } else if (ordinal == 4) {
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.abc_popup_exit,
                    R.anim.abc_popup_enter, R.anim.exit_to_right);
        }
        // The tag is null, so this fragment cannot be looked up by tag later.
        transaction.replace(containerId, fragment, null);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        // commit() is asynchronous, so currentFragment may name a fragment that is not attached
        // yet.
        activity.currentFragment = fragment;
    }
}
