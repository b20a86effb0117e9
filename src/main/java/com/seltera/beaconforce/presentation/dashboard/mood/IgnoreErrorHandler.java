/*
 * Kovenant failure callback that discards the error and returns Unit, so a failed history load
 * leaves the dialog unchanged.
 */
package com.seltera.beaconforce.presentation.dashboard.mood;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IgnoreErrorHandler extends Lambda implements Function1 {
    public static final IgnoreErrorHandler INSTANCE = new IgnoreErrorHandler();

    // Errors are ignored
    @Override
    public Object invoke(Object ex) {
        return Unit.INSTANCE;
    }

    public IgnoreErrorHandler() {
        super(1);
    }
}
