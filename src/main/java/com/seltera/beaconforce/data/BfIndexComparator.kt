/*
 * Orders values by bfIndex after casting both to Department, and compareValues puts a null index
 * before any number.
 */
package com.seltera.beaconforce.data

import com.seltera.beaconforce.domain.models.Department

class BfIndexComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int
            = compareValues((a as Department).bfIndex, (b as Department).bfIndex)
}
