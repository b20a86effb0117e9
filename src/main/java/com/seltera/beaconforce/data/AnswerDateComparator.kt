/*
 * Orders values by their date after casting both of them to Answer.
 */
package com.seltera.beaconforce.data

import com.seltera.beaconforce.domain.models.Answer

class AnswerDateComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as Answer).date, (b as Answer).date)
}
