/*
 * Callback that takes a string and ignores it. It refreshes the survey list registered in
 * FirestoreService, logs a survey_response event to Amplitude with the survey id, and then posts a
 * SurveyNextPageTask for the page fragment to the UI thread.
 */
package app.company.survey;

import android.app.Activity;
import android.content.Context;

import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.BaseFragment;
import com.seltera.beaconforce.presentation.company.survey.SurveyListFragment;
import com.seltera.beaconforce.presentation.company.survey.SurveyPageFragment;
import com.seltera.beaconforce.presentation.dashboard.survey.SurveyCardFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SurveyResponseCallback extends Lambda<Unit> implements Function1<String, Unit> {
    public final SurveyPageFragment surveyFragment;
    public final String surveyId;

    public SurveyResponseCallback(SurveyPageFragment surveyPageFragment, String surveyId) {
        super(1);
        this.surveyFragment = surveyPageFragment;
        this.surveyId = surveyId;
    }

    @Override
    public Unit invoke(String value) {
        BaseFragment surveyList = FirestoreService.INSTANCE.getSurveyList();
        if (surveyList != null) {
            // Only these two list types are refreshed, each checked on its own; a registered list
            // of any other type is left as is.
            if (surveyList instanceof SurveyListFragment) {
                ((SurveyListFragment) surveyList).loadSurveys();
            }
            if (surveyList instanceof SurveyCardFragment) {
                ((SurveyCardFragment) surveyList).loadSurveys();
            }
        }
        Context context = this.surveyFragment.getContext();
        Unit result = null;
        // Logging is skipped when the fragment has no context, such as after it is detached.
        if (context != null) {
            String id = this.surveyId;
            Map<String, String> properties = new LinkedHashMap<>();
            properties.put("survey_id", id);
            if (properties.isEmpty()) {
                com.amplitude.api.Amplitude.getInstance().logEvent("survey_response", null);
            } else {
                com.amplitude.api.Amplitude.getInstance().logEvent("survey_response", new JSONObject(properties));
            }
        }
        Activity lifecycleActivity = this.surveyFragment.getActivity();
        // The next-page task is posted only when the fragment has an activity; only then does this
        // return Unit, and otherwise it returns null.
        if (lifecycleActivity != null) {
            lifecycleActivity.runOnUiThread(new SurveyNextPageTask(this.surveyFragment));
            result = Unit.INSTANCE;
        }
        return result;
    }
}
