/*
 * Validates and submits a password change from ChangePasswordDialogFragment. Both fields must be
 * non-empty, and the new password is then tested against the company rules in
 * CompanyService.passwordRequirements, with each failing rule showing its own toast. Only if every
 * rule passes does it hide the change and logout buttons and show a progress bar. It then
 * re-authenticates the signed-in Firebase user with their email and old password. Completion is
 * handed to PasswordChangeCompleteListener along with the email, new password and fragment.
 */
package app.dashboard

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.CompanyService
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.data.NotificationService
import com.seltera.beaconforce.presentation.dashboard.ChangePasswordDialogFragment
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth

class ChangePasswordClickListener: View.OnClickListener {
    
    val fragment: ChangePasswordDialogFragment
    
    constructor(fragment: ChangePasswordDialogFragment) {
        this.fragment = fragment
    }
    
    override fun onClick(view: View?) {
        // Both values are trimmed, so leading or trailing spaces never become part of either
        // password.
        val oldPassword = fragment.view
            ?.findViewById<EditText>(R.id.oldPasswordText)!!.text.toString().trim()
        val newPassword = fragment.view
            ?.findViewById<EditText>(R.id.newPasswordText)!!.text.toString().trim()
    
        if(oldPassword.isEmpty()) {
            val msg = fragment.resources.getString(R.string.old_password_required)
            NotificationService.showToast(fragment.requireContext(), msg)
            return
        }
        if(newPassword.isEmpty()) {
            val msg = fragment.resources.getString(R.string.new_password_required)
            NotificationService.showToast(fragment.requireContext(), msg)
            return
        }
    
        // Check password requirements
        var reset = true

        // Check against company requirements
        val requirements = CompanyService.passwordRequirements
        // With no requirements map, only the non-empty checks apply.
        if (requirements != null) {
        
            val passwordLength = newPassword.length.toLong()
            // Each rule is read with a safe cast to Long, so a missing key or a value of another
            // type skips that rule instead of failing.
            val minLength = requirements["minLength"] as? Long
            if (minLength != null && passwordLength < minLength) {
                // The resource's (0) placeholder is replaced with the minimum, so a minLength of 8
                // puts 8 into the message.
                val msg = fragment.getString(R.string.error_password_length).replace("(0)", minLength.toString())
                NotificationService.showToast(fragment.requireContext(), msg)
                reset = false
            }
        
            // Count capital letters
            var upperString = StringBuilder()
            var lowerString = StringBuilder()
            for (c in newPassword) {
                // Upper case is judged by Char.isUpperCase. For Abc12! the capitals are just A,
                // one character.
                if (c.isUpperCase()) {
                    upperString.append(c)
                } else {
                    lowerString.append(c)
                }
            }
            val caps = upperString.toString()
            val minCaps = requirements["minCaps"] as? Long
            if (minCaps != null && caps.length < minCaps) {
                val msg = fragment.getString(R.string.error_password_caps).replace("(0)", minCaps.toString())
                NotificationService.showToast(fragment.requireContext(), msg)
                reset = false
            }
        
            // Count number digits
            var numString = StringBuilder()
            var nonNumString = StringBuilder()
            for (c in newPassword) {
                if (c.isDigit()) {
                    numString.append(c)
                } else {
                    nonNumString.append(c)
                }
            }
            val numbers = numString.toString()
            val minNumbers = requirements["minNumbers"] as? Long
            if (minNumbers != null && numbers.length < minNumbers) {
                val msg = fragment.getString(R.string.error_password_numbers).replace("(0)", minNumbers.toString())
                NotificationService.showToast(fragment.requireContext(), msg)
                reset = false
            }
        
            // Count special characters
            var specialString = StringBuilder()
            var alphaNumericString = StringBuilder()
            for (c in newPassword) {
                // Anything that is neither a letter nor a digit counts as special, including inner
                // spaces. For Abc12! only ! qualifies, so a minSpecial of 2 fails.
                if (!c.isLetterOrDigit()) {
                    specialString.append(c)
                } else {
                    alphaNumericString.append(c)
                }
            }
            val special = specialString.toString()
            val minSpecial = requirements["minSpecial"] as? Long
            if (minSpecial != null && special.length < minSpecial) {
                val msg = fragment.getString(R.string.error_password_special).replace("(0)", minSpecial.toString())
                NotificationService.showToast(fragment.requireContext(), msg)
                reset = false
            }
        }
        if (reset) {
            val employeeData = FirestoreService.beaconforceUser
            val email = employeeData.email
            // The email comes from FirestoreService.beaconforceUser rather than the Firebase user.
            // The credential only matches if both refer to the same account.
            val credential = EmailAuthProvider.getCredential(email, oldPassword)
            fragment.view?.findViewById<Button>(R.id.btnChangePassword)?.setVisibility(View.GONE)
            fragment.view?.findViewById<Button>(R.id.btnLogout)?.setVisibility(View.GONE)
            fragment.view?.findViewById<ProgressBar>(R.id.passwordUpdating)?.setVisibility(View.VISIBLE)
            // Re-authenticate the current user with the old password
            FirebaseAuth.getInstance().currentUser?.reauthenticate(credential)
                ?.addOnCompleteListener(PasswordChangeCompleteListener(email, newPassword, fragment))
        } // end if reset
    }
}
