/*
 * Builds a survey from a loosely typed key-value map whose dates arrive as Firebase Timestamp
 * values, keeping each field only when its value has the expected runtime type and otherwise
 * leaving its default. The constructor turns each map in the "questions" list into a
 * SurveyQuestion, while responses start empty and are never read from the input. Localised name
 * and description are kept as language-to-text maps and resolved on each call by getName and
 * getDescription, which also consult availableLanguages. The status string decides isActive.
 */
package com.seltera.beaconforce.domain.models;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Survey {
    @Nullable
    private Date createDate;
    @Nullable
    private Date endDate;
    @Nullable
    private Date startDate;
    /**
     * The constructor never sets this, so it stays null until setLanguage; neither getName nor
     * getDescription reads it, so callers pass the language explicitly.
     */
    @Nullable
    private String language;
    @NotNull
    private ArrayList<String> availableLanguages;
    @NotNull
    private ArrayList<SurveyQuestion> questions;
    /**
     * Starts as an empty LinkedHashMap, so entries put through getResponses keep their insertion
     * order; setResponses replaces the whole map.
     */
    @NotNull
    private Map<String, SurveyResponse> responses;
    @NotNull
    private Map<String, String> nameMap;
    @NotNull
    private Map<String, String> descriptionMap;
    @NotNull
    private String creatorId = "";
    @NotNull
    private String id = "";
    @NotNull
    private String status = "";

    /**
     * Every field gets its empty default first, so a null map, or any key that is missing or of
     * the wrong type, still leaves a usable object with empty collections, null dates and empty
     * strings.
     */
    public Survey(@NotNull String id, @Nullable Map<String, ? extends Object> data) {
        this.responses = new LinkedHashMap<String, SurveyResponse>();
        this.availableLanguages = new ArrayList<String>();
        this.questions = new ArrayList<SurveyQuestion>();
        this.nameMap = MapsKt.emptyMap();
        this.descriptionMap = MapsKt.emptyMap();
        this.id = id;
        if (data != null) {
            Object createDate = data.get("createDate");
            // A date is read only when the value is a Timestamp, through toDate(). Any other type leaves the
            // date null.
            if (!(createDate instanceof Timestamp)) {
                createDate = null;
            }
            Timestamp timeStamp = (Timestamp)createDate;
            if (timeStamp != null) {
                this.createDate = timeStamp.toDate();
            }
            Object startDate = data.get("startDate");
            if (!(startDate instanceof Timestamp)) {
                startDate = null;
            }
            timeStamp = (Timestamp)startDate;
            if (timeStamp != null) {
                this.startDate = timeStamp.toDate();
            }
            Object endDate = data.get("endDate");
            if (!(endDate instanceof Timestamp)) {
                endDate = null;
            }
            timeStamp = (Timestamp)endDate;
            if (timeStamp != null) {
                this.endDate = timeStamp.toDate();
            }
            Object creatorId = data.get("creatorId");
            if (!(creatorId instanceof String)) {
                creatorId = null;
            }
            if ((creatorId = (String)creatorId) != null) {
                this.creatorId = (String)creatorId;
            }
            // Only the type of the outer map is checked, and the map is stored by reference, not
            // copied; its entries are not checked, so a non-string value surfaces as a
            // ClassCastException only when a getter reads it.
            if ((creatorId = data.get("name")) instanceof Map) {
            } else {
                creatorId = null;
            }
            if ((creatorId = (Map)creatorId) != null) {
                this.nameMap = (Map<String, String>)creatorId;
            }
            if ((creatorId = data.get("description")) instanceof Map) {
            } else {
                creatorId = null;
            }
            if ((creatorId = (Map)creatorId) != null) {
                this.descriptionMap = (Map<String, String>)creatorId;
            }
            // Only an ArrayList instance passes; another List implementation fails the check and
            // leaves availableLanguages empty.
            if ((creatorId = data.get("availableLanguages")) instanceof ArrayList) {
            } else {
                creatorId = null;
            }
            if ((creatorId = (ArrayList<String>)creatorId) != null) {
                this.availableLanguages = (ArrayList<String>)creatorId;
            }
            if ((creatorId = data.get("questions")) instanceof ArrayList) {
            } else {
                creatorId = null;
            }
            // Items that are not maps are skipped without error; the rest become questions in list
            // order, and nothing here sorts them by their order field.
            ArrayList<Object> questionList = (ArrayList<Object>)creatorId;
            if (questionList != null) {
                Iterator<Object> iterator = questionList.iterator();
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    if ((item = item instanceof Map ? item : null) != null) {
                        SurveyQuestion question = new SurveyQuestion((Map<String, Object>)item);
                        this.questions.add(question);
                    }
                }
            }
            // A missing or non-string status becomes "", which isActive treats as inactive.
            if ((creatorId = data.get("status")) instanceof String) {
            } else {
                creatorId = null;
            }
            if ((creatorId = (String)creatorId) == null) {
                creatorId = "";
            }
            this.status = (String)creatorId;
        }
    }

    @NotNull
    public final ArrayList<String> getAvailableLanguages() {
        return this.availableLanguages;
    }

    @Nullable
    public final Date getCreateDate() {
        return this.createDate;
    }

    @NotNull
    public final String getCreatorId() {
        return this.creatorId;
    }

    // Falls back to the first stored translation, then to the first available language.
    @NotNull
    public final String getDescription(@Nullable String lang) {
        // The "first stored translation" is whatever the map yields first in its own iteration
        // order.
        String description;
        if (lang != null) {
            description = this.descriptionMap.get(lang);
            if (description == null) {
                String firstKey = CollectionsKt.firstOrNull(this.descriptionMap.keySet());
                description = this.descriptionMap.get(firstKey);
                if (firstKey == null || description == null) {
                    description = "";
                }
            }
        } else {
            String firstKey = CollectionsKt.firstOrNull(this.descriptionMap.keySet());
            description = this.descriptionMap.get(firstKey);
            if (firstKey == null || description == null) {
                description = "";
            }
        }
        // The size() guard keeps first() from throwing on an empty list. A non-empty map already
        // yields its first entry, so this step only changes the result when the text found so far
        // is an empty string: with descriptionMap {fr: "", en: "Hi"}, lang "fr" and
        // availableLanguages [en], the result is "Hi"; an empty map makes every step fail and
        // returns "".
        if (description.length() == 0 && this.availableLanguages.size() > 0) {
            String firstLanguage = CollectionsKt.first(this.availableLanguages);
            String fallback = this.descriptionMap.get(firstLanguage);
            if (fallback != null) {
                description = fallback;
            }
        }
        return description;
    }

    @Nullable
    public final Date getEndDate() {
        return this.endDate;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final String getLanguage() {
        return this.language;
    }

    // Falls back to the first stored translation, then to the first available language.
    @NotNull
    public final String getName(@Nullable String lang) {
        // Same three-step lookup as getDescription, over nameMap; e.g. lang "de" with nameMap {en:
        // "Survey A"} returns "Survey A" from the first-key step.
        String name;
        if (lang != null) {
            name = this.nameMap.get(lang);
            if (name == null) {
                String firstKey = CollectionsKt.firstOrNull(this.nameMap.keySet());
                name = this.nameMap.get(firstKey);
                if (firstKey == null || name == null) {
                    name = "";
                }
            }
        } else {
            String firstKey = CollectionsKt.firstOrNull(this.nameMap.keySet());
            name = this.nameMap.get(firstKey);
            if (firstKey == null || name == null) {
                name = "";
            }
        }
        if (name.length() == 0 && this.availableLanguages.size() > 0) {
            String firstLanguage = CollectionsKt.first(this.availableLanguages);
            String fallback = this.nameMap.get(firstLanguage);
            if (fallback != null) {
                name = fallback;
            }
        }
        return name;
    }

    @NotNull
    public final ArrayList<SurveyQuestion> getQuestions() {
        return this.questions;
    }

    @NotNull
    public final Map<String, SurveyResponse> getResponses() {
        return this.responses;
    }

    @Nullable
    public final Date getStartDate() {
        return this.startDate;
    }

    @NotNull
    public final String getStatus() {
        return this.status;
    }

    /**
     * Exact, case-sensitive comparison, so "Active" or "" counts as inactive.
     */
    public final boolean isActive() {
        return Intrinsics.areEqual(this.status, "active");
    }

    /**
     * getName and getDescription read this list directly, so replacing it changes which language
     * their last fallback tries.
     */
    public final void setAvailableLanguages(@NotNull ArrayList<String> availableLanguages) {
        this.availableLanguages = availableLanguages;
    }

    public final void setCreateDate(@Nullable Date createDate) {
        this.createDate = createDate;
    }

    public final void setCreatorId(@NotNull String creatorId) {
        this.creatorId = creatorId;
    }

    public final void setEndDate(@Nullable Date endDate) {
        this.endDate = endDate;
    }

    public final void setId(@NotNull String id) {
        this.id = id;
    }

    public final void setLanguage(@Nullable String language) {
        this.language = language;
    }

    public final void setQuestions(@NotNull ArrayList<SurveyQuestion> questions) {
        this.questions = questions;
    }

    public final void setResponses(@NotNull Map<String, SurveyResponse> responses) {
        this.responses = responses;
    }

    public final void setStartDate(@Nullable Date startDate) {
        this.startDate = startDate;
    }

    public final void setStatus(@NotNull String status) {
        this.status = status;
    }
}
