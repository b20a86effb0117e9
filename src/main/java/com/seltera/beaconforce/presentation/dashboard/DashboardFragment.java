/*
 * Shows the dashboard as tabs in a ViewPager, each tab being a child fragment paired with its
 * title string. onCreateView fills the tab list and binds it to the pager through FragmentsAdapter
 * on the child fragment manager. It then links the TabLayout to the pager and subscribes the
 * device to Firebase Cloud Messaging topics.
 */
package com.seltera.beaconforce.presentation.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.dashboard.DashboardTaskErrorLogger;
import app.dashboard.DashboardTaskErrorReporter;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.BaseFragment;
import com.seltera.beaconforce.presentation.FragmentsAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;

import kotlin.Pair;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DashboardFragment extends BaseFragment {

    @Override
    public int getLayoutId() { return R.layout.fragment_dashboard; }

    /**
     * Outlives view recreation. It is filled only while empty, so a later onCreateView on the same
     * instance reuses the same fragments instead of adding duplicate tabs.
     */
    @NotNull
    public final ArrayList<Pair<BaseFragment, String>> fragmentEntries = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Summary always comes first. Flow and pillars need the "foundations" feature, and trust
        // needs both "trust" and "foundations", so the pager holds 1, 3 or 4 tabs in that order.
        if (fragmentEntries.isEmpty()) {
            fragmentEntries.add(new Pair<>(new DashboardSummaryFragment(),
                    getResources().getString(R.string.summary)));
            if (FirestoreService.INSTANCE.isEnabled("foundations")) {
                fragmentEntries.add(new Pair<>(new DashboardFlowFragment(),
                        getResources().getString(R.string.flow)));
                fragmentEntries.add(new Pair<>(new DashboardPillarsFragment(),
                        getResources().getString(R.string.pillars)));
            }
            if (FirestoreService.INSTANCE.isEnabled("trust") &&
                    FirestoreService.INSTANCE.isEnabled("foundations")) {
                fragmentEntries.add(new Pair<>(new DashboardTrustFragment(),
                        getResources().getString(R.string.trust)));
            }
        }
        ViewPager vpDashboard = null;
        if (view != null) {
            vpDashboard = view.findViewById(R.id.viewpagerDashboard);
        }
        if (vpDashboard != null) {
            vpDashboard.setAdapter(new FragmentsAdapter(fragmentEntries, getChildFragmentManager()));
        }
        TabLayout tlDashboard = null;
        if (view != null) {
            tlDashboard = view.findViewById(R.id.tabLayoutDashboard);
        }
        if (tlDashboard != null) {
            tlDashboard.setupWithViewPager(vpDashboard);
        }
        // Subscribes to the "company" topic. When the user's timezone is non-empty, it also
        // subscribes to a topic named after the timezone with each "/" turned into "%", so
        // "Europe/Paris" becomes "Europe%Paris". The two subscriptions report completion to
        // different shared listeners.
        @Nullable Context context = getContext();
        if (null != context) {
            if (context.getSharedPreferences("_", Context.MODE_PRIVATE).getString("fbToken", "") != null) {
                FirebaseMessaging.getInstance().subscribeToTopic("company")
                        .addOnCompleteListener(DashboardTaskErrorLogger.INSTANCE);
                if (FirestoreService.INSTANCE.getBeaconforceUser().getTimezone().length() > 0) {
                    String user = FirestoreService.INSTANCE.getBeaconforceUser().getTimezone()
                            .replace("/", "%");
                    FirebaseMessaging.getInstance().subscribeToTopic(user)
                            .addOnCompleteListener(DashboardTaskErrorReporter.INSTANCE);
                }
            }
        }
        return view;
    }

    @NotNull
    @Override
    public String getTitleText() {
        // The screen title comes from the dashboard string resource.
        String string = getResources().getString(R.string.dashboard);
        return string;
    }
}
