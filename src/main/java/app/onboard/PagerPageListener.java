package app.onboard;

import com.seltera.beaconforce.presentation.onboarding.OnboardViewPagerFragment;

/**
 * Only holds the pager fragment; it declares no methods of its own.
 */
public final class PagerPageListener implements com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy {

    public final OnboardViewPagerFragment pagerFragment;

    public PagerPageListener(OnboardViewPagerFragment pagerFragment) {
        this.pagerFragment = pagerFragment;
    }
}
