/*
 * Filters the department list as the user types. Each text change trims the input and stores it on
 * the activity as filterText. It then refills activity.departments from
 * activity.selectableDepartments and asks the adapter to redraw. The departments list is cleared
 * and rebuilt on every change, while selectableDepartments is only read.
 */
package app.profile.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.BaseAdapter;

import com.seltera.beaconforce.domain.models.Department;
import com.seltera.beaconforce.presentation.profile.SelectDepartmentActivity;

import java.util.ArrayList;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.Nullable;

public final class DepartmentSearchWatcher implements TextWatcher {
    public final SelectDepartmentActivity activity;

    public DepartmentSearchWatcher(SelectDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(@Nullable Editable s) {
        this.activity.filterText = StringsKt.trim((CharSequence) String.valueOf(s)).toString();
        StringsKt.isBlank(this.activity.filterText);
        SelectDepartmentActivity activity = this.activity;
        String filter = activity.filterText;
        activity.departments.clear();
        // Blank text after trimming restores every selectable department; otherwise matching is a
        // case-insensitive substring test on the display name, so "ops" keeps "DevOps".
        if (!StringsKt.isBlank(filter)) {
            ArrayList matches = new ArrayList<>();
            for (Object item : activity.selectableDepartments) {
                if (StringsKt.contains(((Department) item).getDisplayName(), filter, true)) {
                    matches.add(item);
                }
            }
            activity.departments.addAll(matches);
        } else {
            activity.departments.addAll(activity.selectableDepartments);
        }
        // The adapter may not be set yet, in which case the list is updated without a redraw.
        BaseAdapter adapter = activity.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {

    }
}
