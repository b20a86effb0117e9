// Stand-in for androidhive's FontAwesome font lookup: res/font fa_solid_900 (copy of the machine's FontAwesome 4.7 font), the one FontAwesome font in the build, for solid, regular and brand icons alike.
package info.androidhive.fontawesome;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

final class FontCache {
    private FontCache() {
    }

    static Typeface get(Context context) {
        int id = context.getResources().getIdentifier("fa_solid_900", "font", context.getPackageName());
        return id == 0 ? null : ResourcesCompat.getFont(context, id);
    }
}
