// Stand-in for androidhive's FontAwesome font lookup: res/font fa_solid_900 (copy of the machine's FontAwesome 4.7 font) or fa_regular_400/fa_brands_400.
package info.androidhive.fontawesome;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

final class FontCache {
    private FontCache() {
    }

    static Typeface get(Context context, boolean solid, boolean brand) {
        String name = brand ? "fa_brands_400" : solid ? "fa_solid_900" : "fa_regular_400";
        int id = context.getResources().getIdentifier(name, "font", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier("fa_solid_900", "font", context.getPackageName());
        }
        return id == 0 ? null : ResourcesCompat.getFont(context, id);
    }
}
