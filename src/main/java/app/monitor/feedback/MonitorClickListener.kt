/*
 * Opens the tips detail screen for the MonitorFragment's monitor, using that monitor's pillar type
 * as the key to its recommendation.
 */
package app.monitor.feedback

import android.view.View
import app.report.FragmentTransitionAnimation
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.presentation.BaseActivity
import com.seltera.beaconforce.presentation.tips.MonitorFragment
import com.seltera.beaconforce.presentation.tips.TipsDetailFragment

class MonitorClickListener(private val fragment: MonitorFragment): View.OnClickListener {

    override fun onClick(view: View?) {

        // Nothing happens without a monitor, or when startValues holds no non-blank String under
        // "pillarType"; values of other types fail the safe cast.
        fragment.monitor?.let { monitor ->
            (monitor.startValues["pillarType"] as? String)?.
                takeIf { it.isNotBlank() }?.let { pillarType ->

                TipsDetailFragment().run {
                    this.recommendation = FirestoreService.recommendationMap[pillarType]
                    (fragment.activity as BaseActivity).showFragment(this, true, FragmentTransitionAnimation.right_to_left)
                }
            }
        }
    }
}
