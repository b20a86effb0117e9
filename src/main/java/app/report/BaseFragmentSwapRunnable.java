package app.report;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.BaseActivity;
import com.seltera.beaconforce.presentation.BaseFragment;

import e.p.c.a;

/**
 * Replaces the fragment in containerId and records it as the activity's current fragment.
 */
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
        e.p.c.a0 fragmentManager = activity.F();
        a transaction = new a(fragmentManager);
        // Ordinal 0 (none) matches no branch, so no animation ids are set.
        int ordinal = animation.ordinal();
        // The four ids share one slot order in every case. Only the first and last differ by
        // direction. For example, left_to_right has ordinal 3 and pairs enter_from_left with
        // exit_to_left.
        if (ordinal == 1) {
            transaction.k(R.anim.enter_from_bottom, com.blongho.country_data.R.anim.abc_popup_exit,
                    com.blongho.country_data.R.anim.abc_popup_enter, R.anim.exit_to_bottom);
        } else if (ordinal == 2) {
            transaction.k(R.anim.enter_from_top, com.blongho.country_data.R.anim.abc_popup_exit,
                    com.blongho.country_data.R.anim.abc_popup_enter, R.anim.exit_to_top);
        } else if (ordinal == 3) {
            transaction.k(R.anim.enter_from_left, com.blongho.country_data.R.anim.abc_popup_exit,
                    com.blongho.country_data.R.anim.abc_popup_enter, R.anim.exit_to_left);
        } else if (ordinal == 4) {
            transaction.k(R.anim.enter_from_right, com.blongho.country_data.R.anim.abc_popup_exit,
                    com.blongho.country_data.R.anim.abc_popup_enter, R.anim.exit_to_right);
        }
        transaction.j(containerId, fragment, null);
        // The entry is added to the back stack only when asked; otherwise Back skips this swap.
        if (addToBackStack) {
            transaction.e(null);
        }
        transaction.n();
        // currentFragment is set on this thread right after the transaction calls.
        activity.currentFragment = fragment;
    }
}
