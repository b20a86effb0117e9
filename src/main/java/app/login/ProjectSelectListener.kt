/*
 * Handles the choice of a project in the login dialog. The chosen project is stored through
 * CompanyService, and the fragment's company handling then runs with that project's values and the
 * email that was entered.
 */
package app.login

import android.content.DialogInterface
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.CompanyService
import com.seltera.beaconforce.domain.models.FirebaseProject
import com.seltera.beaconforce.presentation.login.LoginFragment
import com.google.android.material.textfield.TextInputEditText
import java.util.Locale

class ProjectSelectListener(private val keys: Set<String>,
                             private val map: Map<String, Map<*, *>>,
                             private val fragment: LoginFragment): DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The chosen index counts through the set's iteration order, so that order must match the
        // order of the dialog's items.
        val key = keys.elementAt(which)
        // A key with no entry in the map gives null here, and the cast then throws.
        val projectValues = map[key] as MutableMap<String, Any>
        // Nothing happens if the fragment is no longer attached to a context.
        fragment.context?.let {
            CompanyService.setProject(it, FirebaseProject(projectValues))
            // The email is lowercased with Locale.ROOT, so the result does not depend on the
            // device language.
            fragment.handleCompanies(
                    projectValues,
                    fragment.requireView().findViewById<TextInputEditText>(R.id.tv_login_email_address).text.toString().toLowerCase(Locale.ROOT)
            )
        }
    }
}
