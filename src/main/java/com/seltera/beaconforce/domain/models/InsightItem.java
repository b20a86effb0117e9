/*
 * Holds one insight section: a title, an optional list of text lines and an optional Department.
 * The map constructor reads title and content from a map and keeps defaults for anything missing
 * or wrongly typed; the department is only ever set through setDepartment.
 */
package com.seltera.beaconforce.domain.models;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InsightItem {
    @Nullable
    private List<String> content;
    @Nullable
    private Department department;
    @NotNull
    private String title = "";

    /**
     * Leaves content and department null and title empty.
     */
    public InsightItem() {}

    @Nullable
    public final List<String> getContent() {
        return this.content;
    }

    @Nullable
    public final Department getDepartment() {
        return this.department;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    public final void setContent(@Nullable List<String> content) {
        this.content = content;
    }

    public final void setDepartment(@Nullable Department department) {
        this.department = department;
    }

    public final void setTitle(@NotNull String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    public InsightItem(@Nullable Map<String, ? extends Object> map) {
        if (map != null) {
            Object value = map.get("title");
            String title;
            if (value instanceof String) {
                title = (String) value;
            } else {
                title = null;
            }

            if (title != null) {
                this.setTitle(title);
            }

            // content stays null when the key is missing or not a List, which differs from an
            // empty list: a List of only non-strings, such as [1, 2], yields an empty list.
            value = map.get("content");
            List contentList = null;
            if (value instanceof List) {
                contentList = (List) value;
            }

            Iterable items = contentList;
            if (contentList != null) {
                List list = new ArrayList();
                Iterator iterator = items.iterator();

                // only string entries are kept
                while (iterator.hasNext()) {
                    Object element = iterator.next();
                    if (element instanceof String) {
                        list.add(element);
                    }
                }

                // The filtered copy is stored, not the list from the map, so for ["a", 3, "b"]
                // content becomes ["a", "b"].
                this.setContent(list);
            }
        }
    }
}
