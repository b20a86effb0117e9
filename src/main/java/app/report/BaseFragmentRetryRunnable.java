package app.report;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.seltera.beaconforce.presentation.BaseFragment;

/**
 * Opens the store page of Google Play services so the user can update it.
 */
public final class BaseFragmentRetryRunnable implements Runnable {
    public final BaseFragment fragment;

    public BaseFragmentRetryRunnable(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Activity activity = fragment.getActivity();
        if (activity == null) return;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
    }
}
