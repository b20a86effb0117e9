/*
 * Handles a pick from a list that can hold either departments or users acting as managers,
 * updating the selection kept on the shared FirestoreService and logging an Amplitude event with
 * before-and-after values. A Department pick replaces the selected department. Any other item is
 * treated as an OnboardUser, whose department id is resolved through the service and becomes the
 * selected department, with that user stored as manager. The "from" values are read from the
 * service before the setters run, so they describe the previous selection.
 */
package app.onboard;

import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.domain.models.Department;
import com.seltera.beaconforce.domain.models.OnboardUser;

import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class DepartmentSelectionHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    /**
     * Single shared instance created in the static block; the handler keeps no state of its own.
     */
    public static final DepartmentSelectionHandler INSTANCE;
    public DepartmentSelectionHandler() {
        // Arity 1 matches Function1: the one argument is the selected item.
        super(1);
    }

    @NotNull
    @Override
    public final Unit invoke(@NotNull Object selectedItem) {
        if (selectedItem instanceof Department) {
            LinkedHashMap properties = new LinkedHashMap();
            var service = FirestoreService.INSTANCE;
            Department currentDepartment = service.getSelectedDepartment();
            // Starts empty so that a missing current department is logged as an empty string
            // rather than null.
            String department_name = "";
            var displayName = currentDepartment != null ? currentDepartment.getDisplayName() : null;
            if (displayName != null) {
                department_name = displayName;
            }

            properties.put("fromDepartment", department_name);
            Department department = (Department) selectedItem;
            properties.put("toDepartment", department.getDisplayName());
            // Set only after both names are in the map, so fromDepartment still holds the previous
            // selection.
            service.setSelectedDepartment(department);
            // Analytics event; sent without properties when the map is empty
            if (properties.isEmpty()) {
                com.amplitude.api.Amplitude.getInstance().logEvent("onboard_department_selected", null);
            } else {
                com.amplitude.api.Amplitude.getInstance().logEvent("onboard_department_selected", new JSONObject(properties));
            }
        } else {
            // Anything that is not a Department is cast to OnboardUser; any other type throws
            // ClassCastException here.
            OnboardUser it = (OnboardUser) selectedItem;
            // A user with no department id is ignored: no event is logged and the selection is
            // left unchanged.
            if (it.getDepartment() != null) {
                FirestoreService service = FirestoreService.INSTANCE;
                Department newDepartment = service.getDepartment(it.getDepartment());
                LinkedHashMap properties = new LinkedHashMap();
                OnboardUser selectedManager = service.getSelectedManager();
                // fromManager may be null when no manager was chosen yet; unlike the department
                // names, it is not replaced with an empty string.
                String value = selectedManager != null ? selectedManager.getEmail() : null;
                properties.put("fromManager", value);

              value = it.getEmail();
                properties.put("toManager", value);

                Department selectedDepartment = service.getSelectedDepartment();
                value = selectedDepartment != null ? selectedDepartment.getDisplayName() : null;
                if (value == null) {
                    value = "";
                }

                properties.put("fromDepartment", value);
                // Stays empty when the department id does not resolve or the resolved department
                // has no display name.
                value = "";
                if (newDepartment != null) {
                    String newDisplayName = newDepartment.getDisplayName();
                    if (newDisplayName != null) {
                        value = newDisplayName;
                    }
                }

                properties.put("toDepartment", value);
                if (properties.isEmpty()) {
                    com.amplitude.api.Amplitude.getInstance().logEvent("onboard_manager_selected", null);
                } else {
                    com.amplitude.api.Amplitude.getInstance().logEvent("onboard_manager_selected", new JSONObject(properties));
                }
                // Both setters run after the event is logged; newDepartment may be null and is
                // passed on as it is.
                service.setSelectedDepartment(newDepartment);
                service.setSelectedManager(it);
            }
        }
        return Unit.INSTANCE;
    }
    static {
        INSTANCE = new DepartmentSelectionHandler();
    }
}
