/*
 * Default mood-selection callback for MoodFragment: a stateless singleton that accepts a MoodType,
 * ignores it and returns Unit.
 */
package com.seltera.beaconforce.presentation.dashboard.mood;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MoodSelectionCallback extends Lambda implements Function1 {
    public static final MoodSelectionCallback INSTANCE = new MoodSelectionCallback();

    @Override
    public Object invoke(Object moodType) {
        return Unit.INSTANCE;
    }

    public MoodSelectionCallback() {
        super(1);
    }
}
