/*
 * Builds an answer record from a document id and its field map, falling back to defaults when
 * fields are absent or have the wrong type. The question id is read from "questionID" first and
 * from "questionId" second. The date accepts either a java.util.Date or a Firebase Timestamp
 * through convertDate, and any other value yields the current time. Setters let callers replace
 * each field afterwards.
 */
package com.seltera.beaconforce.domain.models;

import com.google.firebase.Timestamp;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class Answer {
    @NotNull
    private String id;
    @NotNull
    private String questionId;
    @NotNull
    private Date date;

    /** For toObject: an answer with the defaults, filled from the document's fields. */
    public Answer() {
        this("", kotlin.collections.MapsKt.emptyMap());
    }

    public Answer(@NotNull String docId, @NotNull Map<String, ?> data) {
        Intrinsics.checkNotNullParameter(docId, "docId");
        Intrinsics.checkNotNullParameter(data, "data");
        this.id = "";
        this.questionId = "";
        this.date = new Date();
        this.id = docId;
        Object value = data.get("questionID");
        String qid;
        if (value instanceof String) {
            qid = (String) value;
        } else {
            qid = null;
        }

        if (qid == null) {
            qid = "";
        }

        // fall back to the "questionId" key
        boolean isEmpty = qid.length() == 0;
        // The second key is consulted only when the first is absent, non-string or empty. For
        // example {"questionID": "", "questionId": "q7"} gives "q7", while {"questionID": "q1",
        // "questionId": "q7"} gives "q1".
        if (isEmpty) {
            value = data.get("questionId");
            if (value instanceof String) {
                qid = (String) value;
            } else {
                qid = null;
            }

            if (qid == null) {
                qid = "";
            }
        }


        this.questionId = qid;
        Object dat = data.get("date");
        Date dt = this.convertDate(dat);
        this.date = dt;
    }

    /**
     * Tries Date first, then Timestamp converted with toDate. Null or any other type, such as a
     * Long epoch value, returns new Date(), which is the moment of parsing rather than a stored
     * time.
     */
    private final Date convertDate(Object data) {
        Object obj;
        if (data instanceof Date) {
            obj = (Date) data;
        } else {
            obj = null;
        }

        if (obj == null) {
            obj = data instanceof Timestamp ? (Timestamp) data : null;
        }

        if (obj instanceof Date) {
            return (Date) obj;
        } else if (obj instanceof Timestamp) {
            Date date = ((Timestamp) obj).toDate();
            Intrinsics.checkNotNullExpressionValue(date, "date.toDate()");
            return date;
        }
        return new Date();
    }

    @NotNull
    public final Date getDate() {
        return this.date;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    @NotNull
    public final String getQuestionId() {
        return this.questionId;
    }

    public final void setDate(@NotNull Date date) {
        Intrinsics.checkNotNullParameter(date, "<set-?>");
        this.date = date;
    }

    public final void setId(@NotNull String id) {
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.id = id;
    }

    public final void setQuestionId(@NotNull String questionId) {
        Intrinsics.checkNotNullParameter(questionId, "<set-?>");
        this.questionId = questionId;
    }
}
