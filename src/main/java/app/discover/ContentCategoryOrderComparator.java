/*
 * Sorts ContentCategory items in ascending getOrder() using Kotlin's compareValues, which puts a
 * null order before any non-null one.
 */
package app.discover;

import com.seltera.beaconforce.domain.models.ContentCategory;

import java.util.Comparator;

public final class ContentCategoryOrderComparator<T> implements Comparator<T> {
   @Override
   public final int compare(T t, T t2) {
      return kotlin.comparisons.ComparisonsKt.compareValues(((ContentCategory) t).getOrder(), ((ContentCategory) t2).getOrder());
   }
}
