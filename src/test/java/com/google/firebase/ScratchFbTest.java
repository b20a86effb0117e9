package com.google.firebase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.*;
import com.google.firebase.firestore.*;
import com.google.firebase.functions.*;
import com.google.firebase.storage.*;
import com.google.firebase.messaging.FirebaseMessaging;
import java.util.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchFbTest {
    @Before
    public void setUp() {
        LocalBackend.reset();
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), new FirebaseOptions.Builder().setProjectId("demo").build());
    }

    static <T> T await(Task<T> t) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(t.isComplete());
        if (!t.isSuccessful()) throw new RuntimeException(t.getException());
        return t.getResult();
    }

    static Exception error(Task<?> t) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(t.isComplete());
        assertFalse(t.isSuccessful());
        return t.getException();
    }

    @Test
    public void firestore() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentSnapshot g = await(db.collection("information").document("general").get());
        assertEquals("Example Corp", g.getString("companyName"));
        assertEquals(Long.valueOf(3), g.getLong("questionsPerDay"));
        assertTrue(g.getData().get("modules") instanceof Map);
        DocumentSnapshot e = await(db.collection("employees").document("u_member").get());
        assertTrue(e.get("latestResult.date") instanceof Timestamp);
        assertEquals(3, await(db.collection("questions").get()).size());
        assertEquals(1, await(db.collection("employees").whereArrayContains("viewers", "u_manager").get()).size());
        assertEquals(1, await(db.collection("meetings").whereArrayContains("attendees", "u_member").whereIn("state", Arrays.asList("new", "confirmed")).whereEqualTo("attendeeInfo.u_member.complete", false).get()).size());
        assertEquals(1, await(db.collection("surveys").whereEqualTo(FieldPath.documentId(), "s1").get()).size());
        assertEquals(1, await(db.collectionGroup("participants").whereEqualTo("email", "member@example.com").whereEqualTo("responseDate", null).get()).size());
        List<DocumentSnapshot> dir = await(db.collection("directory").whereGreaterThanOrEqualTo("searchName", "an").whereLessThanOrEqualTo("searchName", "an~").limit(50).get()).getDocuments();
        assertEquals("u_member", dir.get(0).getId());
        List<DocumentSnapshot> ordered = await(db.collection("meetings").orderBy("scheduledDate", Query.Direction.DESCENDING).limit(1).get()).getDocuments();
        assertEquals("mt1", ordered.get(0).getId());
        // listener
        List<QuerySnapshot> events = new ArrayList<>();
        ListenerRegistration reg = db.collection("suggestions").addSnapshotListener((v, err) -> events.add(v));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        Map<String, Object> s = new HashMap<>();
        s.put("text", "hi");
        s.put("date", new Date());
        DocumentReference added = await(db.collection("suggestions").add(s));
        assertEquals(2, events.size());
        assertEquals(added.getId(), events.get(1).getDocuments().get(0).getId());
        assertTrue(events.get(1).getDocuments().get(0).get("date") instanceof Timestamp);
        reg.remove();
        await(added.delete());
        assertEquals(2, events.size());
        // increment merge, update dotted, delete
        Map<String, Object> inc = new HashMap<>();
        inc.put("m1", FieldValue.increment(1));
        await(db.collection("content").document("c_welcome").collection("stats").document("likes").set(inc, SetOptions.merge()));
        assertEquals(Long.valueOf(3), await(db.document("content/c_welcome/stats/likes").get()).getLong("m1"));
        Map<String, Object> upd = new HashMap<>();
        upd.put("attendeeInfo.u_member.complete", true);
        upd.put("notes", FieldValue.delete());
        WriteBatch b = db.batch();
        b.update(db.collection("meetings").document("mt1"), upd);
        await(b.commit());
        DocumentSnapshot mt1 = await(db.collection("meetings").document("mt1").get());
        assertEquals(true, mt1.get("attendeeInfo.u_member.complete"));
        assertEquals("Room 2", mt1.getString("location"));
        assertFalse(mt1.contains("notes"));
        assertTrue(error(db.collection("meetings").document("nope").update(upd)) instanceof FirebaseFirestoreException);
        // doc listener
        List<DocumentSnapshot> dev = new ArrayList<>();
        db.collection("employees").document("u_member").addSnapshotListener((v, err) -> dev.add(v));
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, Object> cq = new HashMap<>();
        cq.put("currentQuestionId", "q2");
        await(db.collection("employees").document("u_member").update(cq));
        assertEquals(2, dev.size());
        assertEquals("q2", dev.get(1).getString("currentQuestionId"));
    }

    @Test
    public void auth() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        AuthResult r = await(auth.signInWithEmailAndPassword("member@example.com", "Member#2026"));
        assertEquals("u_member", r.getUser().getUid());
        assertEquals("u_member", auth.getCurrentUser().getUid());
        assertEquals("ERROR_WRONG_PASSWORD", ((FirebaseAuthException) error(auth.signInWithEmailAndPassword("member@example.com", "x"))).getErrorCode());
        assertEquals("ERROR_USER_NOT_FOUND", ((FirebaseAuthInvalidUserException) error(auth.signInWithEmailAndPassword("who@example.com", "x"))).getErrorCode());
        assertTrue(error(auth.createUserWithEmailAndPassword("member@example.com", "Abcdef#1")) instanceof FirebaseAuthUserCollisionException);
        await(auth.getCurrentUser().reauthenticate(EmailAuthProvider.getCredential("member@example.com", "Member#2026")));
        await(auth.getCurrentUser().updatePassword("Member#2027"));
        auth.signOut();
        assertNull(auth.getCurrentUser());
        await(auth.sendSignInLinkToEmail("member@example.com", ActionCodeSettings.newBuilder().setUrl("https://demo.firebaseapp.com").setHandleCodeInApp(true).setAndroidPackageName("x", true, null).build()));
        String line = LocalBackend.OUTBOX.get(0);
        String link = line.substring(line.lastIndexOf(' ') + 1);
        assertTrue(auth.isSignInWithEmailLink(link));
        await(auth.signInWithCredential(EmailAuthProvider.getCredentialWithLink("member@example.com", link)));
        assertEquals("u_member", auth.getCurrentUser().getUid());
        Boolean repeated = (Boolean) await(FirebaseFunctions.getInstance().getHttpsCallable("checkHistory").call(map("email", "member@example.com", "password", "Member#2026"))).getData();
        assertTrue(repeated);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void callablesStorageMessaging() throws Exception {
        FirebaseFunctions f = FirebaseFunctions.getInstance();
        Map<?, ?> cfg = (Map<?, ?>) await(f.getHttpsCallable("getConfig_v2").call(map("email", "a@example.com"))).getData();
        assertEquals("example-corp", cfg.get("projectId"));
        assertEquals("not-found", error(f.getHttpsCallable("getConfig_v2").call(map("email", "a@nowhere.com"))).getMessage());
        assertEquals("permission-denied", error(f.getHttpsCallable("getConfig_v2").call(map("email", "a@restricted.example.org"))).getLocalizedMessage());
        List<?> flow = (List<?>) await(f.getHttpsCallable("getAnonymousFlow").call(map("deptId", Arrays.asList("d_sales"), "includeSubDepartments", true))).getData();
        assertEquals(2, flow.size());
        assertEquals(Arrays.asList("u_manager"), ((Map<?, ?>) await(f.getHttpsCallable("getManagers").call(map("deptId", "d_sales", "isManager", false))).getData()).get("ids"));
        await(f.getHttpsCallable("runInsights").call(map("deptName", "Sales")));
        assertEquals(2, await(FirebaseFirestore.getInstance().collection("departments").document("d_sales").collection("departmentInsights").get()).size());
        await(f.getHttpsCallable("updateMembers").call(map("deptId", "d_sales")));
        String report = (String) await(f.getHttpsCallable("generateReport").call(null)).getData();
        assertTrue(report.startsWith("reports/"));
        StorageReference ref = FirebaseStorage.getInstance().getReference().child(report);
        java.io.File out = java.io.File.createTempFile("rep", "csv");
        await(ref.getFile(out));
        assertTrue(out.length() > 10);
        java.io.File img = java.io.File.createTempFile("img", "png");
        java.nio.file.Files.write(img.toPath(), new byte[]{1, 2, 3});
        StorageReference p = FirebaseStorage.getInstance().getReference().child("profiles/u1.png");
        await(p.putFile(android.net.Uri.fromFile(img), new StorageMetadata.Builder().setContentType("image/png").build()));
        android.net.Uri url = await(p.getDownloadUrl());
        assertEquals("/profiles/u1.png", FirebaseStorage.getInstance().getReferenceFromUrl(url.toString()).getPath());
        assertTrue(error(FirebaseStorage.getInstance().getReferenceFromUrl("gs://b/terms/none.pdf").getFile(out)) instanceof StorageException);
        String tok = await(FirebaseMessaging.getInstance().getToken());
        assertEquals(tok, await(FirebaseMessaging.getInstance().getToken()));
        await(FirebaseMessaging.getInstance().subscribeToTopic("Europe%Rome"));
        assertTrue(LocalBackend.TOPICS.contains("Europe%Rome"));
    }
}
