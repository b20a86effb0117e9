/*
 * Hosts the team screens as tabs in a ViewPager. The set of tabs is chosen once, from feature
 * flags and the user's manager role. The tab fragments are fields created with this fragment, so
 * they and the tab list outlive view recreation. refreshTabs pushes a reload to the pillars, flow
 * and trust tabs.
 */
package com.seltera.beaconforce.presentation.teams

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.domain.models.CounselMode
import com.seltera.beaconforce.presentation.BaseFragment
import com.seltera.beaconforce.presentation.FragmentsAdapter
import com.google.android.material.tabs.TabLayout

class TeamsFragment : BaseFragment() {
    /**
     * Filled only while empty, so recreating the view does not add duplicate tabs or re-read the
     * flags.
     */
    val tabs: ArrayList<Pair<BaseFragment, String>> = arrayListOf()
    val pillarsFragment = TeamsPillarsFragment()
    val flowFragment = TeamsFlowFragment()
    val trustFragment = TeamsTrustFragment()
    val insightsFragment = TeamsInsightsFragment()

    override fun getLayoutId(): Int {
        return R.layout.fragment_teams
    }

    override fun getTitleText(): String {
        return CounselMode.transformString(resources, R.string.teams)
    }

    /**
     * Insights is not refreshed here; each call goes to the fragment instance held in the field,
     * whether or not it is a current tab.
     */
    fun refreshTabs() {
        pillarsFragment.refresh()
        flowFragment.loadFlowData()
        trustFragment.drawTrustChart()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        val insightsTab = Pair(insightsFragment, resources.getString(R.string.title_insights))
        val pillarsTab = Pair(pillarsFragment, resources.getString(R.string.pillars))
        val flowTab = Pair(flowFragment, resources.getString(R.string.flow))
        val trustTab = Pair(trustFragment, resources.getString(R.string.trust))
        // Tab order is insights, flow, pillars, trust. For example, a manager with insights and
        // foundations on and trust off gets Insights, Flow, Pillars.
        if (tabs.isEmpty()) {
            if(FirestoreService.isEnabled("insights") && FirestoreService.beaconforceUser.isManager)
                tabs.add(insightsTab)
            if (FirestoreService.isEnabled("foundations")) {
                tabs.add(flowTab)
                tabs.add(pillarsTab)
            }
            // Trust only appears alongside foundations, never on its own.
            if (FirestoreService.isEnabled("trust") && FirestoreService.isEnabled("foundations")) {
                tabs.add(trustTab)
            }
        }

        val viewPager = v?.findViewById<ViewPager>(R.id.viewpagerTeams)
        // childFragmentManager is used because the pages are nested inside this fragment.
        viewPager?.adapter = FragmentsAdapter(
                tabs,
                childFragmentManager
        )

        val tabLayout = v?.findViewById<TabLayout>(R.id.tabLayoutTeams)
        // The TabLayout builds its tabs from the pager's adapter and keeps them in sync with
        // swiping.
        tabLayout?.setupWithViewPager(viewPager)

        return v
    }
}
