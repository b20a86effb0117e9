/*
 * One shared function that accepts a Boolean and discards it; CancelMeetingAction passes it as the
 * success callback of a meeting cancellation.
 */
package app.company;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoOpBooleanCallback extends Lambda implements Function1 {
    public static final NoOpBooleanCallback instance;

    @Override
    public Object invoke(Object value) {
        // Unboxing means a null or non-Boolean argument throws before the empty body is reached.
        this.invoke(((Boolean) value).booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean value) {
    }

    public NoOpBooleanCallback() {
        super(1);
    }

    static {
        instance = new NoOpBooleanCallback();
    }
}
