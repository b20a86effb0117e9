/*
 * When the terms fail to load, reveals the terms link button and hides the progress spinner. The
 * exception itself is not inspected.
 */
package app.onboard;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.onboarding.OnboardTermsFragment;

public final class TermsLoadFailureListener implements com.google.android.gms.tasks.OnFailureListener {

    public final OnboardTermsFragment termsFragment;

    public TermsLoadFailureListener(OnboardTermsFragment termsFragment) {
        this.termsFragment = termsFragment;
    }

    @Override
    public final void onFailure(Exception e) {
        View root = termsFragment.getView();
        // A fragment without a view, as after its view has been destroyed, leaves the page
        // untouched.
        if (root == null) {
            return;
        }
        ((Button) root.findViewById(R.id.btnLinkTerms)).setVisibility(View.VISIBLE);
        root = termsFragment.getView();
        ((ProgressBar) (root == null ? null : root.findViewById(R.id.progress))).setVisibility(View.GONE);
    }
}
