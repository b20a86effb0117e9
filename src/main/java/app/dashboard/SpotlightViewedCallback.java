package app.dashboard;

import app.tooltip.TooltipListener;

import android.content.SharedPreferences;

public final class SpotlightViewedCallback implements TooltipListener {
    public final kotlin.jvm.internal.Ref.ObjectRef<SharedPreferences> preferences;

    public SpotlightViewedCallback(kotlin.jvm.internal.Ref.ObjectRef<SharedPreferences> preferences) {
        this.preferences = preferences;
    }

    // remembers that the spotlight has been viewed
    @Override
    public void onPrimaryAction() {
        Object value = preferences.element;
        // Nothing is stored when no preferences were supplied. commit writes synchronously, so the
        // flag is saved before onPrimaryAction returns.
        if (value != null) {
            SharedPreferences.Editor editor = ((SharedPreferences) value).edit();
            editor.putBoolean("spotlightViewed", true);
            editor.commit();
        }
    }

    @Override
    public void onSecondaryAction() {}
}
