/*
 * Orders Meeting objects by scheduled date through compareValues, which ranks a null date before
 * any non-null date.
 */
package app.dashboard;

import com.seltera.beaconforce.domain.models.Meeting;

import java.util.Comparator;

public final class MeetingDateComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((Meeting) t).getScheduledDate(), ((Meeting) t2).getScheduledDate());
    }
}
