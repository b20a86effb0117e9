package app.dashboard;

import android.content.SharedPreferences;

public final class SpotlightViewedCallback implements b.b.a.b_2 {
    public final i.s.c.u<SharedPreferences> preferences;

    public SpotlightViewedCallback(i.s.c.u<SharedPreferences> preferences) {
        this.preferences = preferences;
    }

    // remembers that the spotlight has been viewed
    @Override
    public void b() {
        Object value = preferences.p;
        // Nothing is stored when no preferences were supplied. commit writes synchronously, so the
        // flag is saved before b returns.
        if (value != null) {
            SharedPreferences.Editor editor = ((SharedPreferences) value).edit();
            editor.putBoolean("spotlightViewed", true);
            editor.commit();
        }
    }

    @Override
    public void a() {}
}
