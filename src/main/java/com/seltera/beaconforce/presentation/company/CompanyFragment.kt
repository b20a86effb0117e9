/*
 * Builds a tabbed company screen whose tabs depend on which features FirestoreService reports as
 * enabled. onCreateView rebuilds the tab list in a fixed order (meetings, surveys, suggestions).
 * It hands the list to FragmentsAdapter on the ViewPager and links the TabLayout to the pager.
 * onResume can then jump to the survey tab when the arguments ask for it, so it relies on the list
 * built in onCreateView.
 */
package com.seltera.beaconforce.presentation.company

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.presentation.BaseFragment
import com.seltera.beaconforce.presentation.FragmentsAdapter
import com.seltera.beaconforce.presentation.company.survey.SurveyListFragment
import com.google.android.material.tabs.TabLayout

class CompanyFragment : BaseFragment() {
    private lateinit var viewpagerCompany: ViewPager

    /**
     * Pairs of tab fragment and title in display order; an index here is the matching ViewPager
     * page.
     */
    private val tabs : ArrayList<Pair<Fragment, String>> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without clearing, each new view of this instance would append duplicate tabs.
        tabs.clear()
        val v = super.onCreateView(inflater, container, savedInstanceState)

        if (FirestoreService.isEnabled("meetings")) {
            val checkinsFragment = MeetingsFragment()
            val checkinsTitle = resources.getString(R.string.checkins)
            tabs.add(Pair(checkinsFragment, checkinsTitle))
        }

        if (FirestoreService.isEnabled("surveys")) {
            val surveysFragment = SurveyListFragment()
            val surveysTitle = resources.getString(R.string.surveys)
            tabs.add(Pair(surveysFragment, surveysTitle))
        }

        if (FirestoreService.isEnabled("suggestions")) {
            val suggestionsFragment = SuggestionFragment()
            val suggestionsTitle = resources.getString(R.string.suggestion_menu)
            tabs.add(Pair(suggestionsFragment, suggestionsTitle))
        }

        // The non-null assertion relies on the base class returning a view; a null would throw
        // here.
        viewpagerCompany = v!!.findViewById(R.id.viewpagerCompany)
        viewpagerCompany.adapter = FragmentsAdapter(tabs, childFragmentManager)

        val tabLayout = v.findViewById<TabLayout>(R.id.tabLayoutCompany)
        // setupWithViewPager reads the pager's adapter, so the adapter is set first.
        tabLayout?.setupWithViewPager(viewpagerCompany)

        return v
    }

    override fun onResume() {
        super.onResume()
        // requireArguments throws if the fragment was given no arguments.
        val args = requireArguments()
        // The survey tab's index depends on the enabled features: with meetings off it is 0,
        // otherwise 1; with surveys off the loop finds nothing and the page stays unchanged.
        if (args.getBoolean("show_survey")) {
            for ((index, i) in tabs.withIndex()) {
                if (i.first is SurveyListFragment) {
                    viewpagerCompany.setCurrentItem(index, true)
                    return
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_company
    }

    override fun getTitleText(): String {
        // Kotlin's uppercase() ignores the device locale.
        return FirestoreService.companyName.uppercase()
    }


    companion object {
        @JvmStatic
        fun newInstance(): CompanyFragment {
            return CompanyFragment()
        }
    }
}
