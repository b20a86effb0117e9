package app.questions.answer

import com.seltera.beaconforce.data.FirestoreService
import java.util.Calendar
import java.util.Date

/** Rules of the daily questions: progress toward the required answers and the daily allowance. */
class QuestionEngine {
    companion object {
        /** Share of the required answers given so far, 0 to 1 (NaN when none are required and none given). */
        fun computeProgress(answerDates: List<Date>): Double {
            return minOf(1.0, answerDates.size.toDouble() / FirestoreService.answersRequired)
        }

        /** True while the user has given fewer answers today than the daily count allows. */
        fun isQuestionAllowed(): Boolean {
            val today = Calendar.getInstance()
            val day = Calendar.getInstance()
            // answerMap holds every answer, including one just given whose write is still pending.
            val answeredToday = FirestoreService.answerMap.values.count {
                day.time = it.date
                day.get(Calendar.YEAR) == today.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
            }
            return answeredToday < FirestoreService.perDay()
        }
    }
}
