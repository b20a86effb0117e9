/*
 * Forwards the employee map unchanged to FirestoreService.updateEmployee as a suspending call.
 */
package app.questions.answer

import com.seltera.beaconforce.data.FirestoreService

suspend fun updateEmployeeStep2(employeeData:MutableMap<String, Any>){
    FirestoreService.updateEmployee(employeeData)
}
