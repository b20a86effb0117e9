/*
 * Routes a tap on a TipsFragment list row by the tapped item's type: a UserRecommendation opens
 * through the fragment, a Monitor opens in MonitorFragment. Other types, or a missing adapter or
 * tips list, do nothing.
 */
package app.monitor.feedback

import android.view.View
import android.widget.AdapterView
import app.report.FragmentTransitionAnimation
import com.seltera.beaconforce.domain.models.Monitor
import com.seltera.beaconforce.domain.models.UserRecommendation
import com.seltera.beaconforce.presentation.BaseActivity
import com.seltera.beaconforce.presentation.tips.MonitorFragment
import com.seltera.beaconforce.presentation.tips.TipsFragment

class TipsItemClickListener(private val fragment: TipsFragment): AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        val activity = (fragment.activity as BaseActivity)
        // position indexes adapter.tips directly, so that list must match the order of the shown
        // rows.
        val msg = fragment.adapter?.tips?.get(position)

        if(msg != null && msg is UserRecommendation) {

            fragment.openRecommendation(msg)
        }
        else if(msg != null && msg is Monitor) {

            val monitor = msg

            val lazyInstance = MonitorFragment.lazyInstance

            // The monitor is set before navigateTo shows this same object.
            lazyInstance.value.monitor = monitor

            BaseActivity.Navigator.navigateTo(activity, lazyInstance.value, activity.fragmentContainerId, true, FragmentTransitionAnimation.right_to_left)
        }
    }
}
