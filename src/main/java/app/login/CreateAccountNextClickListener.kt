/*
 * Handles the tap that moves account creation past the email step. It reads and normalises the
 * email, then marks the field if it is empty. Otherwise it puts the fragment into the loading
 * stage, shows the email on the back button, and asks CompanyService to resolve the company for
 * the email's domain. The outcome goes to CreateAccountDataHandler on success or to
 * CreateAccountFailureHandler on failure.
 */
package app.login

import android.view.View
import android.widget.Button
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.CompanyService
import com.seltera.beaconforce.presentation.login.CreateAccountFragment
import com.google.android.material.textfield.TextInputEditText

class CreateAccountNextClickListener(private val fragment: CreateAccountFragment) : View.OnClickListener  {
    override fun onClick(view: View?) {
        val email = fragment.view!!.findViewById<TextInputEditText>(R.id.emailText).text.toString().trim().lowercase()
        fragment.hideKeyboard()

        if (email.isEmpty()) {
            fragment.view!!.findViewById<TextInputEditText>(R.id.emailText).error = fragment.getString(R.string.error_field_required)
            fragment.view!!.findViewById<TextInputEditText>(R.id.emailText).requestFocus()
        } else {
            val domain =
                if (email.split("@").size > 1)
                    email.split("@")[1]
                else
                    ""

            fragment.setUiState(LoginStage.LOADING)
            fragment.view!!.findViewById<Button>(R.id.backButton).text = email
            fragment.context?.let { context ->
                CompanyService.setDefault(context, email, domain, CreateAccountDataHandler(fragment, email), CreateAccountFailureHandler(fragment))

                // Adjust back button styling
                val backArrow = context.getDrawable(R.drawable.arrow_left)
                // setCompoundDrawables draws the drawable with whatever bounds it already has, so
                // the bounds must be set here or the arrow may not appear.
                backArrow?.setBounds(0, -5, 20, 20)
                fragment.view!!.findViewById<Button>(R.id.backButton).setCompoundDrawables(backArrow, null, null, null)
            }

        }
    }
}
