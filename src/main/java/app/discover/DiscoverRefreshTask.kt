/*
 * Reloads one Discover tab from the cached content and stops its pull-to-refresh spinner. The task
 * runs on the tab's fragment: it replaces the fragment's category with the current cached copy,
 * then rebuilds the list adapter.
 */
package app.discover

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.ContentService
import com.seltera.beaconforce.domain.models.ContentCategory
import com.seltera.beaconforce.presentation.discover.DiscoverTabFragment

class DiscoverRefreshTask(private val fragment: DiscoverTabFragment): Runnable {

    @Override
    override fun run() {
        // A tab with no category, or with an empty id, skips the reload. Only the spinner is
        // stopped.
        val categoryId = fragment.category?.id ?: ""
        if (categoryId.isNotEmpty()) {

            // This can set the category to null if the id is no longer in the cache. In that case
            // the list is left as it was.
            fragment.category = ContentService.content[categoryId]

            val category = fragment.category
            // A null view means the fragment has no layout, so there is nothing to update.
            if (category != null && fragment.view != null) {


                val mediaList = category.media.sortedWith(ContentSortComparator())

                val contentAdapter = ContentAdapter(
                        fragment.requireContext(),
                        mediaList,
                        fragment.language,
                        "",
                        true,
                        ContentClickHandler(fragment))
                // Each refresh builds a fresh adapter rather than updating the old one.
                fragment.requireView().findViewById<RecyclerView>(R.id.lstContent).adapter = contentAdapter
                (fragment.requireView().findViewById<RecyclerView>(R.id.lstContent).adapter as ContentAdapter).notifyDataSetChanged()
            }
        }

        // This runs whether or not the reload happened, so the spinner stops in every case where
        // the view exists.
        if (fragment.view?.findViewById<View>(R.id.swipeContainer) != null)
            fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = false
    }
}
