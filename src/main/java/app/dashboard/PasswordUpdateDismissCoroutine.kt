/*
 * Saves the employee data through FirestoreService and then dismisses the dialog. If the save
 * throws, the dialog stays open.
 */
package app.dashboard

import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.presentation.dashboard.ChangePasswordDialogFragment

suspend fun updatePasswordDismiss(employeeData: MutableMap<String, Any>, fragment: ChangePasswordDialogFragment) {
    FirestoreService.updateEmployee(employeeData)
    fragment.dismiss()
}
