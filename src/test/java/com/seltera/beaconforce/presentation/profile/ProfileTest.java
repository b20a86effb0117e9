/*
 * Exercises the profile screens under Robolectric, with freshProject run before each test. The
 * first test signs up an account, writes its employee document, loads the same map into a
 * BeaconforceUser on the shared FirestoreService, and registers one tag definition. It then edits
 * the first name, birth date and tag value, saves, and reads the stored document back. The second
 * test fills the service's department list, filters it in the picker and checks that the pick
 * reaches the profile screen. The third checks how Tags picks its display name.
 */
package com.seltera.beaconforce.presentation.profile;

import static com.seltera.beaconforce.TestSupport.freshProject;
import static com.seltera.beaconforce.TestSupport.launch;
import static com.seltera.beaconforce.TestSupport.await;
import static com.seltera.beaconforce.TestSupport.pickDate;
import static com.seltera.beaconforce.TestSupport.started;
import static com.seltera.beaconforce.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;


import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.domain.models.BeaconforceUser;
import com.seltera.beaconforce.domain.models.Department;
import com.seltera.beaconforce.domain.models.Tags;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        freshProject();
    }

    @Test
    public void editsNameBirthDateAndTag() {
        AuthResult auth = await(FirebaseAuth.getInstance().createUserWithEmailAndPassword("pat@example.com", "secret12"));
        String uid = auth.getUser().getUid();
        // FirestoreService is a singleton shared across tests, so both the Firebase user and the
        // loaded BeaconforceUser are set here rather than left from an earlier run.
        FirestoreService.INSTANCE.setFirebaseUser(auth.getUser());
        Map<String, Object> profile = new HashMap<>();
        profile.put("firstName", "Pat");
        profile.put("lastName", "Lee");
        Map<String, Object> employee = new HashMap<>();
        employee.put("email", "pat@example.com");
        employee.put("profile", profile);
        // Map.of yields an immutable map, so the tags are copied into a HashMap to give the
        // document a mutable nested map.
        employee.put("tags", new HashMap<>(Map.of("team", "Red")));
        // The document is stored first and the same map is loaded into the user below, so the
        // store and the in-memory user agree before the screen opens; lastName is never edited and
        // is asserted after the save to show it was kept.
        await(FirebaseFirestore.getInstance().collection("employees").document(uid).set(employee));
        BeaconforceUser user = new BeaconforceUser();
        user.loadUserObject(uid, employee);
        FirestoreService.INSTANCE.setBeaconforceUser(user);
        Map<String, Object> tag = new HashMap<>();
        tag.put("name", "Team");
        tag.put("type", "open");
        // Its key, team, matches the employee's tags key, which is how the first row of
        // tagsContainer comes to show the employee's value.
        tag.put("attributes", new HashMap<>(Map.of("editable", true)));
        // The tags map is shared by every test, so it is cleared first to make this tag the one
        // found at child index 0.
        FirestoreService.INSTANCE.getTagsMap().clear();
        FirestoreService.INSTANCE.getTagsMap().put("team", new Tags("team", tag));

        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editFirstText)).setText("Patricia");

        activity.findViewById(R.id.editDob).performClick();
        // Only the year and month picked here are checked after the round trip through the store.
        pickDate(1990, Calendar.MAY, 17);

        EditText team = ((ViewGroup) activity.findViewById(R.id.tagsContainer)).getChildAt(0).findViewById(R.id.et_tag);
        assertEquals("Red", team.getText().toString());
        team.setText("Blue");

        activity.findViewById(R.id.editSaveButton).performClick();
        // The save ends with the activity finishing, so the test waits for that before reading the
        // document back.
        waitFor(activity::isFinishing);

        DocumentSnapshot saved = await(FirebaseFirestore.getInstance().collection("employees").document(uid).get());
        // Dotted paths read nested map fields: profile.firstName is the edited value and
        // profile.lastName the untouched one.
        assertEquals("Patricia", saved.get("profile.firstName"));
        assertEquals("Lee", saved.get("profile.lastName"));
        Calendar dob = Calendar.getInstance();
        // getDate returns a Date, which is put into a Calendar in the default time zone to compare
        // the picked year and month.
        dob.setTime(saved.getDate("profile.dob"));
        assertEquals(1990, dob.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, dob.get(Calendar.MONTH));
        assertEquals("Blue", saved.get("tags.team"));
    }

    @Test
    public void picksDepartmentFromFilteredList() throws Exception {
        // getDepartments returns the list the service holds, so clearing and adding to it changes
        // what the picker offers.
        ArrayList<Department> departments = FirestoreService.INSTANCE.getDepartments();
        departments.clear();
        Department sales = new Department();
        sales.setId("d1");
        sales.setDisplayName("Sales");
        // Both departments can be selected, so only the filter text can narrow the list.
        sales.setCanSelect(true);
        Department support = new Department();
        support.setId("d2");
        support.setDisplayName("Support");
        support.setCanSelect(true);
        departments.add(sales);
        departments.add(support);
        // With no selection left over, the department text checked at the end can only come from
        // the pick made here.
        FirestoreService.INSTANCE.setSelectedDepartment(null);

        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class).setup();
        profile.get().findViewById(R.id.editDepartmentButton).performClick();
        // The cast fails the test if the button opened any screen other than the department
        // picker.
        SelectDepartmentActivity activity = (SelectDepartmentActivity) launch(started(profile.get()));
        ((EditText) activity.findViewById(R.id.txtFilter)).setText("sup");
        ListView list = activity.findViewById(R.id.lstFilterResults);
        // The filter is lowercase and both names start with a capital, so a count of one holds
        // only if matching ignores case: Support contains the letters, Sales does not.
        assertEquals(1, list.getAdapter().getCount());

        // The row is built straight from the adapter and handed to performItemClick, so the
        // selected state asserted below is checked on this same view.
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        assertEquals("d2", FirestoreService.INSTANCE.getSelectedDepartment().getId());
        assertTrue(row.isSelected());
        // The field is checked only after a pause and resume, the cycle the profile screen goes
        // through when the picker closes.
        profile.pause().resume();
        assertEquals("Support", ((EditText) profile.get().findViewById(R.id.editDepartmentText)).getText().toString());
    }

    @Test
    public void tagLocaleWithoutANameKeepsTheTagName() {
        Map<String, Object> tag = new HashMap<>();
        tag.put("name", "Team");
        tag.put("type", "option");
        tag.put("locale", Map.of("en", Map.of("values", Map.of("r", "Red"))));
        // The locale entry carries option values but no name, so the constructor has to fall back
        // to the top-level name.
        assertEquals("Team", new Tags("team", tag).name);
    }
}
