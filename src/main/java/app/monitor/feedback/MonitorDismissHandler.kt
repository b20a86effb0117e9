/*
 * Dismisses a monitor: its entry is removed from FirestoreService.messageMap by id, then the
 * activity navigates back to TipsFragment.instance sliding left to right.
 */
package app.monitor.feedback

import app.report.FragmentTransitionAnimation
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.domain.models.Monitor
import com.seltera.beaconforce.presentation.BaseActivity
import com.seltera.beaconforce.presentation.tips.MonitorFragment
import com.seltera.beaconforce.presentation.tips.TipsFragment
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * The monitor comes in a Ref.ObjectRef, so invoke uses whatever element holds when called, not
 * when constructed.
 */
class MonitorDismissHandler(private val fragment: MonitorFragment, private val monitor: Ref.ObjectRef<Monitor>
): Lambda<Unit>(1), Function1<Boolean, Unit> {
    /**
     * The Boolean argument is ignored.
     */
    override fun invoke(it: Boolean) {

        val activity = (fragment.activity) as BaseActivity
        val instance = TipsFragment.instance

        FirestoreService.messageMap.remove(monitor.element.id)

        BaseActivity.Navigator.navigateTo(activity, instance, activity.fragmentContainerId, true, FragmentTransitionAnimation.left_to_right)
    }
}
