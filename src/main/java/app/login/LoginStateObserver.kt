/*
 * Reacts to login state updates posted as Resource values. LOADING shows the loading stage and
 * loads the locally stored company. SUCCESS with data optionally runs a history check with the
 * entered credentials, then hands the current Firebase user to processLogin. ERROR turns Firebase
 * auth failures into a password-field message, reports other exceptions and shows a generic toast,
 * then returns to the password stage.
 */
package app.login

import app.support.ToastKt.showErrorToast as showError
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.ApiService
import com.seltera.beaconforce.data.CompanyService
import com.seltera.beaconforce.data.network.model.Resource
import com.seltera.beaconforce.data.network.model.Status
import com.seltera.beaconforce.domain.BeaconforceApplication
import com.seltera.beaconforce.presentation.login.LoginFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import androidx.lifecycle.Observer
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import io.sentry.Sentry

class LoginStateObserver(private val fragment: LoginFragment) : Observer<Any> {
    override fun onChanged(response: Any?) {
        // The cast throws if anything other than a Resource is posted; after it, response is
        // smart-cast for the rest of the method.
        response as Resource<*>
        when (response.status){
            Status.SUCCESS -> {
                // A success with null data changes nothing, so the stage stays as it was.
                if (response.data != null) {
                    // When enforceHistory is set, the credentials are read again from the fields,
                    // with the email trimmed and lowercased, and passed to checkHistory before
                    // processLogin runs.
                    if (CompanyService.enforceHistory){
                        val login_email_address = fragment.view!!.findViewById<TextInputEditText>(R.id.tv_login_email_address).text.toString().trim().lowercase()
                        val login_password = fragment.view!!.findViewById<TextInputEditText>(R.id.tv_login_password).text.toString().trim()
                        ApiService.checkHistory(login_email_address, login_password)
                    }
                    fragment.processLogin(FirebaseAuth.getInstance().currentUser, true)
                }
            }
            Status.ERROR -> {
                // Among FirebaseException exceptions, only FirebaseAuthInvalidCredentialsException and
                // FirebaseAuthInvalidUserException set a field error; other FirebaseException types show
                // nothing but still return to the password stage.
                if (response.exception is FirebaseException) {
                    if (response.exception is FirebaseAuthInvalidCredentialsException) {
                        if (fragment.context != null) {
                            fragment.view!!.findViewById<TextInputLayout>(R.id.til_login_password).error =
                                fragment.resources.getString(R.string.account_error)
                        }
                    } else if (response.exception is FirebaseAuthInvalidUserException) {
                        if (fragment.context != null) {
                            fragment.view!!.findViewById<TextInputLayout>(R.id.til_login_password).error =
                                fragment.resources.getString(R.string.account_no_account)
                        }
                    }
                }
                else {
                    // Errors that are not Firebase exceptions go to Sentry; the !! requires such
                    // an error to carry an exception.
                    Sentry.captureException(response.exception!!)
                    // The context check keeps resources and requireContext from being used on a
                    // detached fragment.
                    if (fragment.context != null) {
                        showError(
                            fragment.requireContext(),
                            fragment.resources.getString(R.string.generic_error),
                            true
                        )
                    }
                }
                // This runs after every error branch, so a failed attempt always returns the user
                // to password entry.
                fragment.setStage(LoginStage.PASSWORD)
            }
            Status.LOADING -> {
                fragment.setStage(LoginStage.LOADING)
                // The application context is used here, so loading does not depend on the fragment
                // being attached.
                CompanyService.loadLocalCompany(BeaconforceApplication.getApplicationContext())
            }
        }
    }
}
