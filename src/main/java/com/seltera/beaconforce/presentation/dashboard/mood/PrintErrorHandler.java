/*
 * Kovenant failure callback that casts its argument to Exception, prints the stack trace and
 * returns Unit; MoodCardFragment attaches it to its history load.
 */
package com.seltera.beaconforce.presentation.dashboard.mood;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PrintErrorHandler extends Lambda implements Function1 {
    public static final PrintErrorHandler INSTANCE = new PrintErrorHandler();

    @Override
    public Object invoke(Object o) {
        Exception ex = (Exception) o;
        ex.printStackTrace();
        return Unit.INSTANCE;
    }

    public PrintErrorHandler() {
        super(1);
    }
}
