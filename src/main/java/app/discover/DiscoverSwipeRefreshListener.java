package app.discover;

import android.app.Activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.ContentService;
import com.seltera.beaconforce.presentation.discover.DiscoverTabFragment;

import app.support.ToastKt;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import nl.komponents.kovenant.KovenantApi;

/**
 * Pull-to-refresh fetches all content again; ContentListLoadedHandler runs only once the fetch
 * promise succeeds, through Kovenant's then. A failed fetch still stops the spinner, through the
 * same DiscoverRefreshTask, and shows the generic error; the list keeps the content loaded before.
 */
public final class DiscoverSwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final DiscoverTabFragment fragment;

    public DiscoverSwipeRefreshListener(DiscoverTabFragment discoverTabFragment) {
        this.fragment = discoverTabFragment;
    }

    @Override
    public final void onRefresh() {
        DiscoverTabFragment discoverTabFragment = this.fragment;
        Intrinsics.checkNotNullParameter(discoverTabFragment, "this$0");
        KovenantApi.then(ContentService.INSTANCE.getContent(), new ContentListLoadedHandler(discoverTabFragment)).fail(error -> {
            Activity activity = discoverTabFragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new DiscoverRefreshTask(discoverTabFragment));
                activity.runOnUiThread(() -> ToastKt.showErrorToast(activity, activity.getString(R.string.generic_error), true));
            }
            return Unit.INSTANCE;
        });
    }
}
