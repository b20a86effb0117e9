/*
 * Predicate over Department that is true only when the department's bfIndex is exactly
 * Double.MAX_VALUE. INSTANCE is a shared copy with no state.
 */
package app.filter;

import com.seltera.beaconforce.domain.models.Department;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class InfiniteIndexFilter extends Lambda
        implements Function1 {
    public static final InfiniteIndexFilter INSTANCE = new InfiniteIndexFilter();

    public InfiniteIndexFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object department) {
        // Casts any argument to Department, so another type throws ClassCastException. The boolean
        // result is boxed.
        return matches((Department)department);
    }

    // true when the index holds the Double.MAX_VALUE placeholder
    public boolean matches(Department d) {
        Double index = d.getBfIndex();
        // A null index gives false; otherwise == unboxes the Double and compares the numbers.
        return index != null && index == Double.MAX_VALUE;
    }
}
