/*
 * Department selection callback for the insights screen: it makes the chosen department the shared
 * selection, clears any selected user, then refreshes the header.
 */
package app.filter;

import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.domain.models.Department;
import com.seltera.beaconforce.presentation.teams.TeamsInsightsFragment;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TeamsInsightsDepartmentAction extends Lambda<Unit> implements Function1<Department, Unit> {
    public final TeamsInsightsFragment fragment;

    public TeamsInsightsDepartmentAction(TeamsInsightsFragment insightsFragment) {
        super(1);
        this.fragment = insightsFragment;
    }

    @Override
    public final Unit invoke(@NotNull Department it) {
        FirestoreService.INSTANCE.setSelectedDepartment(it);
        // Clearing the user keeps a user picked under an earlier department from staying selected
        // alongside the new one.
        FirestoreService.INSTANCE.setSelectedUser(null);
        // Runs last, after both shared selection fields have been updated.
        this.fragment.updateHeader();
        return Unit.INSTANCE;
    }
}
