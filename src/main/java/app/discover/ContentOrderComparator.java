/*
 * Sorts Content items in ascending getOrder() using Kotlin's compareValues, so a null order comes
 * first.
 */
package app.discover;

import com.seltera.beaconforce.domain.models.Content;

import java.util.Comparator;

public final class ContentOrderComparator<T> implements Comparator<T> {
   @Override
   public final int compare(T t, T t2) {
      return kotlin.comparisons.ComparisonsKt.compareValues(((Content) t).getOrder(), ((Content) t2).getOrder());
   }
}
