package app.onboard;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.seltera.beaconforce.presentation.onboarding.OnboardViewPagerFragment;

/**
 * Holds the pager fragment; the onboarding tabs are plain page dots, so a tab gets no text.
 */
public final class PagerPageListener implements TabLayoutMediator.TabConfigurationStrategy {

    public final OnboardViewPagerFragment pagerFragment;

    public PagerPageListener(OnboardViewPagerFragment pagerFragment) {
        this.pagerFragment = pagerFragment;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
    }
}
