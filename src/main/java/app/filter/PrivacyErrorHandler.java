/*
 * Error callback for the teams flow load. When the error text reports a privacy limit, it shows
 * the privacy chart message filled with the localized word for teams; otherwise it shows the
 * generic error. Both go through the fragment's showMessage.
 */
package app.filter;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.teams.TeamsFlowFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PrivacyErrorHandler
        extends Lambda<Unit>
        implements Function1<Exception, Unit> {
    // field 'fragment' points to the host fragment
    public final TeamsFlowFragment fragment;

    public PrivacyErrorHandler(TeamsFlowFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Exception error) {
        // No context means the fragment is detached and its resources cannot be read, so nothing
        // is shown.
        if (this.fragment.getContext() == null) return Unit.INSTANCE;
        Exception exception = error;
        String languageError = exception.getLocalizedMessage();
        // This is a case-sensitive match; a null message takes the generic branch.
        boolean isPrivacyError = languageError != null
                && kotlin.text.StringsKt.contains(languageError,
                "privacy-error-min",
                false);
        String err;
        if (isPrivacyError) {
            String privacyErrorFormat = this.fragment.getResources()
                    .getString(R.string.chart_unavailable_privacy);
            String teams = this.fragment.getResources().getString(R.string.teams);
            // Each "(0)" in the format becomes the teams string. For example, "(0) is hidden"
            // turns into "Teams is hidden".
            err = kotlin.text.StringsKt.replace(privacyErrorFormat,
                    "(0)", teams, false);
            this.fragment.showMessage(err);
        } else {
            err = this.fragment.getResources()
                    .getString(R.string.generic_error);
            this.fragment.showMessage(err);
        }
        return Unit.INSTANCE;
    }
}
