package app.monitor.feedback;

import b.n.a.h_2;

import com.seltera.beaconforce.domain.models.MessageType;

import java.util.Comparator;
import java.util.Date;

/**
 * Each element must be a MessageType; any other type fails the cast with ClassCastException.
 */
public final class DateComparator<T> implements Comparator<T> {
    @Override
    public int compare(T a, T b) {
        Date messageDateA = ( (MessageType)a ).getDate();
        Date messageDateB = ( (MessageType)b ).getDate();

        // Descending Order (latest dates first)
        return h_2.r(messageDateB, messageDateA);
    }
}
