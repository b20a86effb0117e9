/*
 * Handles a pick from a project-choice dialog. The clicked position selects a key, and that key
 * selects the project's data map. The map is stored through CompanyService.setProject and then
 * handed to the fragment's handleResponse.
 */
package app.login

import android.content.DialogInterface
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.CompanyService
import com.seltera.beaconforce.domain.models.FirebaseProject
import com.seltera.beaconforce.presentation.login.CreateAccountFragment
import com.google.android.material.textfield.TextInputEditText

class CreateAccountProjectSelectListener(private val keys: Set<String>, private val map: Map<String, Map<*, *>>, private val fragment: CreateAccountFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // which is the clicked item's position, so keys must iterate in the same order as the
        // dialog's items or the wrong project is chosen.
        val key = keys.elementAt(which)
        val data = map[key] as MutableMap<String, Any>
        // If the fragment is no longer attached, its context is null and the pick is ignored.
        fragment.context?.let {
            CompanyService.setProject(it, FirebaseProject(data))
            val email = fragment.view!!.findViewById<TextInputEditText>(R.id.emailText).text.toString().trim().lowercase()
            fragment.handleResponse(data)
        }
    }
}
