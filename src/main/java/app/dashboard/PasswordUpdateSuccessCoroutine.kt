/*
 * After a password change, saves the employee data and shows the password_changed toast in the
 * context held by the Ref. It then updates the dialog's buttons and dismisses it. If the save
 * throws, every later step is skipped.
 */
package app.dashboard

import android.content.Context
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.data.NotificationService
import com.seltera.beaconforce.presentation.dashboard.ChangePasswordDialogFragment
import kotlin.jvm.internal.Ref

suspend fun updatePasswordSuccess(employeeData: MutableMap<String, Any>, fragment: ChangePasswordDialogFragment, context: Ref.ObjectRef<Context>, dialog: ChangePasswordDialogFragment) {
    FirestoreService.updateEmployee(employeeData)
    val msg = fragment.resources.getString(R.string.password_changed)
    NotificationService.showToast(context.element, msg)
    dialog.updateButtonVisibility()
    dialog.dismiss()
}
