/*
 * Robolectric tests for OnboardActivity, run for the seeded new hire, who has an account and an
 * onboard record but no employee document. Because FirestoreService is a shared singleton, setUp
 * resets its departments, selection, onboard user, terms, modules, flags and tags, initializes
 * WorkManager once per JVM, and signs the new hire in. The first test clicks through all eight
 * pager pages, fills the profile form, saves, and reads the resulting employee document back from
 * Firestore. The second opens the department selector as the profile form would and checks that
 * tapping a row sets the selected department.
 */
package com.seltera.beaconforce.presentation.onboarding;

import static com.seltera.beaconforce.TestSupport.freshProject;
import static com.seltera.beaconforce.TestSupport.await;
import static com.seltera.beaconforce.TestSupport.pickDate;
import static com.seltera.beaconforce.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager2.widget.ViewPager2;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.domain.models.ClientTerms;
import com.seltera.beaconforce.domain.models.Department;
import com.seltera.beaconforce.domain.models.Tags;
import com.seltera.beaconforce.presentation.BaseActivity;
import com.seltera.beaconforce.presentation.MainActivity;

import app.report.FragmentTransitionAnimation;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    /**
     * The same singleton is used by the activity under test, so anything set here is what the
     * screens read.
     */
    private final FirestoreService service = FirestoreService.INSTANCE;

    @Before
    public void setUp() {
        freshProject();
        // WorkManager.initialize throws IllegalStateException once it has already been initialized
        // in this JVM, so that case is caught and the existing instance is kept.
        try {
            // the reminders scheduled by the daily page and after saving go through WorkManager
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitialized) {
            // kept from an earlier test in this JVM
        }
        service.getDepartments().clear();
        service.setSelectedDepartment(null);
        service.setOnboardUser(null);
        service.getClientTerms().clear();
        // Only the foundations and mood modules are enabled, which together with the fixed pages
        // gives the eight-page list checked in the first test.
        service.getModules().clear();
        service.getModules().put("foundations", true);
        service.getModules().put("mood", true);
        service.setPrivacyEnabled(true);
        service.setCounselMode(false);
        service.setGetPersonal(true);
        // One open tag, title, that is editable and required; the profile test fills the first
        // personal-info row with Engineer and expects it stored under tags.title.
        Map<String, Object> tag = new HashMap<>();
        tag.put("name", "Title");
        tag.put("type", "open");
        tag.put("attributes", new HashMap<>(Map.of("editable", true, "required", true)));
        service.getTagsMap().clear();
        service.getTagsMap().put("title", new Tags("title", tag));
        // the seeded new hire: an account and an onboard record (department d_sales), no employee document
        AuthResult auth = await(FirebaseAuth.getInstance().signInWithEmailAndPassword("new.hire@example.com", "Welcome#2026"));
        service.setFirebaseUser(auth.getUser());
    }

    @Test
    public void newUserGoesThroughEveryPageToMain() {
        // An English terms entry with a URL and agree text is added so the terms page has terms to
        // show.
        Map<String, Object> terms = new HashMap<>();
        terms.put("language", "en");
        terms.put("url", "https://example.com/terms.html");
        terms.put("agreeText", "I agree to the terms");
        service.getClientTerms().add(new ClientTerms(terms));

        OnboardActivity activity = Robolectric.buildActivity(OnboardActivity.class).setup().get();
        // The onboard record loads asynchronously; the page list is only read once it has arrived.
        waitFor(() -> service.getOnboardUser() != null);
        OnboardViewPagerFragment pagerFragment = (OnboardViewPagerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.onboardFrameLayout);
        ViewPager2 pager = activity.findViewById(R.id.onboard_viewpager);
        // welcome, foundations 1-3, mood, daily, terms, profile
        assertEquals(8, pagerFragment.fragments.size());
        // Pages 0 to 5 are passed with their Next button; each page is waited for until its view
        // exists, and the loop then waits for the pager to reach the next index. The page and next
        // locals are copied so the lambdas can capture them.
        for (int i = 0; i < 6; i++) {
            BaseOnboardFragment page = (BaseOnboardFragment) pagerFragment.fragments.get(i);
            waitFor(() -> page.getView() != null);
            page.requireView().findViewById(R.id.btnOnboardNext).performClick();
            int next = i + 1;
            waitFor(() -> pager.getCurrentItem() == next);
        }

        OnboardTermsFragment termsPage = (OnboardTermsFragment) pagerFragment.fragments.get(6);
        waitFor(() -> termsPage.getView() != null);
        View next = termsPage.requireView().findViewById(R.id.termsNextButton);
        // The terms Next button stays disabled until the agree box is checked.
        assertFalse(next.isEnabled());
        ((CheckBox) termsPage.requireView().findViewById(R.id.agreeCheckbox)).setChecked(true);
        assertTrue(next.isEnabled());
        next.performClick();
        waitFor(() -> pager.getCurrentItem() == 7);

        OnboardProfileFragment profile = (OnboardProfileFragment) pagerFragment.fragments.get(7);
        // The department field is filled from the onboard record's department d_sales, so the form
        // is waited for until it shows Sales.
        waitFor(() -> profile.getView() != null && "Sales".equals(
                ((EditText) profile.requireView().findViewById(R.id.profileDepartmentText)).getText().toString()));
        View form = profile.requireView();
        assertEquals("Nina", ((EditText) form.findViewById(R.id.profileFirstText)).getText().toString());
        ((EditText) form.findViewById(R.id.profileLastText)).setText("Rossi-Bruni");
        form.findViewById(R.id.editDobOnboard).performClick();
        // Sets 9 March 1988 on the date picker opened by the date-of-birth field.
        pickDate(1988, Calendar.MARCH, 9);
        EditText title = ((ViewGroup) form.findViewById(R.id.group_personal_info)).getChildAt(0).findViewById(R.id.et_tag);
        title.setText("Engineer");

        form.findViewById(R.id.onboardSaveButton).performClick();
        // Saving finishes the activity and starts MainActivity with questionFirst set to true.
        waitFor(activity::isFinishing);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("questionFirst", false));

        // The document is stored under the new hire's uid; dotted paths such as profile.firstName
        // read nested map fields.
        DocumentSnapshot employee = await(FirebaseFirestore.getInstance().collection("employees").document("u_newhire").get());
        assertEquals("Nina", employee.get("profile.firstName"));
        assertEquals("Rossi-Bruni", employee.get("profile.lastName"));
        Calendar dob = Calendar.getInstance();
        dob.setTime(employee.getDate("profile.dob"));
        assertEquals(1988, dob.get(Calendar.YEAR));
        assertEquals("Engineer", employee.get("tags.title"));
        // tags.t_site and the member role for d_sales are not entered in this test but must still
        // be written to the document.
        assertEquals("Milan", employee.get("tags.t_site"));
        assertEquals("member", employee.get("departments.d_sales"));
        assertEquals("new.hire@example.com", employee.get("email"));
    }

    @Test
    public void departmentPickedFromOnboardList() {
        // A selectable department is added to the cleared list, so it is the only row the selector
        // shows.
        Department support = new Department();
        support.setId("d_support");
        support.setDisplayName("Support");
        support.setCanSelect(true);
        service.getDepartments().add(support);

        OnboardActivity activity = Robolectric.buildActivity(OnboardActivity.class).setup().get();
        // as the profile form's department field does (SelectDeptClickListener)
        BaseActivity.Navigator.navigateTo(activity, new OnboardSelectDeptManager(), R.id.onboardFrameLayout, true,
                FragmentTransitionAnimation.right_to_left);
        // The list and its adapter appear only after the fragment transaction and view creation,
        // so both are polled.
        waitFor(() -> activity.findViewById(R.id.lstFilterResults) != null
                && ((ListView) activity.findViewById(R.id.lstFilterResults)).getAdapter() != null);
        ListView list = activity.findViewById(R.id.lstFilterResults);
        assertEquals(1, list.getAdapter().getCount());
        // Clicks row 0 with the adapter's own row view; the selector stores the department as the
        // service's selected department.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("d_support", service.getSelectedDepartment().getId());
    }
}
