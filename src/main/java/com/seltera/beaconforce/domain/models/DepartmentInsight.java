/*
 * Parses a department insight from an id and an optional field map. Two nested maps, "acknowledge"
 * and "develop", each supply a pillar string under "type" and the numbers "delta" and "value". The
 * top level supplies a Firebase Timestamp under "date" and a Long under "tryThis". Each value goes
 * through its setter only when it is present with the expected type, so absent or mistyped values
 * leave the defaults in place. The positive, negative and people fields are not read from the map;
 * they start as null, null and an empty list and change only through setters.
 */
package com.seltera.beaconforce.domain.models;

import com.google.firebase.Timestamp;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DepartmentInsight {

    @NotNull
    private String id;

    @NotNull
    public final String getId() {
        return this.id;
    }

    public final void setId(@NotNull String id) {
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.id = id;
    }

    @Nullable
    private Insight positive;

    @Nullable
    public final Insight getPositive() {
        return this.positive;
    }

    public final void setPositive(@Nullable Insight positive) {
        this.positive = positive;
    }

    @Nullable
    private Insight negative;

    @Nullable
    public final Insight getNegative() {
        return this.negative;
    }

    public final void setNegative(@Nullable Insight negative) {
        this.negative = negative;
    }

    @Nullable
    private Timestamp date;

    @Nullable
    public final Timestamp getDate() {
        return this.date;
    }

    public final void setDate(@Nullable Timestamp date) {
        this.date = date;
    }

    @NotNull
    private String ackPillar;

    @NotNull
    public final String getAckPillar() {
        return this.ackPillar;
    }

    public final void setAckPillar(@NotNull String ackPillar) {
        Intrinsics.checkNotNullParameter(ackPillar, "<set-?>");
        this.ackPillar = ackPillar;
    }

    /**
     * Set from acknowledge.delta; stays 0.0 when that value is absent.
     */
    private double ackDelta;

    public final double getAckDelta() {
        return this.ackDelta;
    }

    public final void setAckDelta(double ackDelta) {
        this.ackDelta = ackDelta;
    }

    private double ackValue;

    public final double getAckValue() {
        return this.ackValue;
    }

    public final void setAckValue(double ackValue) {
        this.ackValue = ackValue;
    }

    @NotNull
    private String devPillar;

    @NotNull
    public final String getDevPillar() {
        return this.devPillar;
    }

    public final void setDevPillar(@NotNull String devPillar) {
        Intrinsics.checkNotNullParameter(devPillar, "<set-?>");
        this.devPillar = devPillar;
    }

    private double devDelta;

    public final double getDevDelta() {
        return this.devDelta;
    }

    public final void setDevDelta(double devDelta) {
        this.devDelta = devDelta;
    }

    private double devValue;

    public final double getDevValue() {
        return this.devValue;
    }

    public final void setDevValue(double devValue) {
        this.devValue = devValue;
    }

    /**
     * -1 stands for no value; it is replaced only when "tryThis" holds a Long.
     */
    private int tryThis;

    public final int getTryThis() {
        return this.tryThis;
    }

    public final void setTryThis(int tryThis) {
        this.tryThis = tryThis;
    }

    /**
     * Starts as an empty list that the constructor never fills. The getter returns this list
     * itself, so adding to it changes this object.
     */
    @NotNull
    private ArrayList<BeaconforceUser> people;

    @NotNull
    public final ArrayList<BeaconforceUser> getPeople() {
        return this.people;
    }

    public final void setPeople(@NotNull ArrayList<BeaconforceUser> people) {
        Intrinsics.checkNotNullParameter(people, "<set-?>");
        this.people = people;
    }

    /**
     * The pillar strings get "" defaults, but the doubles are left at Java's 0.0 and the date at
     * null. A caller therefore cannot tell a stored 0.0 delta from a missing one.
     */
    public DepartmentInsight(@NotNull String id, @Nullable Map<String, ?> dict) {
        Intrinsics.checkNotNullParameter(id, "id");
        this.id = "";
        this.ackPillar = "";
        this.devPillar = "";
        this.tryThis = -1;
        this.people = new ArrayList();
        this.id = id;
        // A null dict yields only the id and the defaults.
        if (dict != null) {
            Object value = dict.get("acknowledge");
            Map section;
            if (value instanceof Map) {
                section = (Map) value;
            } else {
                section = null;
            }

            // A missing or non-map "acknowledge" skips all three ack fields. Inside it each key is
            // independent, so {"type":"focus"} sets ackPillar and leaves ackDelta and ackValue at
            // 0.0.
            if (section != null) {
                value = section.get("type");
                String typeValue;
                if (value instanceof String) {
                    typeValue = (String) value;
                } else {
                    typeValue = null;
                }

                String aPillar = typeValue;
                if (typeValue != null) {
                    this.setAckPillar(aPillar);
                }

                value = section.get("delta");
                Double numberValue;
                // Only a boxed Double counts; a whole number stored as a Long, such as 2, is
                // skipped and the field keeps 0.0.
                if (value instanceof Double) {
                    numberValue = (Double) value;
                } else {
                    numberValue = null;
                }

                Double aDelta = numberValue;
                if (numberValue != null) {
                    this.setAckDelta(aDelta);
                }

                value = section.get("value");
                if (value instanceof Double) {
                    numberValue = (Double) value;
                } else {
                    numberValue = null;
                }

                Double aValue = numberValue;
                if (numberValue != null) {
                    this.setAckValue(aValue);
                }
            }

            value = dict.get("develop");
            if (value instanceof Map) {
                section = (Map) value;
            } else {
                section = null;
            }

            // Mirrors the acknowledge block for the develop fields, with the same independence
            // between keys.
            if (section != null) {
                value = section.get("type");
                String devType;
                if (value instanceof String) {
                    devType = (String) value;
                } else {
                    devType = null;
                }

                String dPillar = devType;
                if (devType != null) {
                    this.setDevPillar(dPillar);
                }

                value = section.get("delta");
                Double devNumber;
                if (value instanceof Double) {
                    devNumber = (Double) value;
                } else {
                    devNumber = null;
                }

                Double dDelta = devNumber;
                if (devNumber != null) {
                    this.setDevDelta(dDelta);
                }

                value = section.get("value");
                if (value instanceof Double) {
                    devNumber = (Double) value;
                } else {
                    devNumber = null;
                }

                Double dValue = devNumber;
                if (devNumber != null) {
                    this.setDevValue(dValue);
                }
            }

            value = dict.get("date");
            Timestamp timestamp;
            // A java.util.Date here is not converted, unlike in Answer.convertDate; only a
            // Timestamp sets date.
            if (value instanceof Timestamp) {
                timestamp = (Timestamp) value;
            } else {
                timestamp = null;
            }

            Timestamp d = timestamp;
            if (timestamp != null) {
                this.setDate(d);
            }

            value = dict.get("tryThis");
            Long tryValue;
            if (value instanceof Long) {
                tryValue = (Long) value;
            } else {
                tryValue = null;
            }

            Long t = tryValue;
            if (tryValue != null) {
                // Narrowing the Long to int keeps its low 32 bits: 3 stays 3, but 4294967297
                // becomes 1.
                this.setTryThis((int) t.longValue());
            }
        }

    }
}
