/*
 * Zero-argument action that does nothing and returns Unit; MoodFragment uses it as the
 * onDismissRequest default until a host replaces it.
 */
package com.seltera.beaconforce.presentation.dashboard.mood;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NoOpAction extends Lambda implements Function0 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }

    public NoOpAction() {
        super(0);
    }
}
