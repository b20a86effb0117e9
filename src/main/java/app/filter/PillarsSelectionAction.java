/*
 * One-argument Kotlin lambda used as a selection callback, which refreshes the pillars fragment
 * whatever item was chosen.
 */
package app.filter;

import com.seltera.beaconforce.presentation.teams.TeamsPillarsFragment;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PillarsSelectionAction extends Lambda<Unit> implements Function1<Object, Unit> {
    public final TeamsPillarsFragment fragment;

    public PillarsSelectionAction(TeamsPillarsFragment pillarsFragment) {
        // Arity 1 tells the Kotlin Lambda base class that this function takes one parameter.
        super(1);
        this.fragment = pillarsFragment;
    }

    @Override
    public final Unit invoke(@NotNull Object selectedItem) {
        // The selected item is not read at all.
        this.fragment.refresh();
        return Unit.INSTANCE;
    }
}
