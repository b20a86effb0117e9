package com.seltera.beaconforce.presentation;

import androidx.fragment.app.Fragment;

import app.report.BaseFragmentSwapRunnable;
import app.report.FragmentTransitionAnimation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BaseActivity extends AppCompatActivity {

    @Nullable
    public BaseFragment currentFragment;

    /**
     * -1 means no container has been set; showFragment passes it on unchanged, so subclasses must
     * assign it before navigating.
     */
    public int fragmentContainerId = -1;

    public BaseActivity() {
        super();
        System.gc();
    }

    /**
     * Every dialog shown through here uses the tag "dialog", so the lookup below finds the one
     * shown last, whichever screen opened it.
     */
    public final void showDialog(@NotNull final BaseDialogFragment dialog) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Drop a dialog that is still shown under the same tag
        Fragment previous = getSupportFragmentManager().findFragmentByTag("dialog");
        if (previous != null) {
            transaction.remove(previous);
        }
        transaction.addToBackStack(null);
        dialog.show(transaction, "dialog");
    }

    public final void showFragment(@NotNull final BaseFragment fragment, final boolean animate, @NotNull final FragmentTransitionAnimation animation) {
        Navigator.navigateTo(this, fragment, fragmentContainerId, animate, animation);
    }

    /** Shows the fragment without animation, as showFragmentWithDefaults does with mask 6. */
    public final void showFragment(@NotNull final BaseFragment fragment) {
        showFragment(fragment, false, FragmentTransitionAnimation.none);
    }

    /**
     * Bit 2 of i selects the default animate (false), and bit 4 selects the default animation
     * (none). For example, i = 6 uses both defaults, and i = 2 keeps the passed animation. obj is
     * ignored.
     */
    public static /* synthetic */ void showFragmentWithDefaults(BaseActivity baseActivity, BaseFragment baseFragment, boolean z, FragmentTransitionAnimation fragmentTransitionAnimation, int i, Object obj) {
        if ((i & 2) != 0) {
            z = false;
        }
        if ((i & 4) != 0) {
            fragmentTransitionAnimation = FragmentTransitionAnimation.none;
        }
        baseActivity.showFragment(baseFragment, z, fragmentTransitionAnimation);
    }

    public static final class Navigator {

        public Navigator() {
        }

        /**
         * Navigates to the specified fragment on the UI thread.
         *
         * @param activity
         *     The parent activity. This is used to perform navigation.
         * @param fragment
         *     The fragment to navigate to.
         * @param container
         *     The container to place the fragment in.
         * @param animate
         *     Whether to animate the change.
         * @param animation
         *     The desired animation.
         */
        public static void navigateTo(@NotNull final BaseActivity activity, @NotNull final BaseFragment fragment, final int container, final boolean animate, @NotNull final FragmentTransitionAnimation animation) {
            // runOnUiThread runs the swap at once when already on the UI thread, otherwise it
            // posts it, so this may be called from any thread.
            activity.runOnUiThread(new BaseFragmentSwapRunnable(activity, animation, container, fragment, animate));
        }
    }
}
