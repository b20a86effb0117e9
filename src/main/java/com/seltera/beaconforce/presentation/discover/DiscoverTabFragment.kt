/*
 * Lists one ContentCategory's media, with a language picker choosing the language for text and
 * links. category must be set before onViewCreated, which sets up the list, empty label, swipe
 * refresh and spinner. It then maps each category language code to a display name from a string
 * resource of the same name and preselects the device language. selectLanguage updates the label
 * and flag, then calls refreshContent, which rebuilds the adapter and message for that code.
 * openContent opens a tapped item in a WebDialogFragment or VideoDialogFragment, using the current
 * language.
 */
package com.seltera.beaconforce.presentation.discover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.discover.ContentAdapter
import app.discover.ContentOrderComparator
import app.discover.DiscoverSwipeRefreshListener
import app.discover.LanguageSelectListener
import app.discover.LanguageSpinnerClickListener
import app.discover.LanguageSpinnerTriggerListener
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.ContentService
import com.seltera.beaconforce.domain.models.Content
import com.seltera.beaconforce.domain.models.ContentCategory
import com.seltera.beaconforce.presentation.BaseFragment
import com.seltera.beaconforce.presentation.dashboard.WebDialogFragment
import com.seltera.beaconforce.presentation.questions.LanguagesSpinnerAdapter

class DiscoverTabFragment : BaseFragment() {
    /**
     * Assigned only when the list view and category both exist; reading it otherwise throws.
     */
    lateinit var viewManager: LinearLayoutManager
    @JvmField var category: ContentCategory? = null
    /**
     * Copied from category in onViewCreated; if empty, the picker is hidden.
     */
    var availableLanguages: ArrayList<String> = ArrayList()

    /**
     * Maps display name to code. Insertion order follows availableLanguages, so spinner positions
     * match the key order; two codes with the same display name share one entry.
     */
    var languageNames: LinkedHashMap<String, String> = LinkedHashMap()
    /**
     * Read by openContent to pick URLs and titles.
     */
    var language = "en"

    override fun getLayoutId(): Int = R.layout.fragment_discover_tab

    /**
     * Maps a negative index to 0, so "no locale match" (-1) selects the first entry. The index
     * must be below languageNames.size.
     */
    fun selectLanguage(index: Int, adapter: LanguagesSpinnerAdapter) {
        if (languageNames.isEmpty()) return
        val useIndex = when {
            index >= 0 -> index
            else -> 0
        }
        // Keys are turned into an array to index by position. The key is the shown name, and its
        // value is the code passed to refreshContent.
        val key = languageNames.keys.toTypedArray()[useIndex]
        val value = languageNames[key]

        val txtLanguage = requireView().findViewById<TextView>(R.id.txtLanguage)
        txtLanguage.text = key

        val imgLanguage = requireView().findViewById<ImageView>(R.id.imgLanguage)
        // The flag comes from the adapter at the same position as the name.
        val drawableId = adapter.getFlagResId(useIndex)
        imgLanguage.setImageResource(drawableId)

        refreshContent(value)
    }

    fun refreshContent(
        selectedLanguage: String?
    ) {
        val r = category

        // A null code leaves language unchanged and skips the rebuild.
        if (selectedLanguage != null) {
            this.language = selectedLanguage
        }

        if (null != r && selectedLanguage != null) {
            val sortedCategoryDict =
                r.media.asIterable().sortedWith(OrderComparator<Content>())
            // first() throws if the category lists no languages.
            val fallbackLanguage: String = r.availableLanguages.first()
            // Each call builds a new adapter that replaces the previous one. Taps go to
            // openContent with this fragment.
            val contentAdapter = ContentAdapter(
                requireContext(),
                sortedCategoryDict,
                selectedLanguage,
                fallbackLanguage,
                true
            ) { content: Content -> openContent(this, content) }

            requireView().findViewById<RecyclerView>(R.id.lstContent).adapter =
                contentAdapter
            (requireView().findViewById<RecyclerView>(R.id.lstContent).adapter as ContentAdapter).notifyDataSetChanged()

            val message = r.getMessage(selectedLanguage)
            val txtMessage = requireView().findViewById<TextView>(R.id.txtMessage)
            txtMessage.text = message
        }
    }

    class OrderComparator<T> : java.util.Comparator<T> {
        /**
         * Both values are cast to Content, so any other element type throws ClassCastException.
         */
        override fun compare(lValue: T, rValue: T): Int {
            return compareValues(
                (lValue as Content).order,
                (rValue as Content).order
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val btnLanguage = requireView().findViewById<ImageView>(R.id.imgLanguage)
        // Both the flag and the label are wired to open the language picker.
        btnLanguage.setOnClickListener(LanguageSpinnerClickListener(this))
        val navOptionTitle = requireView().findViewById<TextView>(R.id.txtLanguage)
        navOptionTitle.setOnClickListener(LanguageSpinnerTriggerListener(this))

        val swipeLayout: SwipeRefreshLayout = requireView().findViewById(R.id.swipeContainer)
        swipeLayout.setOnRefreshListener(
            DiscoverSwipeRefreshListener(
                this
            )
        )
        val r = category

        // Without a list view or category, availableLanguages keeps its old value (empty by
        // default), so the picker is hidden below.
        if (null != requireView().findViewById<View>(R.id.lstContent) && null != r) {
            // use a linear layout manager
            viewManager = LinearLayoutManager(requireContext())
            val lstContent = requireView().findViewById<RecyclerView>(R.id.lstContent)
            lstContent?.setHasFixedSize(true)

            // use a linear layout manager
            requireView().findViewById<RecyclerView>(R.id.lstContent)?.layoutManager =
                viewManager

            // This sorted list is only used to decide whether the empty label shows.
            val sortedCategoryDict =
                r.media.asIterable().sortedWith(ContentOrderComparator<Content>())

            val txtEmpty = requireView().findViewById<TextView>(R.id.txtEmpty)
            txtEmpty?.visibility = when {
                sortedCategoryDict.count() > 0 -> View.GONE
                else -> View.VISIBLE
            }

            // Takes the category's own list, not a copy.
            availableLanguages = r.availableLanguages
        }

        when {
            // With no languages, the controls are hidden and no adapter is set on the list.
            availableLanguages.size < 1 -> {
                requireView().findViewById<ImageView>(R.id.imgLanguage).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.txtLanguage).visibility = View.GONE
                requireView().findViewById<Spinner>(R.id.spinLanguage).visibility = View.GONE
            }
            else -> {
                languageNames.clear()
                if (context != null) {
                    for (short in availableLanguages) {
                        // Looks up a string resource named exactly as the code; 0 means none, and
                        // that code is left out.
                        val stringId = requireContext().resources.getIdentifier(
                            short,
                            "string",
                            requireContext().packageName
                        )
                        if (stringId > 0) {
                            val full = context?.resources?.getString(stringId)
                            if (!full.isNullOrEmpty()) {
                                languageNames[full] = short
                            }
                        }
                    }
                }

                val langSpinner = requireView().findViewById<Spinner>(R.id.spinLanguage)
                // With no spinner, the method returns before preselecting a language.
                when (langSpinner) {
                    null -> {
                        return
                    }
                    else -> {
                        requireView().findViewById<ImageView>(R.id.imgLanguage).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.txtLanguage).visibility =
                            View.VISIBLE
                        langSpinner.visibility = View.VISIBLE
                        val adapter = LanguagesSpinnerAdapter(
                            requireContext(),
                            R.layout.spinner_image_layout,
                            1,
                            languageNames
                        )
                        adapter.setDropDownViewResource(R.layout.spinner_image_layout)

                        langSpinner.adapter = adapter

                        langSpinner.isSelected = false
                        langSpinner.setSelection(0, true)

                        langSpinner.onItemSelectedListener =
                            LanguageSelectListener(
                                this,
                                adapter
                            )

                        val configuration =
                            requireContext().resources.configuration
                        // API 24 and up read the first locale of the list; older versions use the
                        // single deprecated locale.
                        val localeCode: String = when {
                            android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N -> configuration.locales[0].language
                            else -> {
                                @Suppress("DEPRECATION")
                                configuration.locale.language
                            }
                        }

                        // Finds the first position whose code equals the device language. Example:
                        // codes de, en named Deutsch and English with device language "en" give
                        // index 1.
                        var selectedIndex = -1

                        languageNames.values.forEachIndexed { index, element ->
                            if (selectedIndex < 0 && element == localeCode) {
                                selectedIndex = index
                            }
                        }

                        // On a match, refreshContent runs again with the same code. With no match,
                        // selectLanguage has already loaded the first entry. With no resolvable
                        // names, selectLanguage returns early and the first raw code is used.
                        selectLanguage(selectedIndex, adapter)
                        if (selectedIndex >= 0) refreshContent(localeCode)
                        else if (languageNames.isEmpty()) refreshContent(availableLanguages[0])
                    }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun openContent(fragment: DiscoverTabFragment, content: Content ) {
            // The view is recorded before any dialog opens.
            ContentService.viewContent(content.categoryId, content.id)
            // ordinal 0 opens an article, 1 a video
            when (content.type.ordinal) {
                0 -> {
                    val url = content.getUrl(fragment.language)
                    // An empty URL opens nothing.
                    if (url.isNotEmpty()) {
                        val dialog = WebDialogFragment()
                        dialog.url = url
                        dialog.title = content.getTitle(fragment.language)
                        // Shown immediately on the parent fragment manager, under a fixed tag.
                        dialog.showNow(fragment.parentFragmentManager, "ArticleDialogFragment")
                    }
                }
                1 -> {
                    val embedUrl = content.getEmbedUrl(fragment.language)
                    // An embed URL is preferred and shown in a WebDialogFragment. Without one, the
                    // plain URL plays in a VideoDialogFragment.
                    if (embedUrl.isNullOrEmpty()) {
                        val url = content.getUrl(fragment.language)
                        if (url.isNotEmpty()) {
                            val dialog = VideoDialogFragment()
                            dialog.videoUrl = url
                            dialog.showNow(fragment.parentFragmentManager, "VideoDialogFragment")
                        }
                    } else {
                        val dialog = WebDialogFragment()
                        dialog.url = embedUrl
                        dialog.title = content.getTitle(fragment.language)
                        dialog.showNow(fragment.parentFragmentManager, "WebDialogFragment")
                    }
                }
            }
        }
        const val defaultIndex: Int = 0
    }
}
