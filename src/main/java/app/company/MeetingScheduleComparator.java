/*
 * Sort key for past-meeting lists. Because the arguments are passed to compareValues in swapped
 * order, meetings with no scheduled date sort after all dated ones.
 */
package app.company;

import com.seltera.beaconforce.domain.models.Meeting;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Orders meetings by scheduled date, latest first.
public final class MeetingScheduleComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t1, T t2) {
        return ComparisonsKt.compareValues(((Meeting) t2).getScheduledDate(), ((Meeting) t1).getScheduledDate());
    }
}
