package app.company.survey;

import com.seltera.beaconforce.data.FirestoreService;

import i.Unit;
import i.s.b.Function1;
import i.s.c.Lambda;

/**
 * Shared failure handler. Any exception is ignored and the current survey is cleared, so the user
 * starts over.
 */
public final class SurveyErrorHandler extends Lambda implements Function1<Exception, Unit> {
    public static final SurveyErrorHandler INSTANCE = new SurveyErrorHandler();

    public SurveyErrorHandler() {
        super(1);
    }

    @Override
    public Unit invoke(Exception exception) {
        FirestoreService.INSTANCE.clearSurvey();
        return Unit.a;
    }
}
