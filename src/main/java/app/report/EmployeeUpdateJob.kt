package app.report

import com.seltera.beaconforce.data.FirestoreService

/**
 * Updates the employee's information on the back end.
 * @param employeeData Map with the employee's updated fields and values.
 */
class EmployeeUpdateJob(private val employeeData: MutableMap<String, Any>) {
    /**
     * Exceptions from the update are not caught here.
     */
    suspend fun run() {
        FirestoreService.updateEmployee(employeeData)
    }
}
