/*
 * Shows a user search dialog with a close button and a list of results, sized to three quarters of
 * the screen height. A local listener on the SearchView debounces typing: each text change cancels
 * the pending job and starts a new one on the main dispatcher that waits 500 ms. Blank input
 * clears the list with an empty UserSearchAdapter. Input that is at least two characters after
 * trimming calls SearchService.search, and the promise result goes to SearchResultsHandler with
 * this fragment and the context.
 */
package com.seltera.beaconforce.presentation.company

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.company.SearchDismissClickListener
import app.company.SearchResultsHandler
import app.company.UserSearchAdapter
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.SearchService
import com.seltera.beaconforce.domain.models.BeaconforceUser
import com.seltera.beaconforce.presentation.BaseDialogFragment
import info.androidhive.fontawesome.FontDrawable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nl.komponents.kovenant.then

class SearchDialogFragment : BaseDialogFragment() {
    private val logTag = SearchDialogFragment::class.java.canonicalName

    override fun onResume() {
        // Applied before super.onResume on every resume; for example, a screen 2000 px tall gives
        // a full-width dialog 1500 px high.
        val percent = .75
        val percentHeight = resources.displayMetrics.heightPixels * percent
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, percentHeight.toInt())

        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping outside the dialog dismisses it.
        dialog?.setCanceledOnTouchOutside(true)
        val context = requireContext()
        val closeButtonIcon = FontDrawable(context, R.string.fa_times_solid, true, false)
        closeButtonIcon.setTextColor(ContextCompat.getColor(context, R.color.white))
        closeButtonIcon.setTextSize(15F)

        requireView().findViewById<ImageButton>(R.id.btnClose).setImageDrawable(closeButtonIcon)
        requireView().findViewById<ImageButton>(R.id.btnClose).setOnClickListener(SearchDismissClickListener(this))

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerSearchResults).layoutManager = layoutManager
        val searchView = requireView().findViewById<android.widget.SearchView>(R.id.searchView)

        // Implements both SearchView listener interfaces; the view found above is the framework
        // SearchView, so that interface is the one actually used.
        class QueryTextListener : SearchView.OnQueryTextListener,
                android.widget.SearchView.OnQueryTextListener {
            private val scope = CoroutineScope(Dispatchers.Main)
            // The pending debounced search, replaced on every text change.
            private var searchJob: Job? = null

            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false leaves submit handling to the SearchView.
                return false
            }

            override fun onQueryTextChange(query: String?): Boolean {
                // Cancelling during the delay drops the earlier text, so typing "ann" quickly runs
                // a single search for "ann".
                searchJob?.cancel()
                searchJob = scope.launch {
                    query ?: return@launch

                    // Wait for typing to pause before searching
                    delay(500)
                    var context : Context? = null
                    // The fragment may be detached when the delay ends, and then nothing is done.
                    context = this@SearchDialogFragment.context
                    Log.d(logTag, query)
                    val terms = query.trim()
                    if (context != null) {
                        // Trimmed whitespace-only input counts as blank and clears the results
                        // with a fresh empty adapter.
                        if (terms.isNullOrBlank()) {
                            val list = ArrayList<BeaconforceUser>()
                            val adapter = UserSearchAdapter(context, list)
                            requireView().findViewById<RecyclerView>(R.id.recyclerSearchResults).adapter = adapter
                            adapter.notifyDataSetChanged()
                        } else if (terms.isNotEmpty() && terms.length >= 2) {
                            val searchPromise = SearchService.search(query)
                            searchPromise.then(SearchResultsHandler(this@SearchDialogFragment, Ref.ObjectRef<Context>().apply { element = context }))
                        }
                    }
                }
                return false
            }
        }

        searchView.setOnQueryTextListener(QueryTextListener())
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_fragment_search
    }
}
