/*
 * Builds a mood history entry from a field map. Mood, thoughts, date and reasons are each copied
 * only when the key is present and its value has the expected type; otherwise the field keeps its
 * default. A mood string must match some MoodType's stored value or construction fails.
 */
package app.dashboard.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.firebase.Timestamp;

/** Data class for user mood history item */
public final class MoodHistory {

    /**
     * Kept when the map has no "mood" key or its value is not a String.
     */
    @NotNull
    public MoodType mood = MoodType.UNKNOWN;

    /**
     * Stays null unless "date" holds a Firebase Timestamp.
     */
    @Nullable
    public Date date;

    /**
     * Replaced by the map's own ArrayList instance rather than a copy, and its elements are not
     * checked to be Strings.
     */
    @NotNull
    public ArrayList<String> reasons = new ArrayList();

    @NotNull
    public String thoughts = "";

    public MoodHistory(@NotNull String id, @NotNull Map<String, ? extends Object> data) {
        if(data.containsKey("mood")) {
            Object object = data.get("mood");
            String value = (object instanceof String ? (String) object : null);
            if(value != null) {
                // Look up the mood type whose stored value matches
                MoodType moodTypes[] = MoodType.values();
                int i = 0;
                MoodType found;
                while(true) {
                    // 6 is the number of MoodType constants, so the scan ends after checking every
                    // one.
                    if(i >= 6) {
                        found = null;
                        break;
                    }
                    found = moodTypes[i];
                    if(found.getType().equals(value)) {
                        break;
                    }
                    i++;
                }
                if(found == null) {
                    // e.g. "good" yields GOOD, while "happy" matches nothing and throws; equals is
                    // case-sensitive, so "Good" also throws.
                    throw new IllegalArgumentException("No MoodType with value " + value);
                }
                this.mood = found;
            }
        }
        if(data.containsKey("thoughts")) {
            Object object = data.get("thoughts");
            String value = (object instanceof String ? (String) object : null);
            if(value != null) {
                this.thoughts = value;
            }
        }
        if(data.containsKey("date")) {
            Object object = data.get("date");
            Timestamp date = (object instanceof Timestamp ? (Timestamp) object : null);
            if(date != null) {
                this.date = date.toDate();
            }
        }
        if(data.containsKey("reasons")) {
            Object object = data.get("reasons");
            ArrayList reasons = (object instanceof ArrayList ? (ArrayList) object : null);
            if(reasons != null) {
                this.reasons = reasons;
            }
        }
    }
}
