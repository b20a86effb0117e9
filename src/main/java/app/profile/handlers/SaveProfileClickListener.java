/*
 * Validates the profile form in stages: first the required tag fields, then first and last name.
 * Only when all pass does it collect the changes and hand them to SaveProfileCoroutine in the
 * activity's lifecycle scope. The save button is disabled once the tag check passes and is
 * re-enabled here only when a name check fails; after a launch, this method leaves it disabled.
 * When a photo file is set, the upload runnable is started before any check, so it runs whether or
 * not validation passes.
 */
package app.profile.handlers;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.domain.models.Tags;
import com.seltera.beaconforce.presentation.profile.ProfileActivity;

import androidx.lifecycle.LifecycleOwnerKt;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.support.AppConstants;
import app.toast.ui.ButtonKt;

/**
 * Checks the form and builds a map from dotted paths such as "profile.firstName" or "tags.x" to
 * new values. It then starts SaveProfileCoroutine with that map.
 */
public final class SaveProfileClickListener implements View.OnClickListener {
    public final ProfileActivity activity;

    public SaveProfileClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ProfileActivity activity = this.activity;
        // Insertion order is kept, so entries reach SaveProfileCoroutine in the order they were
        // added.
        Map<String, Object> updates = new LinkedHashMap<>();
        if (activity.getPhotoFile() != null) {
            // With a selected image, a LoadProfileRunnable is started on its own thread. The save
            // below does not wait for it.
            new Thread(new LoadProfileRunnable(activity)).start();
        }
        // Fields tagged TRUE must not be left empty
        if (activity.getTagEditTexts().size() > 0) {
            for (EditText editText : activity.getTagEditTexts()) {
                // Only a tag that is exactly Boolean.TRUE marks a field required; null or other
                // tags skip the check. The first empty required field gets the error. The method
                // then returns before the button is disabled, so the form stays usable and later
                // fields are not checked.
                if (Boolean.TRUE.equals(editText.getTag())) {
                    CharSequence text = editText.getText();
                    if (text.length() == 0) {
                        editText.setError("Required");
                        return;
                    }
                }
            }
        }
        // Disabling here stops a second tap from starting another save while this one is
        // processed.
        Button saveButton = (Button) activity.findViewById(R.id.editSaveButton);
        ButtonKt.disableButton(saveButton, activity);
        // Names are added before they are validated; if validation fails, the map is dropped when
        // this call ends.
        updates.put("profile.firstName", ((EditText) activity.findViewById(R.id.editFirstText)).getText().toString());
        updates.put("profile.lastName", ((EditText) activity.findViewById(R.id.editLastText)).getText().toString());
        String firstName = ((EditText) activity.findViewById(R.id.editFirstText)).getText().toString();
        // Whitespace such as " " is not empty, so it passes this check.
        if (firstName == null || firstName.length() == 0) {
            ((EditText) activity.findViewById(R.id.editFirstText))
                    .setError(activity.getResources().getString(R.string.action_first_required));
            ((EditText) activity.findViewById(R.id.editFirstText)).requestFocus();
        }
        String lastName = ((EditText) activity.findViewById(R.id.editLastText)).getText().toString();
        if (lastName == null || lastName.length() == 0) {
            ((EditText) activity.findViewById(R.id.editLastText))
                    .setError(activity.getResources().getString(R.string.action_last_required));
            // Focus the last name only when the first name has no error
            CharSequence firstNameError = ((EditText) activity.findViewById(R.id.editFirstText)).getError();
            if (firstNameError == null || firstNameError.length() == 0) {
                ((EditText) activity.findViewById(R.id.editLastText)).requestFocus();
            }
        }
        // Saving goes on only when neither name field shows an error.
        CharSequence firstError = ((EditText) activity.findViewById(R.id.editFirstText)).getError();
        if (firstError == null || firstError.length() == 0) {
            CharSequence lastError = ((EditText) activity.findViewById(R.id.editLastText)).getError();
            if (lastError == null || lastError.length() == 0) {
                Date dob = activity.getBirthDate();
                // Without a chosen birth date neither profile.dob nor profile.generation is added;
                // the generation is derived from the same date by
                // FirestoreService.generationFromDate.
                if (dob != null) {
                    updates.put("profile.dob", dob);
                    FirestoreService service = FirestoreService.INSTANCE;
                    updates.put("profile.generation", service.generationFromDate(activity.getBirthDate()));
                }
                for (Map.Entry<String, Tags> entry : FirestoreService.INSTANCE.getTagsMap().entrySet()) {
                    String key = entry.getKey();
                    Tags tag = entry.getValue();
                    // Only tags whose attributes hold editable as exactly TRUE are saved; a key
                    // with no entry in getProfileValues skips the tag entirely.
                    Object editable = tag.getAttributes().get("editable");
                    if (Boolean.TRUE.equals(editable)) {
                        Object value = activity.getProfileValues().get(key);
                        // Keys in REQUIRED_PROFILE_FIELDS are written twice, under "tags." and
                        // under "profile."; other keys are written only under "tags.".
                        boolean isProfileField = AppConstants.REQUIRED_PROFILE_FIELDS.contains(key);
                        if (value != null) {
                            if ("number".equals(tag.getType())) {
                                // Number values are parsed from their text, so "2015" becomes
                                // 2015, while text that is not an int, such as "" or "12a", throws
                                // NumberFormatException out of onClick.
                                updates.put("tags." + key, Integer.parseInt(value.toString()));
                                if (isProfileField) {
                                    // Only the profile path is renamed: a year_hired of "2015"
                                    // writes tags.year_hired = 2015 and profile.yearHired = 2015.
                                    if ("year_hired".equals(key)) {
                                        key = "yearHired";
                                    }
                                    updates.put("profile." + key, Integer.parseInt(value.toString()));
                                }
                                continue;
                            }
                            if ("option".equals(tag.getType())) {
                                // Store the key of the option whose value was selected
                                Map<String, String> valuesMap = tag.getValuesMap();
                                // The value is compared with each option's value using equals, and
                                // the first matching key in valuesMap's iteration order is stored;
                                // with {"s": "Sales"} and value "Sales", "s" is stored. With no
                                // match, nothing is written for this tag.
                                LinkedHashMap<String, String> matching = new LinkedHashMap<>();
                                for (Map.Entry<String, String> option : valuesMap.entrySet()) {
                                    if (value.equals(option.getValue())) {
                                        matching.put(option.getKey(), option.getValue());
                                    }
                                }
                                Set<String> keys = matching.keySet();
                                if (!keys.isEmpty()) {
                                    String optionKey = CollectionsKt.first(keys);
                                    updates.put("tags." + key, optionKey);
                                    if (isProfileField) {
                                        updates.put("profile." + key, optionKey);
                                    }
                                }
                                continue;
                            }
                            // Tags of any other type are stored as the raw value without
                            // conversion.
                            updates.put("tags." + key, value);
                            if (isProfileField) {
                                updates.put("profile." + key, value);
                            }
                        }
                    }
                }
                // The return skips the re-enable below, so the button stays disabled here once a
                // save is started.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> new SaveProfileCoroutine(updates, activity, activity).invoke(continuation));
                return;
            }
        }
        // Reached only when a name field has an error: the button is turned back on so the user
        // can correct the form and retry.
        Button button = (Button) activity.findViewById(R.id.editSaveButton);
        ButtonKt.enableButton$default(button, activity, null, 2);
    }
}
