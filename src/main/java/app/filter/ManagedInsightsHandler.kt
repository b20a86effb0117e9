/*
 * Builds two sections from managed insights: highlights from the acknowledge entries and hotspots
 * from the help entries. It appends them to the shared sections list in that order and posts an
 * InsightsAdapterRunnable with the list to the UI thread.
 */
package app.filter

import com.seltera.beaconforce.R
import com.seltera.beaconforce.domain.models.CounselMode
import com.seltera.beaconforce.domain.models.ManagedInsights
import com.seltera.beaconforce.domain.models.Section
import com.seltera.beaconforce.presentation.teams.TeamsInsightsFragment
import java.util.ArrayList

/**
 * Handler that builds the sections for the managed insights
 */
class ManagedInsightsHandler(private val fragment : TeamsInsightsFragment, val sections : ArrayList<Section>) :Function1<ManagedInsights, Unit> {

    override fun invoke(insights: ManagedInsights) {
        // Each source item is copied in order into its own list, whose array later becomes that
        // section's items.
        val helpList = arrayListOf<Any>()
        val acknowledgeList = arrayListOf<Any>()

        for (len in insights.help) {
            helpList.add(len)
        }

        for (len in insights.acknowledge) {
            acknowledgeList.add(len)
        }

        // Add section for acknowledge highlights
        val highlights = CounselMode.transformString(fragment.resources, R.string.highlights)
        val insightsAcknowledge = CounselMode.transformString(fragment.resources, R.string.insights_acknowledge_team_description)
        val acknowledgeSection = Section(
            highlights,
            insightsAcknowledge,
            R.string.fa_medal_solid,
            acknowledgeList.toTypedArray()
        )
        // Both sections are added even when empty, and nothing clears the list here, so earlier
        // sections stay ahead of them.
        sections.add(acknowledgeSection)

        // Add section for help hotspots
        val hotspots = CounselMode.transformString(fragment.resources, R.string.hotspots)
        val insightsTeamsHelp = CounselMode.transformString(fragment.resources, R.string.insights_teams_help_description)
        val helpSection = Section(
            hotspots,
            insightsTeamsHelp,
            R.string.fa_bullseye_solid,
            helpList.toTypedArray()
        )
        sections.add(helpSection)

        // The runnable receives the same list object that was appended to, not a copy.
        fragment.activity?.runOnUiThread(InsightsAdapterRunnable(fragment, sections))
    }
}
