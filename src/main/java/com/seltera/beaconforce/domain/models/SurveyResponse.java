/*
 * Records one answer to a SurveyQuestion and flattens it with toMap into a plain key-value map.
 * The question's id and type are copied at construction, so later setters on the question do not
 * reach the response.
 */
package com.seltera.beaconforce.domain.models;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SurveyResponse {
    @Nullable
    private Integer choiceId;
    @NotNull
    private String questionId = "";
    @NotNull
    private String questionType = "";
    @Nullable
    private Object response;

    public SurveyResponse(@NotNull SurveyQuestion question, @Nullable Object response, @Nullable Integer choiceId) {
        this.questionId = question.getId();
        this.questionType = question.getType();
        this.response = response;
        this.choiceId = choiceId;
    }

    @Nullable
    public final Integer getChoiceId() {
        return this.choiceId;
    }

    @NotNull
    public final String getQuestionId() {
        return this.questionId;
    }

    @NotNull
    public final String getQuestionType() {
        return this.questionType;
    }

    @Nullable
    public final Object getResponse() {
        return this.response;
    }

    public final void setChoiceId(@Nullable Integer choiceId) {
        this.choiceId = choiceId;
    }

    public final void setQuestionId(@NotNull String questionId) {
        this.questionId = questionId;
    }

    public final void setQuestionType(@NotNull String questionType) {
        this.questionType = questionType;
    }

    public final void setResponse(@Nullable Object response) {
        this.response = response;
    }

    /**
     * Keys go in a fixed insertion order. "response" is always put, even when null, while
     * "choiceId" is left out when null; e.g. response "Yes" with choiceId 2 gives four keys, and
     * with choiceId null only three.
     */
    @NotNull
    public final Map<String, Object> toMap() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("questionId", this.questionId);
        map.put("questionType", this.questionType);
        map.put("response", this.response);
        Integer choiceId = this.choiceId;
        if (choiceId != null) {
            map.put("choiceId", choiceId);
        }
        return map;
    }
}
