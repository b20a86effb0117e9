// Stand-in for blongho's World country data: its flag images are not shipped, so every code gets the globe (platform map icon) used for unknown codes.
package com.blongho.country_data;

public final class World {
    private World() {
    }

    public static int getFlagOf(String countryIdentifier) {
        return android.R.drawable.ic_dialog_map;
    }
}
