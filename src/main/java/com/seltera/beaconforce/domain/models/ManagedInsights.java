/*
 * Groups Department values into two lists, acknowledge and help, each starting empty. Getters
 * return the stored lists themselves, so callers add to them in place, while the setters swap in a
 * new list and reject null.
 */
package com.seltera.beaconforce.domain.models;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class ManagedInsights {
    @NotNull
    private ArrayList<Department> acknowledge = new ArrayList();
    @NotNull
    private ArrayList<Department> help = new ArrayList();

    @NotNull
    public final ArrayList<Department> getAcknowledge() {
        return this.acknowledge;
    }

    @NotNull
    public final ArrayList<Department> getHelp() {
        return this.help;
    }

    public final void setAcknowledge(@NotNull ArrayList<Department> acknowledge) {
        Intrinsics.checkNotNullParameter(acknowledge, "<set-?>");
        this.acknowledge = acknowledge;
    }

    public final void setHelp(@NotNull ArrayList<Department> help) {
        Intrinsics.checkNotNullParameter(help, "<set-?>");
        this.help = help;
    }
}
