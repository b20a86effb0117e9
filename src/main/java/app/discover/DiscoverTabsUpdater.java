/*
 * Runs on a DiscoverFragment once categories are loaded. It refills the fragment's
 * pendingCallbacks list with tab fragment and title pairs, taking each title from the category's
 * name. It then hides the loading spinner, gives the view pager a FragmentsAdapter over that same
 * list, and finally links the tab layout to the pager. Each view step is skipped if the fragment's
 * view or widget is absent.
 */
package app.discover;

import android.view.View;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.domain.models.ContentCategory;
import com.seltera.beaconforce.presentation.BaseFragment;
import com.seltera.beaconforce.presentation.FragmentsAdapter;
import com.seltera.beaconforce.presentation.discover.DiscoverFragment;
import com.seltera.beaconforce.presentation.discover.DiscoverTabFragment;
import com.google.android.material.tabs.TabLayout;

import androidx.fragment.app.FragmentManager;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rebuilds the discover tabs from a category list, with one DiscoverTabFragment per category
 * ordered by ContentCategoryOrderComparator.
 */
public final class DiscoverTabsUpdater implements Runnable {
    public final DiscoverFragment fragment;

    /**
     * Raw list of ContentCategory values; it is only read, because sortedWith builds a new sorted
     * list.
     */
    public final ArrayList categories;

    public DiscoverTabsUpdater(DiscoverFragment discoverFragment, ArrayList categories) {
        this.fragment = discoverFragment;
        this.categories = categories;
    }

    @Override
    public final void run() {
        DiscoverFragment discoverFragment = this.fragment;
        ArrayList categoryList = this.categories;
        Intrinsics.checkNotNullParameter(discoverFragment, "this$0");
        Intrinsics.checkNotNullParameter(categoryList, "$it");
        Intrinsics.checkNotNullParameter(categoryList, "list");
        // Clearing first means a second run rebuilds the tabs instead of appending duplicates
        // after the old ones.
        discoverFragment.pendingCallbacks.clear();
        List<ContentCategory> sorted = CollectionsKt.sortedWith(categoryList, new ContentCategoryOrderComparator<>());
        for (ContentCategory category : new ArrayList<>(sorted)) {
            DiscoverTabFragment discoverTabFragment = new DiscoverTabFragment();
            discoverTabFragment.category = category;
            // Titles use the device language from Locale.getDefault(), for example "en", not a
            // language picked inside the app.
            String name = category.getName(Locale.getDefault().getLanguage());
            discoverFragment.pendingCallbacks.add(new Pair(discoverTabFragment, name));
        }
        View view = discoverFragment.getView();
        ProgressBar progressBar = (ProgressBar) (view == null ? null : view.findViewById(R.id.progressDiscover));
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        View view2 = discoverFragment.getView();
        ViewPager viewPager = (ViewPager) (view2 == null ? null : view2.findViewById(R.id.viewpagerDiscover));
        if (viewPager != null) {
            ArrayList<Pair<BaseFragment, String>> tabs = discoverFragment.pendingCallbacks;
            FragmentManager childFragmentManager = discoverFragment.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(childFragmentManager, "this.childFragmentManager");
            // The adapter is given the pendingCallbacks list itself and the child fragment
            // manager, so the tab fragments are nested under DiscoverFragment.
            viewPager.setAdapter(new FragmentsAdapter(tabs, childFragmentManager));
        }
        View view3 = discoverFragment.getView();
        TabLayout tabLayout = (TabLayout) (view3 == null ? null : view3.findViewById(R.id.tabLayoutDiscover));
        // The tabs are linked only after the pager has its adapter, since setupWithViewPager
        // builds the tabs from the pager's current adapter.
        if (tabLayout != null) {
            View view4 = discoverFragment.getView();
            tabLayout.setupWithViewPager((ViewPager) (view4 != null ? view4.findViewById(R.id.viewpagerDiscover) : null));
        }
    }
}
