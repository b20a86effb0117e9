/*
 * Filter selection callback that refreshes the enclosing TeamsFragment's tabs, whatever item was
 * selected.
 */
package app.filter;

import androidx.fragment.app.Fragment;

import com.seltera.beaconforce.presentation.teams.TeamsFragment;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TrustFilterAction extends Lambda<Unit> implements Function1<Object, Unit> {
    /**
     * Typed as a plain Fragment, so any fragment nested in a TeamsFragment can use this callback.
     */
    public final Fragment fragment;

    public TrustFilterAction(Fragment trustFragment) {
        super(1);
        this.fragment = trustFragment;
    }

    @Override
    public final Unit invoke(@NotNull Object selectedItem) {
        Fragment parentFragment = this.fragment.getParentFragment();
        // Without a TeamsFragment parent, the callback only returns Unit.
        if (parentFragment instanceof TeamsFragment) {
            ((TeamsFragment) parentFragment).refreshTabs();
        }
        return Unit.INSTANCE;
    }
}
