/*
 * Opens the forgot-password screen from the login fragment on click, pushing a new
 * ForgotPasswordFragment into the hosting activity's fragment container with a bottom-to-top
 * transition.
 */
package app.login

import android.view.View
import app.report.FragmentTransitionAnimation
import com.seltera.beaconforce.presentation.BaseActivity
import com.seltera.beaconforce.presentation.login.ForgotPasswordFragment
import com.seltera.beaconforce.presentation.login.LoginFragment

class OpenForgotPasswordClickListener(
    val fragment: LoginFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The host must be a BaseActivity, or the cast throws.
        val activity = fragment.activity as BaseActivity
        BaseActivity.Navigator.navigateTo(
            activity,
            ForgotPasswordFragment(),
            activity.fragmentContainerId,
            true,
            FragmentTransitionAnimation.bottom_to_top
        )
    }
}
