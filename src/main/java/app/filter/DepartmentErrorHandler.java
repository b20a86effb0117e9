/*
 * Error callback for a department's data load. When the error text marks a privacy limit, it shows
 * a privacy message naming the department; otherwise it shows a generic error. Both go through the
 * flow fragment.
 */
package app.filter;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.domain.models.Department;
import com.seltera.beaconforce.presentation.teams.TeamsFlowFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DepartmentErrorHandler
        extends Lambda<Unit>
        implements Function1<Exception, Unit> {

    public final TeamsFlowFragment fragment;
    public final Department department;

    public DepartmentErrorHandler(TeamsFlowFragment fragment,
                           Department department) {
        // Passes arity 1 to Kotlin's Lambda base, matching Function1.
        super(1);
        this.fragment = fragment;
        this.department =department;
    }

    @Override
    public Unit invoke(Exception error) {
        // Returns without showing anything once the fragment has no context, since getResources
        // needs an attached fragment.
        if (this.fragment.getContext() == null) return Unit.INSTANCE;
        Exception exception = error;
        String languageError = exception.getLocalizedMessage();
        // This is a case-sensitive substring test. A null localized message counts as not a
        // privacy error and falls to the generic branch.
        boolean isPrivacyError = languageError != null
                && kotlin.text.StringsKt.contains(languageError,
                "privacy-error-min",
                false);
        String err;
        if (isPrivacyError) {
            String privacyErrorFormat =
                    this.fragment.getResources().getString(R.string.chart_unavailable_privacy);
            String departName = this.department.getDisplayName();
            // Every "(0)" in the format is replaced. For example, "(0) is hidden" with the display
            // name Sales becomes "Sales is hidden".
            err = kotlin.text.StringsKt.replace(privacyErrorFormat,
                    "(0)", departName, false);
            this.fragment.showMessage(err);
        } else {
            err = this.fragment.getResources().getString(R.string.generic_error);
            this.fragment.showMessage(err);
        }
        return Unit.INSTANCE;
    }
}
