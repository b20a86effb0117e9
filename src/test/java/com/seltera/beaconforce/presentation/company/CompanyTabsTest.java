/*
 * Checks that CompanyFragment builds one tab per enabled module and honours the show_survey
 * argument. The module flags are written into FirestoreService's shared map after sign-in and
 * before the fragment is hosted, so they are in place when its view and pager adapter are created.
 */
package com.seltera.beaconforce.presentation.company;

import static com.seltera.beaconforce.TestSupport.host;
import static com.seltera.beaconforce.TestSupport.signInAs;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.LocalBackend;
import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompanyTabsTest {

    @Test
    public void tabsFollowTheEnabledModulesAndShowSurveySelectsSurveys() {
        LocalBackend.reset();
        signInAs("member@example.com", "Member#2026");
        FirestoreService.INSTANCE.getModules().put("meetings", true);
        FirestoreService.INSTANCE.getModules().put("surveys", true);
        FirestoreService.INSTANCE.getModules().put("suggestions", false);
        CompanyFragment company = CompanyFragment.newInstance();
        Bundle args = new Bundle();
        args.putBoolean("show_survey", true);
        company.setArguments(args);
        host(company);

        ViewPager pager = company.requireView().findViewById(R.id.viewpagerCompany);
        // Meetings and surveys are on and suggestions off, which gives two pages: meetings at 0
        // and surveys at 1. Selecting the survey tab therefore leaves the pager on item 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Meetings", pager.getAdapter().getPageTitle(0).toString());
        assertEquals(1, pager.getCurrentItem());
    }
}
