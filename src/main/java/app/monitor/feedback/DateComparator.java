/*
 * Sorts MessageType items by date with the latest first, by passing the two dates to compareValues
 * in swapped order; with Kotlin's null ordering, an item with no date sorts last.
 */
package app.monitor.feedback;

import kotlin.comparisons.ComparisonsKt;

import com.seltera.beaconforce.domain.models.MessageType;

import java.util.Comparator;
import java.util.Date;

public final class DateComparator<T> implements Comparator<T> {
    @Override
    public int compare(T a, T b) {
        Date messageDateA = ( (MessageType)a ).getDate();
        Date messageDateB = ( (MessageType)b ).getDate();

        // Descending Order (latest dates first)
        return ComparisonsKt.compareValues(messageDateB, messageDateA);
    }
}
