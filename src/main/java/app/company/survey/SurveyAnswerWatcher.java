/*
 * Watches the survey page's answer field. On each edit, it stores the field's text as a
 * SurveyResponse for the current question in the survey held by FirestoreService's survey dialog,
 * then sets whether the Next button is enabled. onTextChanged runs before afterTextChanged for the
 * same edit.
 */
package app.company.survey;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.domain.models.Survey;
import com.seltera.beaconforce.domain.models.SurveyQuestion;
import com.seltera.beaconforce.domain.models.SurveyResponse;
import com.seltera.beaconforce.presentation.company.survey.SurveyDialogFragment;
import com.seltera.beaconforce.presentation.company.survey.SurveyPageFragment;

import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class SurveyAnswerWatcher implements TextWatcher {
    public final SurveyPageFragment surveyPage;

    public SurveyAnswerWatcher(SurveyPageFragment surveyPageFragment) {
        this.surveyPage = surveyPageFragment;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(@NotNull Editable editable) {
        // Text made only of whitespace counts as empty; any other text enables Next, whatever the
        // question.
        if (kotlin.text.StringsKt.trim(editable).length() > 0) {
            View view = this.surveyPage.getView();
            ((Button) (view == null ? null : view.findViewById(R.id.btnNext))).setEnabled(true);
        } else if (this.surveyPage.currentQuestion != null && this.surveyPage.currentQuestion.isRequired()) {
            // Blank text disables Next only for a required question; for an optional question, or
            // when no question is set, the button keeps its current state.
            View view = this.surveyPage.getView();
            ((Button) (view == null ? null : view.findViewById(R.id.btnNext))).setEnabled(false);
        }
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(@NotNull CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(@NotNull CharSequence charSequence, int start, int before, int count) {
        View view = this.surveyPage.getView();
        // The answer is read from the field itself, not from the charSequence argument, and is
        // saved untrimmed, so whitespace-only text is still stored.
        String answer = ((EditText) (view == null ? null : view.findViewById(R.id.answerText))).getText().toString();
        SurveyQuestion surveyQuestion = this.surveyPage.currentQuestion;
        // currentQuestion must be set whenever the text changes, or this throws
        // NullPointerException.
        Objects.requireNonNull(surveyQuestion);
        SurveyResponse response = new SurveyResponse(surveyQuestion, answer, null);
        FirestoreService service = FirestoreService.INSTANCE;
        // Stores the answer in the survey currently held by the dialog
        if (service.getSurveyControler() != null) {
            SurveyDialogFragment surveyControler = service.getSurveyControler();
            Objects.requireNonNull(surveyControler);
            if (surveyControler.survey != null) {
                SurveyDialogFragment surveyControler2 = service.getSurveyControler();
                Objects.requireNonNull(surveyControler2);
                Survey survey = surveyControler2.survey;
                Objects.requireNonNull(survey);
                Map<String, SurveyResponse> responses = survey.getResponses();
                SurveyQuestion surveyQuestion2 = this.surveyPage.currentQuestion;
                Objects.requireNonNull(surveyQuestion2);
                // Answers are keyed by question id, so each edit replaces the earlier answer to
                // the same question; nothing is stored while the dialog or its survey is null.
                responses.put(surveyQuestion2.getId(), response);
            }
        }
    }
}
