/*
 * Compares two Content items by getOrder(), ascending; any element that is not a Content fails the
 * cast with ClassCastException.
 */
package app.discover;

import com.seltera.beaconforce.domain.models.Content;

import java.util.Comparator;

public final class ContentSortComparator<T> implements Comparator<T> {
   @Override
   public final int compare(T t, T t2) {
      return kotlin.comparisons.ComparisonsKt.compareValues(((Content) t).getOrder(), ((Content) t2).getOrder());
   }
}
