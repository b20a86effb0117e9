/*
 * Error callback shared as one static instance: it ignores the exception it gets, asks
 * FirestoreService to clear the survey, and returns Unit.
 */
package app.company.survey;

import com.seltera.beaconforce.data.FirestoreService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SurveyErrorHandler extends Lambda<Unit> implements Function1<Exception, Unit> {
    public static final SurveyErrorHandler INSTANCE = new SurveyErrorHandler();

    public SurveyErrorHandler() {
        super(1);
    }

    @Override
    public Unit invoke(Exception exception) {
        FirestoreService.INSTANCE.clearSurvey();
        return Unit.INSTANCE;
    }
}
