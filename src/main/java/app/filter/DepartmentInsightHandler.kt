/*
 * Turns one department insight into list sections for the insights screen. The date text is posted
 * to the UI thread first. Highlight, hotspot and suggestion sections are then appended to the
 * shared sections list in that order, and an InsightsUiUpdater with that list is posted to the UI
 * thread.
 */
package app.filter

import android.widget.TextView
import com.seltera.beaconforce.R
import com.seltera.beaconforce.domain.models.CounselMode
import com.seltera.beaconforce.domain.models.DepartmentInsight
import com.seltera.beaconforce.domain.models.Section
import com.seltera.beaconforce.presentation.teams.TeamsInsightsFragment
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class DepartmentInsightHandler(
    private val fragment: TeamsInsightsFragment,
    private val sections :ArrayList<Section>
) : Function1<DepartmentInsight, Unit> {

    override fun invoke(insight: DepartmentInsight) {
        // Resources and strings below need an attached fragment, so a detached one drops the
        // insight.
        if (fragment.context == null) return

        // A null date skips the date text and is passed on as null to InsightsUiUpdater.
        val insightsDate = insight.date?.toDate()

        // Insight date time
        if (insightsDate != null) {
            // Perform formatting
            val formatter = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
            val insightsDateString = formatter.format(insightsDate) ?: ""
            // View changes must run on the UI thread, so the formatted text is posted rather than
            // set here.
            fragment.activity?.runOnUiThread { fragment.view?.findViewById<TextView>(R.id.insightsDateText)?.text = insightsDateString }
        }

        // Add positive section
        val positive = insight.positive
        if (positive != null) {
            val highlight = CounselMode.transformString(fragment.resources,  R.string.insights_team_highlight)
            val highlightDetail = fragment.getString(R.string.insights_team_highlight_detail)
            val positiveSection = Section(
                highlight,
                highlightDetail,
                R.string.fa_medal_solid,
                arrayOf(positive.acknowledge)
            )
            sections.add(positiveSection)
        }

        // Add negative section
        val negative = insight.negative
        if (negative != null) {
            val hotspot =  CounselMode.transformString(fragment.resources,  R.string.insights_team_hotspot)
            val hotspotDetail =  CounselMode.transformString(fragment.resources, R.string.insights_team_hotspot_detail)
            val negativeSection = Section(
                hotspot,
                hotspotDetail,
                R.string.fa_bullseye_solid,
                arrayOf(negative.develop)
            )
            sections.add(negativeSection)

            // A suggestion is added only alongside a hotspot, and only for a positive tryThis;
            // zero or negative values add nothing.
            if (insight.tryThis > 0) {
                // Add suggestion
                val suggestion =  fragment.getString(R.string.insights_team_suggested_action)
                var suggestionDetail =  CounselMode.transformString(fragment.resources, R.string.insights_team_action_detail)

                // The map is keyed by the number as text, so a tryThis of 3 looks up "3"; the !!
                // below throws if that key has no entry.
                val tryThisKey = insight.tryThis.toString()
                val suggestedSection = Section(
                    suggestion,
                    suggestionDetail,
                    R.string.fa_star,
                    arrayOf(negative.tryMap[tryThisKey]!!)
                )
                sections.add(suggestedSection)
            }

        }

        // The list is appended to and never cleared here, so it holds whatever it already had plus
        // up to three new sections.
        fragment.activity?.runOnUiThread(InsightsUiUpdater(fragment, sections, insight, insightsDate))

    }
}
