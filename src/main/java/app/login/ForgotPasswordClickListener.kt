/*
 * Handles the send tap on the forgot-password screen. It validates the email and blocks the send
 * when Play services need an update. For a valid email it shows a sending status, logs an
 * analytics event and resolves the company for the email's domain. ForgotPasswordSendHandler then
 * carries the request forward with the email and the status view.
 */
package app.login

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.amplitude.api.Amplitude
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.CompanyService
import com.seltera.beaconforce.presentation.login.ForgotPasswordFragment
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class ForgotPasswordClickListener(private val view: View, private val fragment: ForgotPasswordFragment) : View.OnClickListener  {
    override fun onClick(p0: View?) {
        val email = view.findViewById<EditText>(R.id.emailText)
        // If the email field is not found, the tap does nothing.
        email?.let {
            it.error = null
            val email_str = it.text.toString().trim().lowercase()

            // Unlike account creation, every check runs and a later error message overwrites an
            // earlier one. An empty email fails both the empty and the "@" checks, so it ends up
            // showing the invalid-email message.
            var cancel = false
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(fragment.context) == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                fragment.showUpdateRequiredDialog()
                cancel = true
            }

            if (email_str.isEmpty()) {
                email.error = fragment.getString(R.string.error_field_required)
                cancel = true
            }

            if (!email_str.contains("@")){
                email.error = fragment.getString(R.string.error_invalid_email)
                cancel = true
            }

            if (!cancel) {
                // cancel is false only when the email contains "@", so index 1 exists.
                val domain = email_str.split("@")[1]

                val txtStatus = fragment.view?.findViewById<TextView>(R.id.txtStatus)
                txtStatus?.text = fragment.getString(R.string.sending_email)
                // The event is logged before the lookup, so it counts attempts whether or not mail
                // is sent.
                Amplitude.getInstance().logEvent("password_forgot", null)
                fragment.context?.let { context ->
                    // A failed company lookup sends no mail, and says so as a failed send does.
                    CompanyService.setDefault(context, email_str, domain, ForgotPasswordSendHandler(fragment, email_str, txtStatus)) {
                        // getString needs an attached fragment, hence the context check before
                        // writing the status.
                        if (fragment.context != null) txtStatus?.text = fragment.getString(R.string.password_reset_email_not_sent)
                    }
                }
            }
            else {
                email.requestFocus()
            }
        }
    }
}
