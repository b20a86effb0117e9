/*
 * Copies the login email field, lowercased with the root locale so the result doesn't vary by
 * device language, into the view model's magicLinkEmail value on each click.
 */
package app.login

import android.view.View
import com.seltera.beaconforce.R
import com.seltera.beaconforce.presentation.login.LoginFragment
import com.google.android.material.textfield.TextInputEditText
import java.util.Locale

class EmailSubmitClickListener(val fragment: LoginFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.viewModel.magicLinkEmail.value =
            (fragment.view?.findViewById<View>(R.id.tv_login_email_address) as TextInputEditText)
                .text.toString()
                .lowercase(Locale.ROOT)
    }
}
