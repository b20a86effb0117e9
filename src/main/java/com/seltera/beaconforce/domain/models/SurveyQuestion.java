/*
 * Parses one survey question from a key-value map, as Survey's constructor does for each entry of
 * its "questions" list, and resolves its localised texts and choice lists per language on request.
 * Numeric fields default to -1, the flag to false and strings to "", both when the map is null and
 * when a key is missing or holds another type. The four language maps share one read-only empty
 * map as their default and otherwise hold the input maps by reference. The text and choice getters
 * all use the same order: the requested language, then the first stored language, then an empty
 * result.
 */
package com.seltera.beaconforce.domain.models;

import java.util.ArrayList;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SurveyQuestion {
    @NotNull
    private Map<String, ? extends ArrayList<String>> choiceMap;
    @NotNull
    private Map<String, String> maxTextMap;
    @NotNull
    private Map<String, String> minTextMap;
    @NotNull
    private Map<String, String> textMap;
    private boolean isRequired;
    /**
     * -1 means the map gave no Long for the key, which cannot be told apart from an explicit -1.
     */
    private long maxValue;
    private long minValue;
    /**
     * -1 when absent; nothing in this class sorts by it.
     */
    private long order;
    @NotNull
    private String id = "";
    @NotNull
    private String type = "";

    public SurveyQuestion(@Nullable Map<String, ? extends Object> data) {
        this.order = -1L;
        this.minValue = -1L;
        this.maxValue = -1L;
        // The raw Map type lets one shared empty map fill both the String-valued fields and
        // choiceMap, whose values are lists.
        Map emp = MapsKt.emptyMap();
        this.textMap = emp;
        this.choiceMap = emp;
        this.minTextMap = emp;
        this.maxTextMap = emp;
        if (data != null) {
            Object value = data.get("id");
            if ((value) instanceof String) {
            } else {
                value = null;
            }
            if ((value = (String) value) != null) {
                this.id = (String) value;
            }
            // Only a boxed Long is accepted: an Integer or Double under "order", "minValue" or
            // "maxValue" leaves -1, as does a missing key.
            if ((value = data.get("order")) instanceof Long) {
            } else {
                value = null;
            }
            Long number = (Long) value;
            long result = -1L;
            if (number != null) {
                result = number.longValue();
            }
            this.order = result;
            if ((value = data.get("type")) instanceof String) {
            } else {
                value = null;
            }
            if ((value = (String) value) != null) {
                this.type = (String) value;
            }
            if ((value = data.get("minValue")) instanceof Long) {
            } else {
                value = null;
            }
            number = (Long) value;
            result = -1L;
            if (number != null) {
                result = number.longValue();
            }
            this.minValue = result;
            if ((value = data.get("maxValue")) instanceof Long) {
            } else {
                value = null;
            }
            number = (Long) value;
            result = -1L;
            if (number != null) {
                result = number.longValue();
            }
            this.maxValue = result;
            // Anything but a Boolean, including the string "true", leaves isRequired false.
            if ((value = data.get("required")) instanceof Boolean) {
            } else {
                value = null;
            }
            Boolean flag = (Boolean) value;
            boolean required = false;
            if (flag != null) {
                required = flag.booleanValue();
            }
            this.isRequired = required;
            if ((value = data.get("text")) instanceof Map) {
            } else {
                value = null;
            }
            if ((value = (Map) value) != null) {
                this.textMap = (Map<String, String>) value;
            }
            // Each entry is expected to be a list per language, but only the outer map's type is
            // checked; the list values are cast only when getChoices returns them.
            if ((value = data.get("choices")) instanceof Map) {
            } else {
                value = null;
            }
            if ((value = (Map) value) != null) {
                this.choiceMap = (Map<String, ? extends ArrayList<String>>) value;
            }
            if ((value = data.get("minText")) instanceof Map) {
            } else {
                value = null;
            }
            if ((value = (Map) value) != null) {
                this.minTextMap = (Map<String, String>) value;
            }
            if ((value = data.get("maxText")) instanceof Map) {
            } else {
                value = null;
            }
            if ((value = (Map) value) != null) {
                this.maxTextMap = (Map<String, String>) value;
            }
        }
    }

    /**
     * Returns the stored list instance itself, so a caller that modifies it changes the question;
     * only the no-match case builds a fresh empty list. E.g. choiceMap {en: [Yes, No]} with lang
     * "fr" returns [Yes, No] from the first-key step; with lang null the lookup goes straight to
     * that step.
     */
    @NotNull
    public final ArrayList<String> getChoices(@Nullable String lang) {
        String firstKey;
        if (lang != null) {
            Object choices = this.choiceMap.get(lang);
            if (choices != null) {
                return (ArrayList<String>) choices;
            }
            firstKey = CollectionsKt.firstOrNull(this.choiceMap.keySet());
            choices = this.choiceMap.get(firstKey);
            if (firstKey != null && choices != null) {
                return (ArrayList<String>) choices;
            }
        } else {
            firstKey = CollectionsKt.firstOrNull(this.choiceMap.keySet());
            Object choices = this.choiceMap.get(firstKey);
            if (firstKey != null && choices != null) {
                return (ArrayList<String>) choices;
            }
        }
        return new ArrayList<String>();
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    /**
     * Unlike Survey.getName there is no availableLanguages step, and an empty string stored under
     * the requested language is returned as is rather than falling through.
     */
    @NotNull
    public final String getMaxText(@Nullable String lang) {
        if (lang != null) {
            String text = this.maxTextMap.get(lang);
            if (text != null) {
                return text;
            }
            String firstKey = CollectionsKt.firstOrNull(this.maxTextMap.keySet());
            String fallback = this.maxTextMap.get(firstKey);
            if (firstKey != null && fallback != null) {
                return fallback;
            }
        } else {
            String firstKey = CollectionsKt.firstOrNull(this.maxTextMap.keySet());
            String fallback = this.maxTextMap.get(firstKey);
            if (firstKey != null && fallback != null) {
                return fallback;
            }
        }
        return "";
    }

    public final long getMaxValue() {
        return this.maxValue;
    }

    /**
     * Same lookup as getMaxText, over minTextMap.
     */
    @NotNull
    public final String getMinText(@Nullable String lang) {
        if (lang != null) {
            String text = this.minTextMap.get(lang);
            if (text != null) {
                return text;
            }
            String firstKey = CollectionsKt.firstOrNull(this.minTextMap.keySet());
            String fallback = this.minTextMap.get(firstKey);
            if (firstKey != null && fallback != null) {
                return fallback;
            }
        } else {
            String firstKey = CollectionsKt.firstOrNull(this.minTextMap.keySet());
            String fallback = this.minTextMap.get(firstKey);
            if (firstKey != null && fallback != null) {
                return fallback;
            }
        }
        return "";
    }

    public final long getMinValue() {
        return this.minValue;
    }

    public final long getOrder() {
        return this.order;
    }

    /**
     * Same lookup over textMap; e.g. textMap {en: "Rate us"} gives "Rate us" for lang "en", "de"
     * or null, and an empty map gives "".
     */
    @NotNull
    public final String getText(@Nullable String lang) {
        if (lang != null) {
            String text = this.textMap.get(lang);
            if (text != null) {
                return text;
            }
            String firstKey = CollectionsKt.firstOrNull(this.textMap.keySet());
            String fallback = this.textMap.get(firstKey);
            if (firstKey != null && fallback != null) {
                return fallback;
            }
        } else {
            String firstKey = CollectionsKt.firstOrNull(this.textMap.keySet());
            String fallback = this.textMap.get(firstKey);
            if (firstKey != null && fallback != null) {
                return fallback;
            }
        }
        return "";
    }

    @NotNull
    public final String getType() {
        return this.type;
    }

    public final boolean isRequired() {
        return this.isRequired;
    }

    public final void setId(@NotNull String id) {
        this.id = id;
    }

    public final void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

    public final void setMinValue(long minValue) {
        this.minValue = minValue;
    }

    public final void setOrder(long order) {
        this.order = order;
    }

    public final void setRequired(boolean isRequired) {
        this.isRequired = isRequired;
    }

    public final void setType(@NotNull String type) {
        this.type = type;
    }
}
