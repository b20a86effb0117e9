package app.filter;

import androidx.fragment.app.Fragment;

import com.seltera.beaconforce.presentation.teams.TeamsFlowFragment;
import com.seltera.beaconforce.presentation.teams.TeamsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Called when the flow filter dialog reports a choice; the parent rebuilds its tabs.
 */
public final class TeamsFlowRefreshCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final TeamsFlowFragment fragment;

    public TeamsFlowRefreshCallback(TeamsFlowFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(Object selectedItem) {
        Fragment parentFragment = fragment.getParentFragment();
        if (parentFragment instanceof TeamsFragment) {
            ((TeamsFragment) parentFragment).refreshTabs();
        }
        return Unit.INSTANCE;
    }
}
