/*
 * Reloads the terms in the selected language each time the language spinner's selection changes.
 */
package app.onboard;

import android.view.View;
import android.widget.AdapterView;

import com.seltera.beaconforce.presentation.onboarding.OnboardTermsFragment;
import com.seltera.beaconforce.presentation.questions.LanguagesSpinnerAdapter;

import org.jetbrains.annotations.Nullable;

public final class TermsSpinnerListener implements AdapterView.OnItemSelectedListener {
    public TermsSpinnerListener(
        OnboardTermsFragment fragment,
        LanguagesSpinnerAdapter adapter
    ) {
        this.fragment = fragment;
        this.adapter = adapter;
    }
    public final OnboardTermsFragment fragment;
    public final LanguagesSpinnerAdapter adapter;

    @Override
    public void onItemSelected(@Nullable AdapterView<?> parent, @Nullable View view, int position, long id) {
            // The spinner position is passed straight through, so loadTerms must use the same item
            // order as the adapter; the adapter field is not read here.
            this.fragment.loadTerms(position);
    }

    @Override
    public void onNothingSelected(@Nullable AdapterView<?> parent) {
    }

}
