/*
 * Builds the ordered list of onboarding pages and shows them in a ViewPager2 with a linked
 * TabLayout. On first view creation it adds the welcome page, then spark screens chosen by
 * FirestoreService feature flags, then the closing screen 8, an optional terms page and the
 * profile page. addPage numbers each page from 1, gives it the view pager reference for moving on,
 * and records the daily position of screen 8. The finished list goes to OnboardPagerAdapter, and
 * TabLayoutMediator binds the tabs to the pager. Tab taps are disabled in counsel mode or when
 * client terms exist.
 */
package com.seltera.beaconforce.presentation.onboarding;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.onboard.OnboardPagerAdapter;
import app.onboard.PagerPageListener;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.BaseFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final public class OnboardViewPagerFragment extends BaseFragment {

    final static public int FIRST_PAGE = 0;

    /**
     * Pages are kept in display order, and the adapter receives this same list.
     */
    @NotNull
    public ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * This counts only pages added through addPage. The profile page is appended directly, so
     * fragments.size() ends up one larger than this.
     */
    public int pageCount;

    /**
     * Adds a screen as the next page and links it to the view pager
     * @param screen the screen to be added
     */
    public final void addPage(BaseOnboardFragment screen) {
        // The counter is incremented first, so positions start at 1. For example, the welcome page
        // gets position 1 and the first spark page gets position 2.
        this.pageCount++;

        // The instanceof test comes first, so requireArguments is never called on the welcome or
        // terms page. Spark pages must have their arguments set before addPage, as every caller
        // here does.
        if (screen instanceof OnboardSparkFragment &&
                8 == screen.requireArguments().getInt("screen")) {
            // For example, with "foundations" on and "mood" off, the pages are welcome 1, sparks 2
            // to 4, then screen 8 at 5, so dailyPosition is 5.
            screen.dailyPosition = pageCount;
        }

        View view = getView();
        // addPage is called from onViewCreated, where getView already returns this view, so each
        // page receives the pager. If the view were absent, the page would get null.
        screen.pager = view == null ? null : view.findViewById(R.id.onboard_viewpager);

        screen.position = this.pageCount;

        this.fragments.add(screen);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_onboard_pager;
    }

    /**
     * Builds the onboarding pages and links them to the view pager and the tabs
     * @param view the fragment view
     * @param savedInstanceState the saved bundle of the fragment
     */
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        // fragments is a field, so if onViewCreated runs again on the same instance, the existing
        // pages are reused instead of being appended a second time.
        super.onViewCreated(view, savedInstanceState);

        // check to see if the fragments have already been added
        if (this.fragments.isEmpty()) {
            // add welcome screen
            addPage(new OnboardWelcomeFragment());

            // With "foundations" on, spark screens 1 to 3 are shown and the suggestion, discover
            // and survey screens (4 to 6) are skipped. Those three are offered only when it is
            // off.
            if (FirestoreService.INSTANCE.isEnabled("foundations")) {

                // add foundations pages

                BaseOnboardFragment spark01Fragment = new OnboardSparkFragment();
                Bundle spark01Fragment_bundle = new Bundle();
                spark01Fragment_bundle.putInt("screen", 1);
                spark01Fragment.setArguments(spark01Fragment_bundle);
                addPage(spark01Fragment);

                BaseOnboardFragment spark02Fragment = new OnboardSparkFragment();
                Bundle spark02Fragment_bundle = new Bundle();
                spark02Fragment_bundle.putInt("screen", 2);
                spark02Fragment.setArguments(spark02Fragment_bundle);
                addPage(spark02Fragment);

                BaseOnboardFragment spark03Fragment = new OnboardSparkFragment();
                Bundle spark03Fragment_bundle = new Bundle();
                spark03Fragment_bundle.putInt("screen", 3);
                spark03Fragment.setArguments(spark03Fragment_bundle);
                addPage(spark03Fragment);
            } else {
                if (FirestoreService.INSTANCE.isEnabled("suggestions")) {
                    // add suggestions pages
                    BaseOnboardFragment spark05Fragment = new OnboardSparkFragment();
                    Bundle spark05Fragment_bundle = new Bundle();
                    spark05Fragment_bundle.putInt("screen", 4);
                    spark05Fragment.setArguments(spark05Fragment_bundle);
                    addPage(spark05Fragment);
                }

                if (FirestoreService.INSTANCE.isEnabled("discover")) {
                    // add discovery pages

                    BaseOnboardFragment spark06Fragment = new OnboardSparkFragment();
                    Bundle spark06Fragment_bundle = new Bundle();
                    spark06Fragment_bundle.putInt("screen", 5);
                    spark06Fragment.setArguments(spark06Fragment_bundle);
                    addPage(spark06Fragment);
                }

                if (FirestoreService.INSTANCE.isEnabled("surveys")) {
                    // surveys are enabled so add them
                    BaseOnboardFragment spark07Fragment = new OnboardSparkFragment();
                    Bundle spark07Fragment_bundle = new Bundle();
                    spark07Fragment_bundle.putInt("screen", 6);
                    spark07Fragment.setArguments(spark07Fragment_bundle);
                    addPage(spark07Fragment);
                }

            }


            if (FirestoreService.INSTANCE.isEnabled("mood")) {
                // add mood profile pages
                BaseOnboardFragment spark08Fragment = new OnboardSparkFragment();
                Bundle spark08Fragment_bundle = new Bundle();
                spark08Fragment_bundle.putInt("screen", 7);
                spark08Fragment.setArguments(spark08Fragment_bundle);
                addPage(spark08Fragment);
            }

            // add last pages
            BaseOnboardFragment spark09Fragment = new OnboardSparkFragment();
            Bundle spark09Fragment_bundle = new Bundle();
            spark09Fragment_bundle.putInt("screen", 8);
            spark09Fragment.setArguments(spark09Fragment_bundle);
            // Screen 8 is added whatever the flags, so it is the last numbered spark page.
            addPage(spark09Fragment);

            //Client Terms (optional)
            if (FirestoreService.INSTANCE.getClientTerms().size() > 0) {
                // The terms page is added only when client terms exist, and the same condition
                // later disables tab taps.
                addPage(new OnboardTermsFragment());
            }

            // The profile page bypasses addPage, so it gets no position, no pager reference and no
            // count, while still being the last page shown.
            this.fragments.add(new OnboardProfileFragment());
        }

        ArrayList arrayList = this.fragments;

        FragmentActivity activity = requireActivity();

        // The adapter is built on each view creation from the kept list, so a recreated view shows
        // the same pages.
        OnboardPagerAdapter pagerAdapter = new OnboardPagerAdapter(arrayList, activity);

        // add the adapter to the onboard viewpager
        ((ViewPager2) getView().findViewById(R.id.onboard_viewpager)).setAdapter(pagerAdapter);

        TabLayout tabLayout = getView().findViewById(R.id.onboard_tab);
        ViewPager2 viewPager = getView().findViewById(R.id.onboard_viewpager);

        // PagerPageListener receives this fragment and configures each tab as the mediator creates
        // it.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(
                tabLayout,
                viewPager,
                new PagerPageListener(this));

        // links the tabs to the pager, fills them and scrolls to the current page
        tabLayoutMediator.attach();

        // disable tab navigation if in counsel mode or if Terms are to be approved

        if(FirestoreService.INSTANCE.getCounselMode() || (FirestoreService.INSTANCE.getClientTerms().size() > 0)){
            // Each touchable descendant of the tab strip is made non-clickable, so tapping a tab
            // cannot jump ahead. The pager itself is not changed by this loop.
            Iterable<View> touchables = tabLayout.getTouchables();
            for(View touchable : touchables) {
                touchable.setClickable(false);
            }
        }

    }
}
