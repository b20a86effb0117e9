package app.discover;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.seltera.beaconforce.data.ContentService;
import com.seltera.beaconforce.presentation.discover.DiscoverTabFragment;

import kotlin.jvm.internal.Intrinsics;

import nl.komponents.kovenant.KovenantApi;

/**
 * Pull-to-refresh fetches all content again; ContentListLoadedHandler runs only once the fetch
 * promise succeeds, through Kovenant's then.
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
        KovenantApi.then(ContentService.INSTANCE.getContent(), new ContentListLoadedHandler(discoverTabFragment));
    }
}
