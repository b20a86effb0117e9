/*
 * Validates the login email field on click and starts the email check. An empty entry shows a
 * required-field error and refocuses the field. A phone-shaped entry is normalized. Anything else
 * is sent lowercased as typed.
 */
package app.login

import android.view.View
import com.seltera.beaconforce.R
import com.seltera.beaconforce.presentation.login.LoginFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.Locale

class LoginNextClickListener(val fragment: LoginFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val userName = (fragment.view?.findViewById<View>(R.id.tv_login_email_address) as TextInputEditText)
            .text.toString().lowercase(Locale.ROOT)

        when {
            userName.isEmpty() -> {
                (fragment.view?.findViewById<View>(R.id.til_login_email) as TextInputLayout).error =
                    fragment.getString(R.string.error_field_required)
                (fragment.view?.findViewById<View>(R.id.tv_login_email_address) as TextInputEditText).requestFocus()
            }

            // A phone number is sent as '+' followed by its digits only
            Regex("(\\+\\d( )?)?([-\\( ]\\d{3}[-\\) ])( )?\\d{3}-\\d{4}").find(userName)?.value != null -> {
                // The pattern may match anywhere in the text, so "+1 (555) 123-4567" qualifies and
                // is sent as "+15551234567". The loading stage is set before the check starts.
                fragment.setStage(LoginStage.LOADING)
                fragment.checkEmail("+${userName.replace("[^\\d]".toRegex(), "")}")
            }

            else -> {
                fragment.setStage(LoginStage.LOADING)
                fragment.checkEmail(userName)
            }
        }
    }
}
