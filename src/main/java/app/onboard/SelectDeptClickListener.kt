/*
 * When tapped, opens the department selector screen in the onboarding frame, sliding it in from
 * right to left and passing true to the navigator.
 */
package app.onboard

import android.view.View
import app.report.FragmentTransitionAnimation
import com.seltera.beaconforce.R
import com.seltera.beaconforce.presentation.BaseActivity
import com.seltera.beaconforce.presentation.onboarding.OnboardProfileFragment
import com.seltera.beaconforce.presentation.onboarding.OnboardSelectDeptManager

class SelectDeptClickListener(private val fragment: OnboardProfileFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        BaseActivity.Navigator.navigateTo(fragment.activity as BaseActivity,
            OnboardSelectDeptManager(), R.id.onboardFrameLayout, true, FragmentTransitionAnimation.right_to_left)
    }
}
