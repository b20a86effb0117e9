package app.onboard;

import com.seltera.beaconforce.presentation.onboarding.OnboardViewPagerFragment;

/**
 * Only holds the pager fragment; it declares no methods of its own.
 */
public final class PagerPageListener implements b.i.a.d.c0.e_2.b_2 {

    public final OnboardViewPagerFragment pagerFragment;

    public PagerPageListener(OnboardViewPagerFragment pagerFragment) {
        this.pagerFragment = pagerFragment;
    }
}
