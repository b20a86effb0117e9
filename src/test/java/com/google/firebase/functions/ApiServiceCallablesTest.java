/*
 * Drives the app's ApiService calls against the local backend and checks each answer or the
 * documents it leaves behind. The backend is reset before every test and the seeded manager is
 * signed in. Results are read with await, which runs the main looper until the task completes.
 * Where a call returns nothing or is expected to fail, idle runs the pending work and the test
 * reads the task or the store directly. Expected values such as skill scores, member counts and
 * ids are those the seed holds.
 */
package com.google.firebase.functions;

import static com.seltera.beaconforce.TestSupport.await;
import static com.seltera.beaconforce.TestSupport.doc;
import static com.seltera.beaconforce.TestSupport.freshProject;
import static com.seltera.beaconforce.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.tasks.Task;
import com.google.firebase.LocalBackend;
import com.google.firebase.auth.FirebaseAuth;
import com.seltera.beaconforce.data.ApiService;
import com.seltera.beaconforce.domain.models.FlowResult;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each callable the app uses, through ApiService, answered from the seed's data. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceCallablesTest {
    /**
     * Runs before each test, so every test starts from the same seeded store, the same project and
     * the same signed-in user.
     */
    @Before
    public void setUp() {
        freshProject();
        await(FirebaseAuth.getInstance().signInWithEmailAndPassword("manager@example.com", "Manager#2026"));
    }

    @Test
    public void configComesFromTheEmailDomain() {
        Map<String, Object> config = await(ApiService.INSTANCE.getConfig("someone@example.com", RuntimeEnvironment.getApplication()));
        assertEquals("example-corp", config.get("projectId"));
        // Not awaited, because await ends in getResult, which throws on a failed task; idle lets
        // the call finish and its error message is read instead.
        Task<Map<String, Object>> unknown = ApiService.INSTANCE.getConfig("someone@unknown.org", RuntimeEnvironment.getApplication());
        idle();
        assertEquals("not-found", unknown.getException().getLocalizedMessage());
    }

    @Test
    public void historyHoldsCurrentAndEarlierPasswords() {
        // true for a password found in the user's stored history, false for one never used.
        assertTrue(await(ApiService.INSTANCE.checkHistory("manager@example.com", "OldManager#2025")));
        assertFalse(await(ApiService.INSTANCE.checkHistory("manager@example.com", "Brand#New1")));
    }

    @Test
    public void anonymousFlowListsEachEmployeeOfTheDepartment() throws Exception {
        // Results come in no promised order, so the skills are sorted before being compared with
        // the seeded 52 and 70.
        ArrayList<FlowResult> flow = await(ApiService.INSTANCE.getAnonymousFlow(Collections.singletonList("d_sales"), false));
        List<Double> skills = new ArrayList<>();
        for (FlowResult f : flow) skills.add(f.getSkills());
        Collections.sort(skills);
        assertEquals(Arrays.asList(52.0, 70.0), skills);
    }

    @Test
    public void managersOfTheDepartment() {
        assertEquals(Collections.singletonList("u_manager"), await(ApiService.INSTANCE.getManagers("d_sales", false)));
    }

    @Test
    public void insightsAcknowledgeTheStrongestAndDevelopTheWeakestPillar() throws Exception {
        await(ApiService.INSTANCE.simulateInsights("Sales"));
        Map<String, Object> insight = null;
        // The new insight's id is not known, so every stored path under the department's insights
        // is scanned and the seeded di1 is skipped; if several new ones existed, the last one
        // iterated would win.
        for (Map.Entry<String, Map<String, Object>> e : LocalBackend.DOCS.entrySet()) {
            if (e.getKey().startsWith("departments/d_sales/departmentInsights/") && !e.getKey().endsWith("/di1")) insight = e.getValue();
        }
        assertEquals("social", ((Map<?, ?>) insight.get("acknowledge")).get("type"));
        assertEquals("risk", ((Map<?, ?>) insight.get("develop")).get("type"));
    }

    @Test
    public void updateMembersGivesMembersTheirManagersAsViewers() {
        Map<String, Object> joiner = new HashMap<>();
        joiner.put("departments", Collections.singletonMap("d_sales", "member"));
        await(com.google.firebase.firestore.FirebaseFirestore.getInstance().collection("employees").document("u_joiner").set(joiner));
        // updateMembers gives nothing to await, so idle runs its pending work before the documents
        // are read.
        ApiService.INSTANCE.updateMembers("d_sales");
        idle();
        assertEquals(Collections.singletonList("u_manager"), doc("employees/u_joiner").get("viewers"));
        // The joiner brings the department to 2 members, stored as a long.
        assertEquals(2L, doc("departments/d_sales").get("memberCount"));
    }

    @Test
    public void chatChannelAndTokenAreRecorded() {
        // The comma-separated input ends up split and trimmed into the emails list on the new
        // channel document.
        Map<String, Object> channel = await(ApiService.INSTANCE.createChannel("member@example.com, manager@example.com"));
        assertEquals(Arrays.asList("member@example.com", "manager@example.com"), doc("channels/" + channel.get("id")).get("emails"));
        // The token returned to the caller must equal the one stored under the signed-in user's id
        // in chatTokens.
        String token = await(ApiService.INSTANCE.getChatToken());
        assertEquals(token, doc("chatTokens/u_manager").get("token"));
    }
}
