/*
 * True only when a department's bfIndex is non-null and exactly Double.MAX_VALUE.
 */
package com.seltera.beaconforce.data

import com.seltera.beaconforce.domain.models.Department

object IsManagedDepartment : (Department) -> Boolean {
    override fun invoke(d: Department): Boolean {
        return d.bfIndex != null && d.bfIndex == Double.MAX_VALUE
    }
}
