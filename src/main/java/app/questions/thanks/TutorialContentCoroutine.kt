/*
 * Picks at most one tutorial category per calendar day from the cached last order and date,
 * emitting loading first; null means one was already picked today or none has that order, and
 * exceptions go to Sentry.
 */
package app.questions.thanks

import com.seltera.beaconforce.data.CacheService
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.data.network.model.Resource
import com.seltera.beaconforce.domain.models.ContentCategory
import com.seltera.beaconforce.domain.models.ContentCategoryType
import com.google.firebase.Timestamp
import androidx.lifecycle.LiveDataScope
import io.sentry.Sentry
import java.util.Calendar
import java.util.Date

suspend fun getTutorialContentToday(collector: LiveDataScope<Resource<ContentCategory?>>) {
    collector.emit(Resource.loading())
    try {
        val today = Date()
        var order = 0L
        var isToday = false

        val tutorial = CacheService.cache.tutorial
        if (tutorial?.isNotEmpty() == true ) {
            // If either key is missing, order stays 0 and isToday false, so order 1 is looked up
            // next.
            if(tutorial["lastOrder"] != null && tutorial["lastDate"] != null) {
                order = tutorial["lastOrder"] as Long
                val date = (tutorial["lastDate"] as Timestamp).toDate()

                val cal1 = Calendar.getInstance()
                val cal2 = Calendar.getInstance()
                cal1.time = today
                cal2.time = date

                // Matching day-of-year and year means 23:59 and 00:01 the next day differ.
                isToday =  cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR) && cal1.get(
                    Calendar.YEAR
                ) == cal2.get(Calendar.YEAR)
            }
        }

        if(!isToday) {

            order++

            // Only the tutorials, in a new list: the shared content list keeps its other categories
            val content = FirestoreService.content.filter { category: ContentCategory -> category.type == ContentCategoryType.tutorial }
            // The cache advances only while order fits the tutorial count; past it, each call
            // retries the same order, emitting null unless a category has that order.
            if( order <= content.size){
                CacheService.setTutorial(Pair(today, order))
            }
            val contentCategory : ContentCategory? = content.firstOrNull { it.order == order }
            collector.emit(Resource.success(contentCategory))
        }
        else {
            collector.emit(Resource.success(null))
        }

    } catch (e: Exception) {
        Sentry.captureException(e)
        collector.emit(Resource.error(e))
        e.printStackTrace()
    }
}
