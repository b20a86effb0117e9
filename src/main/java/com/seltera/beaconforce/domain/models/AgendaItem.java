/*
 * Holds one agenda entry's task text. The map constructor reads it from the "task" key and toMap
 * writes it back under the same key, so a map round-trips through the class. The task is never
 * null: a missing or non-string value becomes "".
 */
package com.seltera.beaconforce.domain.models;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class AgendaItem {

    public AgendaItem() {
        task = "";
    }

    @NotNull
    public final String getTask() {
        return this.task;
    }

    public final void setTask(@NotNull String task) {
        Intrinsics.checkNotNullParameter(task, "<set-?>");
        this.task = task;
    }

    @NotNull
    public final Map<String, Object> toMap() {
        // Entries are collected in a LinkedHashMap and then copied by MapsKt.toMap, so the
        // returned map is separate from this working map.
        Map map = new LinkedHashMap();
        map.put("task", task);
        return MapsKt.toMap(map);
    }

    @NotNull
    private String task;

    public AgendaItem(@NotNull Map<String, ?> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.task = "";
        Object value = data.get("task");
        String taskValue;
        if (value instanceof String) {
            taskValue = (String) value;
        } else {
            taskValue = null;
        }

        if (taskValue == null) {
            taskValue = "";
        }

        this.task = taskValue;
    }
}
