/*
 * Holds values used across the app: supported language codes, weekday names, a reminder action
 * string, a questions URI, the profile fields treated as required, and two lookups. flowZoneStyles
 * maps each flow zone key to the resources for its name, description and color. pillarShortName
 * turns a pillar key into its short label through TextHelper.
 */
package app.support;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import app.util.text.TextHelper;

import com.seltera.beaconforce.R;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** Application constants and enumerations. */
public final class AppConstants {
    /**
     * Shared instance through which the two lookup methods are called.
     */
    @NotNull
    public static final AppConstants INSTANCE = new AppConstants();

    /** List of language codes supported by the app. */
    @NotNull
    public static final ArrayList<String> SUPPORTED_LANGUAGES = CollectionsKt.arrayListOf(new String[]{"da", "en", "es", "pt", "it"});

    /** Array of 7 days of the week. */
    @NotNull
    public static final String WEEKDAYS[] = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    @NotNull
    public static final String REMINDER_ACTION = "com.seltera.beaconforce.alarm_daily_reminder";
    @NotNull
    public static final String QUESTIONS_URI = "bf://questions";
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;
    /**
     * Filled in by the static block at the end of the class.
     */
    @NotNull
    public static final List<String> REQUIRED_PROFILE_FIELDS;

    /**
     * Builds a new map on every call from five zone keys. Each Triple holds, in order, the ids of
     * the zone's title string, its description string and its color resource. Kotlin's mapOf keeps
     * insertion order, so iteration runs from stress to boredom.
     */
    @NotNull
    public final Map<String, Triple<Integer, Integer, Integer>> flowZoneStyles() {
        Pair[] zones = new Pair[5];
        Triple stress = new Triple<>(R.string.flow_zone_stress, R.string.flow_zone_stress_description, R.color.flowRed);
        zones[0] = new Pair<>("ZONE_STRESS", stress);
        Triple learning = new Triple<>(R.string.flow_zone_learning, R.string.flow_zone_learning_description,
                R.color.flowOrange);
        zones[1] = new Pair<>("ZONE_LEARNING", learning);
        Triple flow = new Triple<>(R.string.flow_zone_flow, R.string.flow_zone_flow_description, R.color.flowYellow);
        zones[2] = new Pair<>("ZONE_FLOW", flow);
        Triple performance = new Triple<>(R.string.flow_zone_performance, R.string.flow_zone_performance_description,
                R.color.flowGreen);
        zones[3] = new Pair<>("ZONE_PERFORMANCE", performance);
        Triple boredom = new Triple<>(R.string.flow_zone_boredom, R.string.flow_zone_boredom_description, R.color.flowBlue);
        zones[4] = new Pair<>("ZONE_BOREDOM", boredom);
        return MapsKt.mapOf(zones);
    }

    /**
     * Maps each known pillar key to its short-label string resource, read through
     * TextHelper.getResourceString along with the matching expression text. The key
     * balancedChallenges uses the challenges resource. Any other key, including an empty one,
     * comes back unchanged, so for example "growth" is returned as "growth".
     */
    @NotNull
    public final String pillarShortName(@NotNull Context context, @NotNull String pillar) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(pillar, "pillar");
        String expression;
        String label;
        String shortName;
        switch(pillar) {
            case "risk":
                expression = "context.resources.getString(R.string.pillars_risk_short)";
                label = TextHelper.getResourceString(context, R.string.pillars_risk_short, expression);
                shortName = label;
                break;
            case "social":
                expression = "context.resources.getString(R.string.pillars_social_short)";
                label = TextHelper.getResourceString(context, R.string.pillars_social_short, expression);
                shortName = label;
                break;
            case "goals":
                expression = "context.resources.getString(R.string.pillars_goals_short)";
                label = TextHelper.getResourceString(context, R.string.pillars_goals_short, expression);
                shortName = label;
                break;
            case "feedback":
                expression = "context.resources.getString(R.string.pillars_feedback_short)";
                label = TextHelper.getResourceString(context, R.string.pillars_feedback_short, expression);
                shortName = label;
                break;
            case "control":
                expression = "context.resources.getString(R.string.pillars_control_short)";
                label = TextHelper.getResourceString(context, R.string.pillars_control_short, expression);
                shortName = label;
                break;
            case "improvement":
                expression = "context.resources.getString(R.string.pillars_improvement_short)";
                label = TextHelper.getResourceString(context, R.string.pillars_improvement_short, expression);
                shortName = label;
                break;
            case "balancedChallenges":
                expression = "context.resources.getString(R.string.pillars_challenges_short)";
                label = TextHelper.getResourceString(context, R.string.pillars_challenges_short, expression);
                shortName = label;
                break;
            default:
                shortName = pillar;
        }

        return shortName;
    }

    static {
        // Runs once when the class loads, before any code can read REQUIRED_PROFILE_FIELDS, and
        // fills it with these four keys.
        REQUIRED_PROFILE_FIELDS = CollectionsKt.listOf(new String[]{"location", "gender", "year_hired", "title"});
    }
}
