/*
 * Emits loading, then the user's progress as a percentage, into a LiveData scope; any exception is
 * sent to Sentry and emitted as an error.
 */
package app.questions.thanks

import app.questions.answer.QuestionEngine
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.data.network.model.Resource
import androidx.lifecycle.LiveDataScope
import io.sentry.Sentry

suspend fun getPercent(collector: LiveDataScope<Resource<Double>>) {
    collector.emit(Resource.loading())

    try {
        // The trailing * 100f scales whichever branch's value is chosen, so 0.42 becomes 42.0.
        val percent = if(FirestoreService.beaconforceUser.isValid) {
            val answerDates = FirestoreService.beaconforceUser.answerDates.toList()
            QuestionEngine.computeProgress(answerDates)
        } else {
            FirestoreService.beaconforceUser.validPercent
        } * 100f
        collector.emit(Resource.success(percent))
    } catch (e: Exception) {
        Sentry.captureException(e)
        collector.emit(Resource.error(e))
        e.printStackTrace()
    }
}
