package com.seltera.beaconforce.presentation.teams

import com.seltera.beaconforce.R
import com.seltera.beaconforce.domain.models.CounselMode
import com.seltera.beaconforce.presentation.BaseFragment

/** Teams tab of a manager who has not finished training yet: a note instead of the team charts. */
class TeamsProgressFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_teams_progress
    }

    override fun getTitleText(): String {
        return CounselMode.transformString(resources, R.string.teams)
    }
}
