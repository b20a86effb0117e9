/*
 * Spinner listener that hands each selected position, along with the languages adapter fixed at
 * construction, to the survey start fragment's selectLanguage.
 */
package app.company.survey;

import android.view.View;
import android.widget.AdapterView;

import com.seltera.beaconforce.presentation.company.survey.SurveyStartFragment;
import com.seltera.beaconforce.presentation.questions.LanguagesSpinnerAdapter;

import org.jetbrains.annotations.Nullable;

public final class LanguageSelectionListener implements AdapterView.OnItemSelectedListener {
    public final LanguagesSpinnerAdapter adapter;
    public final SurveyStartFragment startFragment;

    public LanguageSelectionListener(SurveyStartFragment surveyStartFragment, LanguagesSpinnerAdapter languagesSpinnerAdapter) {
        this.startFragment = surveyStartFragment;
        this.adapter = languagesSpinnerAdapter;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(@Nullable AdapterView<?> adapterView, @Nullable View view, int position, long id) {
        // Android can also report a selection when the spinner is first laid out, and that
        // selection reaches selectLanguage the same way.
        this.startFragment.selectLanguage(position, this.adapter);
    }

    /**
     * A cleared selection makes no call to the fragment.
     */
    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(@Nullable AdapterView<?> adapterView) {
    }
}
