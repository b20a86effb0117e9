/*
 * Retry handler for a dialog shown by a BaseFragment. It posts BaseFragmentRetryRunnable to the UI
 * thread of the fragment's host activity.
 */
package app.report;

import android.app.Activity;
import android.content.DialogInterface;

import com.seltera.beaconforce.presentation.BaseFragment;

public final class BaseFragmentRetryListener implements DialogInterface.OnClickListener {
    public final BaseFragment fragment;

    public BaseFragmentRetryListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseFragment fragment = this.fragment;
        Activity lifecycleActivity = fragment.getActivity();
        // A fragment with no activity returns null here, and the retry is then dropped.
        if (lifecycleActivity != null) {
            lifecycleActivity.runOnUiThread(new BaseFragmentRetryRunnable(fragment));
        }
    }
}
