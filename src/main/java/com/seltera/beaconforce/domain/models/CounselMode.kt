/*
 * Replaces selected string resources with counselling wording when FirestoreService.counselMode is
 * on; the object's constant strings are the replacement texts. transformString always loads the
 * resource text first, so any id not handled below comes back unchanged. For a few ids, arg
 * changes the result. An Int arg is a count, and a count of 1 takes a singular form made by
 * dropping the last character. A String arg names the calling screen. For teams, departments,
 * managers and employees, that singular form applies even with counsel mode off.
 */
package com.seltera.beaconforce.domain.models

import android.content.res.Resources
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService

object CounselMode {
    val tabLabel = "Counselees"
    val tabTitle = "My Counselees"
    val teamsSearch = "Groups"
    val usersSearch = "Individuals"
    val allSubtitle = "All Counselees"
    /**
     * Holds the same text as counselor, but it is used only for the teams label requested by
     * TeamsFlowFragment.
     */
    val group = "Counselor"
    val counselor = "Counselor"    // managers
    val counselGroup = "Counsel Group"
    val selectDepartment = "Select a Counselor"
    val deptEdit = "Counselor changes require your company’s approval. Contact us through the HELP section to submit your change request"
    val onboardAccount = "Counselor"
    val insightViewing = "You are viewing aggregate insights for all your counselees"
    val teamHighlights = "Group Highlights"
    val teamHotspots = "Group Hotspots"
    val teamHighlightsSubtext = "Leverage this small win to boost motivation"
    val singleHotspotSubtext = "Focus on this pillar to help improve your counselees’ performance"
    val multiHotspotSubtext = "Counselee Groups that had negative trends in their Beaconforce data"
    val multiHighlightsSubtext = "Counselee Groups that had positive trends in their Beaconforce data"
    val insightOverview = "A summary of all your Counselees' data"
    val actionSubtext = "Try these recommended micro-actions to help improve your group's hotspot"

    /**
     * Any id or arg case that matches no branch keeps the resource text loaded below.
     */
    fun transformString(resources: Resources, stringId: Int, arg: Any? = null):String {
        var transformedValue:String
        // The mode is read on every call, so a change to counselMode shows on the next lookup
        // without any cached result.
        val enabled = FirestoreService.counselMode
        transformedValue = resources.getString(stringId)

        when (stringId) {
            // This branch ignores arg, so user gives "Individuals" in counsel mode even for a
            // count of 1.
            R.string.user -> if (enabled) transformedValue = usersSearch
            R.string.teams -> {
                when (arg) {
                    is Int -> {
                        // A count of 1 takes the dropLast(1) form even with counsel mode off. With
                        // it on, the value is replaced below, again using that form for 1.
                        if (arg == 1) {
                            transformedValue = transformedValue.dropLast(1)
                        }
                        if (enabled) {
                            transformedValue = if (arg == 1) teamsSearch.dropLast(1) else teamsSearch
                        }
                    }
                    is String -> {
                        if (enabled) {
                            // Only these two screen names are recognised; any other String leaves
                            // the resource text even in counsel mode.
                            if (arg == "MainActivity") {
                                transformedValue = tabTitle
                            } else if (arg == "TeamsFlowFragment") {
                                transformedValue = group
                            }
                        }
                    }
                    else -> if (enabled) {
                        // A null arg, or any type other than Int or String, gives the tab label
                        // "Counselees" in counsel mode.
                        transformedValue = tabLabel
                    }
                }
            }
            R.string.departments -> {
                when (arg) {
                    is Int -> {
                        // Unlike teams, counsel mode gives counselGroup for every count, with no
                        // dropLast(1) form for 1.
                        if (enabled) {
                            transformedValue = counselGroup
                        } else if (arg == 1) {
                            transformedValue = transformedValue.dropLast(1)
                        }
                    }
                    else -> if (enabled) transformedValue = counselGroup
                }
            }
            R.string.team -> if (enabled) transformedValue = teamsSearch
            R.string.department -> if (enabled) transformedValue = counselGroup
            R.string.all_teams -> if (enabled) transformedValue = allSubtitle
            R.string.my_teams -> if (enabled) transformedValue = tabLabel
            R.string.onboard_select_message -> if (enabled) transformedValue = selectDepartment
            R.string.department_info -> if (enabled) transformedValue = deptEdit
            // This gives the lowercase form "select a counselor", while the deptmanager
            // placeholder below keeps the capitalised text.
            R.string.onboard_department_placeholder -> if (enabled) transformedValue = selectDepartment.lowercase()
            R.string.onboard_deptmanager_placeholder -> if (enabled) {
                transformedValue = selectDepartment
            }
            // This mirrors departments. In counsel mode, every count gives "Counselor", and only
            // when the mode is off does a count of 1 drop the last character.
            R.string.managers -> {
                when (arg) {
                    is Int -> {
                        if (enabled) {
                            transformedValue = counselor
                        } else if (arg == 1) {
                            transformedValue = transformedValue.dropLast(1)
                        }
                    }
                    else -> if (enabled) {
                        transformedValue = counselor
                    }
                }
            }
            R.string.insight_viewing -> if (enabled) transformedValue = insightViewing
            R.string.insights_team_highlight -> if (enabled) transformedValue = teamHighlights
            R.string.insights_team_hotspot -> if (enabled) transformedValue = teamHotspots
            R.string.insights_team_hotspot_detail -> if (enabled) transformedValue = singleHotspotSubtext
            // Both hotspots and insights_team_hotspot map to the same "Group Hotspots" text.
            R.string.hotspots -> if (enabled) transformedValue = teamHotspots
            R.string.insights_acknowledge_team_description -> if (enabled) transformedValue = multiHighlightsSubtext
            R.string.insights_teams_help_description -> if (enabled) transformedValue = multiHotspotSubtext
            R.string.insight_overview -> if (enabled) transformedValue = insightOverview
            R.string.employees -> {
                // Unlike teams, a null or non-Int arg leaves the employees resource unchanged even
                // in counsel mode. For an Int arg in counsel mode, 1 gives "Individual" and 2
                // gives "Individuals".
                arg?.let {
                    when (it) {
                        is Int -> {
                            if (enabled) {
                                transformedValue = if (it == 1) usersSearch.dropLast(1) else usersSearch
                            } else if (it == 1) {
                                transformedValue = transformedValue.dropLast(1)
                            }
                        }
                        else -> {

                        }
                    }
                }
            }
            R.string.insights_team_action_detail -> if (enabled) transformedValue = actionSubtext
        }

        // When counsel mode is off and no count of 1 applies, this is the unmodified resource
        // string.
        return transformedValue
    }
}
