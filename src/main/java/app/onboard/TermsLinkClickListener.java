/*
 * Opens the selected terms document's URL through a view intent when the terms link is clicked. If
 * the fragment has no terms selected, it does nothing.
 */
package app.onboard;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.seltera.beaconforce.presentation.onboarding.OnboardTermsFragment;

public final class TermsLinkClickListener implements View.OnClickListener {

    public final OnboardTermsFragment termsFragment;

    public TermsLinkClickListener(OnboardTermsFragment termsFragment) {
        this.termsFragment = termsFragment;
    }

    @Override
    public final void onClick(View view) {
        if (termsFragment.selectedTerms == null) {
            return;
        }
        Uri uri = Uri.parse(termsFragment.selectedTerms.getUrl());
        Intent browser = new Intent(Intent.ACTION_VIEW, uri);
        termsFragment.startActivity(browser);
    }
}
