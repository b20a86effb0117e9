package app.filter;

import android.content.SharedPreferences;

import app.tooltip.TooltipListener;

/**
 * Remembers that the teams spotlight tour has been shown.
 */
public final class SpotlightPrefsCallback implements TooltipListener {
    public final SharedPreferences preferences;

    public SpotlightPrefsCallback(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onSecondaryAction() {
    }

    // runs when the tour ends
    @Override
    public void onPrimaryAction() {
        // Nothing is stored when no preferences were supplied.
        if (preferences != null) {
            preferences.edit().putBoolean("teamsSpotlightViewed", true).commit();
        }
    }
}
