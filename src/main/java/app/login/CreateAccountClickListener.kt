/*
 * Opens the account-creation screen from the login screen. The activity navigator shows a new
 * CreateAccountFragment in the activity's fragment container, with a bottom-to-top transition.
 */
package app.login

import android.view.View
import app.report.FragmentTransitionAnimation
import com.seltera.beaconforce.presentation.BaseActivity
import com.seltera.beaconforce.presentation.login.CreateAccountFragment
import com.seltera.beaconforce.presentation.login.LoginFragment

class CreateAccountClickListener(private val fragment: LoginFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        // This cast throws if the fragment is detached or its host is not a BaseActivity.
        val activity = fragment.getActivity() as BaseActivity
        val createAccountFragment = CreateAccountFragment()
        BaseActivity.Navigator.navigateTo(activity, createAccountFragment, activity.fragmentContainerId, true, FragmentTransitionAnimation.bottom_to_top)
    }
}
