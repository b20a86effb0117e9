package app.support;

import android.content.Context;

import app.util.text.TextHelper;

import com.seltera.beaconforce.R;

import i.s.c.h_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** Application constants and enumerations. */
public final class AppConstants {
    @NotNull
    public static final AppConstants INSTANCE = new AppConstants();

    /** List of language codes supported by the app. */
    @NotNull
    public static final ArrayList<String> SUPPORTED_LANGUAGES = i.o.e_2.c(new String[]{"da", "en", "es", "pt", "it"});

    /** Array of 7 days of the week. */
    @NotNull
    public static final String WEEKDAYS[] = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    @NotNull
    public static final String REMINDER_ACTION = "com.seltera.beaconforce.alarm_daily_reminder";
    @NotNull
    public static final String QUESTIONS_URI = "bf://questions";
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;
    @NotNull
    public static final List<String> REQUIRED_PROFILE_FIELDS;

    @NotNull
    public final Map<String, i.j_2<Integer, Integer, Integer>> flowZoneStyles() {
        i.g_2[] zones = new i.g_2[5];
        i.j_2 stress = new i.j_2<>(R.string.flow_zone_stress, R.string.flow_zone_stress_description, R.color.flowRed);
        zones[0] = new i.g_2<>("ZONE_STRESS", stress);
        i.j_2 learning = new i.j_2<>(R.string.flow_zone_learning, R.string.flow_zone_learning_description,
                R.color.flowOrange);
        zones[1] = new i.g_2<>("ZONE_LEARNING", learning);
        i.j_2 flow = new i.j_2<>(R.string.flow_zone_flow, R.string.flow_zone_flow_description, R.color.flowYellow);
        zones[2] = new i.g_2<>("ZONE_FLOW", flow);
        i.j_2 performance = new i.j_2<>(R.string.flow_zone_performance, R.string.flow_zone_performance_description,
                R.color.flowGreen);
        zones[3] = new i.g_2<>("ZONE_PERFORMANCE", performance);
        i.j_2 boredom = new i.j_2<>(R.string.flow_zone_boredom, R.string.flow_zone_boredom_description, R.color.flowBlue);
        zones[4] = new i.g_2<>("ZONE_BOREDOM", boredom);
        return i.o.e_2.w(zones);
    }

    @NotNull
    public final String pillarShortName(@NotNull Context context, @NotNull String pillar) {
        h_2.e(context, "context");
        h_2.e(pillar, "pillar");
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
            // The key "balancedChallenges" maps to the pillars_challenges_short resource; the two
            // names differ.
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
        // The keys use the stored snake_case field names, such as "year_hired", not display
        // labels.
        REQUIRED_PROFILE_FIELDS = i.o.e_2.t(new String[]{"location", "gender", "year_hired", "title"});
    }
}
