/*
 * Enumerates six moods, each carrying the lowercase string that MoodHistory compares with getType
 * to pick a constant; UNKNOWN is MoodHistory's default when no mood is given.
 */
package app.dashboard.data;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** Enum storing mood types */
public enum MoodType {
    ECSTATIC("ecstatic"),
    GOOD("good"),
    FINE("fine"),
    BAD("bad"),
    STRESSED("stressed"),
    UNKNOWN("unknown");

    @NotNull
    public static final Companion Companion = new Companion(null);

    private final String type;

    MoodType(String type) {
        this.type = type;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker object) {
        }
    }
}
