/*
 * Models one insight: an id, a type, a language, three fixed sections (acknowledge, develop,
 * learn) and a map of named extra sections under "try", each section being an InsightItem. The
 * two-argument constructor starts every field at a default (an empty string, an empty InsightItem
 * or an empty HashMap). It then overwrites only those fields whose map entry has the expected
 * type, passing each section map to the InsightItem map constructor. Getters return the stored
 * objects themselves, so callers can change sections or tryMap in place.
 */
package com.seltera.beaconforce.domain.models;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Insight {
    @NotNull
    private String id;
    @NotNull
    private String type;
    @NotNull
    private String lang;
    @NotNull
    private InsightItem acknowledge;
    @NotNull
    private InsightItem develop;
    @NotNull
    private InsightItem learn;
    @NotNull
    private HashMap<String, InsightItem> tryMap;

    @NotNull
    public final InsightItem getAcknowledge() {
        return this.acknowledge;
    }

    @NotNull
    public final InsightItem getDevelop() {
        return this.develop;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    @NotNull
    public final String getLang() {
        return this.lang;
    }

    @NotNull
    public final InsightItem getLearn() {
        return this.learn;
    }

    @NotNull
    public final HashMap<String, InsightItem> getTryMap() {
        return this.tryMap;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }

    public final void setAcknowledge(@NotNull InsightItem acknowledge) {
        Intrinsics.checkNotNullParameter(acknowledge, "<set-?>");
        this.acknowledge = acknowledge;
    }

    public final void setDevelop(@NotNull InsightItem develop) {
        Intrinsics.checkNotNullParameter(develop, "<set-?>");
        this.develop = develop;
    }

    public final void setId(@NotNull String id) {
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.id = id;
    }

    public final void setLang(@NotNull String lang) {
        Intrinsics.checkNotNullParameter(lang, "<set-?>");
        this.lang = lang;
    }

    public final void setLearn(@NotNull InsightItem learn) {
        Intrinsics.checkNotNullParameter(learn, "<set-?>");
        this.learn = learn;
    }

    public final void setTryMap(@NotNull HashMap<String, InsightItem> tryMap) {
        Intrinsics.checkNotNullParameter(tryMap, "<set-?>");
        this.tryMap = tryMap;
    }

    public final void setType(@NotNull String type) {
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
    }

    /**
     * id is required and checked for null; the map may be null, in which case only id is set and
     * everything else keeps its default.
     */
    public Insight(@NotNull String id, @Nullable Map<String, ? extends Object> map) {
        Intrinsics.checkNotNullParameter(id, "id");
        this.id = "";
        this.type = "";
        this.lang = "";
        this.acknowledge = new InsightItem();
        this.develop = new InsightItem();
        this.learn = new InsightItem();
        this.tryMap = new HashMap<>();
        this.id = id;
        if (map != null) {
            Object value = map.get("type");
            String text;
            if (value instanceof String) {
                text = (String) value;
            } else {
                text = null;
            }

            // Unlike FirebaseProject, a missing or non-String value does not reset the field; the
            // default set above stays, and the assignment goes through the setter, which repeats
            // the null check.
            if (text != null) {
                this.setType(text);
            }

            value = map.get("lang");
            if (value instanceof String) {
                text = (String) value;
            } else {
                text = null;
            }

            if (text != null) {
                this.setLang(text);
            }

            // section is reused for each nested map; an acknowledge value that is not a Map, such
            // as a List, leaves the empty InsightItem in place.
            value = map.get("acknowledge");
            Map section;
            if (value instanceof Map) {
                section = (Map) value;
            } else {
                section = null;
            }

            if (section != null) {
                this.setAcknowledge(new InsightItem(section));
            }

            value = map.get("develop");
            if (value instanceof Map) {
                section = (Map) value;
            } else {
                section = null;
            }

            if (section != null) {
                this.setDevelop(new InsightItem(section));
            }

            value = map.get("learn");
            if (value instanceof Map) {
                section = (Map) value;
            } else {
                section = null;
            }

            if (section != null) {
                this.setLearn(new InsightItem(section));
            }

            // The try entry holds a map from names to section maps; for example {"a": {...}, "b":
            // "x"} gives a tryMap with only key a, since "b" maps to a String.
            value = map.get("try");
            if (value instanceof Map) {
                section = (Map) value;
            } else {
                section = null;
            }

            // tryEntries keeps a reference to the outer try map because section is overwritten
            // inside the loop with each entry's value.
            Map tryEntries = section;
            if (section != null) {
                Iterator keys = section.keySet().iterator();

                while (keys.hasNext()) {
                    // Keys are cast to String before use; each becomes the tryMap key of the
                    // parsed entry.
                    String key = (String) keys.next();
                    value = tryEntries.get(key);
                    if (value instanceof Map) {
                        section = (Map) value;
                    } else {
                        section = null;
                    }

                    if (section != null) {
                        InsightItem entry = new InsightItem(section);
                        // Entries go into the tryMap created earlier in this constructor, so it
                        // holds only entries from this map.
                        this.getTryMap().put(key, entry);
                    }
                }
            }
        }
    }
}
