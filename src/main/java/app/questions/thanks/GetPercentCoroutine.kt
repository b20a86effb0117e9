package app.questions.thanks

import app.questions.answer.QuestionEngine
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.data.network.model.Resource
import e.t.w
import i.o.e_2
import io.sentry.Sentry

suspend fun getPercent(collector: w<Resource<Double>>) {
    // Loading is emitted before any read, so the collector sees it first.
    collector.a(Resource.loading())

    try {
        val percent = if(FirestoreService.beaconforceUser.isValid()) {
            val answerDates = e_2.G(FirestoreService.beaconforceUser.answerDates)
            QuestionEngine.computeProgress(answerDates)
        } else {
            FirestoreService.beaconforceUser.validPercent
        } * 100f
        collector.a(Resource.success(percent))
    } catch (e: Exception) {
        Sentry.captureException(e.fillInStackTrace())
        collector.a(Resource.error(e))
        e.printStackTrace()
    }
}
