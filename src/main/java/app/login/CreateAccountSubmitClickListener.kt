/*
 * Handles the final submit of account creation. The Play services version is checked first, then
 * the form is validated. Only a valid form starts the company lookup for the email's domain. That
 * lookup reports to CreateAccountSignInHandler, which gets the email and password, or to
 * CreateAccountErrorHandler. Validation covers local rules first and then any password rules found
 * in the fragment's stored response.
 */
package app.login

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.CompanyService
import com.seltera.beaconforce.presentation.login.CreateAccountFragment
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.textfield.TextInputEditText

class CreateAccountSubmitClickListener(private val fragment: CreateAccountFragment) : View.OnClickListener  {
    override fun onClick(view: View?) {
        // setLoading(false) runs before any check; setLoading(true) is called again only on the
        // failure path, so a valid submit leaves it false while the lookup runs.
        fragment.setLoading(false)
        // Only SERVICE_VERSION_UPDATE_REQUIRED blocks here; any other Play services result goes on
        // to form validation.
        val valid = if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(fragment.context) == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            fragment.showError(fragment.resources.getString(R.string.play_update_required))
            fragment.showUpdateRequiredDialog()
            false
        } else {
            isValid()
        }
        if (valid) {
            val email = fragment.view!!.findViewById<TextInputEditText>(R.id.emailText).text.toString().trim().lowercase()
            val password = fragment.view!!.findViewById<EditText>(R.id.passwordText).text.toString().trim()
            val domain = email.split("@")[1]
            // requireContext throws if the fragment has been detached by the time of the tap.
            CompanyService.setDefault(fragment.requireContext(), email, domain, CreateAccountSignInHandler(fragment, email, password), CreateAccountErrorHandler(fragment))
        } else {
            fragment.setLoading(true)
        }
    }

    /**
     * Checks run in a fixed order and return at the first failure, so at most one field gets a new
     * error and the focus. The resets below clear errors left by an earlier attempt.
     */
    private fun isValid(): Boolean {
        val view = fragment.view!!
            view.findViewById<TextInputEditText>(R.id.emailText).error = null
            view.findViewById<EditText>(R.id.passwordText).error = null
            view.findViewById<EditText>(R.id.confirmText).error = null
            view.findViewById<CheckBox>(R.id.agreeCheckbox).error = null
            view.findViewById<TextView>(R.id.agreeErrorText).text = ""

            val email = view.findViewById<TextInputEditText>(R.id.emailText).text.toString().trim().lowercase()
            // Password and confirmation are trimmed in the same way here and in onClick, so the
            // value checked is the value submitted.
            val password = view.findViewById<EditText>(R.id.passwordText).text.toString().trim()
            val confirmText = view.findViewById<EditText>(R.id.confirmText).text.toString().trim()

            // Validate
            if (email.isEmpty()) {
                view.findViewById<TextInputEditText>(R.id.emailText).error = fragment.getString(R.string.error_field_required)
                view.findViewById<TextInputEditText>(R.id.emailText).requestFocus()
                return false
            } else if (!email.contains("@")){
                view.findViewById<TextInputEditText>(R.id.emailText).error = fragment.getString(R.string.error_invalid_email)
                view.findViewById<TextInputEditText>(R.id.emailText).requestFocus()
                return false
            }


            // This is a baseline length check applied before any server rule: "abcd" is rejected,
            // "abcde" passes.
            if (password.length <= 4){
                view.findViewById<EditText>(R.id.passwordText).error = fragment.getString(R.string.error_invalid_password)
                view.findViewById<EditText>(R.id.passwordText).requestFocus()
                return false
            }

            if (confirmText.isEmpty()){
                view.findViewById<EditText>(R.id.confirmText).error = fragment.getString(R.string.error_field_required)
                view.findViewById<EditText>(R.id.confirmText).requestFocus()
                return false
            }

            // The comparison is case-sensitive on the trimmed values, so "Secret1" and "secret1"
            // do not match.
            if (password != confirmText){
                view.findViewById<EditText>(R.id.confirmText).error = fragment.getString(R.string.password_match_required)
                view.findViewById<EditText>(R.id.confirmText).requestFocus()
                return false
            }

            // The message goes both on the checkbox and into agreeErrorText, which is made
            // visible.
            if (!view.findViewById<CheckBox>(R.id.agreeCheckbox).isChecked){
                view.findViewById<CheckBox>(R.id.agreeCheckbox).error = fragment.getString(R.string.error_agree_required)
                view.findViewById<TextView>(R.id.agreeErrorText).text = fragment.getString(R.string.error_agree_required)
                view.findViewById<TextView>(R.id.agreeErrorText).visibility = View.VISIBLE
                return false
            }

            // Server rules are optional. If the map is missing, or a key is absent or not an Int,
            // the safe casts yield null and that rule is skipped.
            val requirements = fragment.response["passwordRequirements"] as? MutableMap<*, *>
            requirements?.let {
                val length = it["minLength"] as? Int
                length?.let {
                    if (password.length < length){
                        val string = fragment.getString(R.string.error_password_length)
                        // Each rule's message has "(0)" replaced by the required count. With
                        // minLength 8, "abc12" passes the baseline but fails here, and the message
                        // shows 8.
                        view.findViewById<EditText>(R.id.passwordText).error = string.replace("(0)", length.toString())
                        view.findViewById<EditText>(R.id.passwordText).requestFocus()
                        return false
                    }
                }

                val caps = it["minCaps"] as? Int
                caps?.let {
                    // Only uppercase letters count: "Pass1!" has one, so minCaps 2 fails it.
                    val count = password.count { char -> char.isUpperCase() }
                    if (count < caps){
                        val string = fragment.getString(R.string.error_password_caps)
                        view.findViewById<EditText>(R.id.passwordText).error = string.replace("(0)", caps.toString())
                        view.findViewById<EditText>(R.id.passwordText).requestFocus()
                        return false
                    }
                }

                val numbers = it["minNumbers"] as? Int
                numbers?.let {
                    val count = password.count { char -> char.isDigit() }
                    if (count < numbers){
                        val string = fragment.getString(R.string.error_password_numbers)
                        view.findViewById<EditText>(R.id.passwordText).error = string.replace("(0)", numbers.toString())
                        view.findViewById<EditText>(R.id.passwordText).requestFocus()
                        return false
                    }
                }

                val special = it["minSpecial"] as? Int
                special?.let {
                    // Anything that is not a letter or digit counts as special, inner spaces
                    // included: "Pa ss!" counts 2.
                    val count = password.count { char -> !char.isLetterOrDigit() }
                    if (count < special){
                        val string = fragment.getString(R.string.error_password_special)
                        view.findViewById<EditText>(R.id.passwordText).error = string.replace("(0)", special.toString())
                        view.findViewById<EditText>(R.id.passwordText).requestFocus()
                        return false
                    }
                }
            }
            // Reaching here means every local rule and every present server rule passed.
            return true
    }
}
