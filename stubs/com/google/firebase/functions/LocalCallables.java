// Stand-in internals (no Firebase counterpart): the server side of the app's callables, computed from the
// in-memory store (LocalBackend) the way the cloud functions would.
package com.google.firebase.functions;

import com.google.firebase.FirebaseApp;
import com.google.firebase.LocalBackend;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class LocalCallables {
    private static final List<String> PILLARS = Arrays.asList("goals", "feedback", "social", "balancedChallenges", "improvement", "risk", "control");
    private static final List<String> REPORT_COLUMNS = Arrays.asList("goals", "feedback", "social", "balancedChallenges", "improvement", "risk", "control", "skills", "challenges");

    private LocalCallables() {
    }

    static Object call(String name, Object data) throws FirebaseFunctionsException {
        Map<?, ?> in = data instanceof Map ? (Map<?, ?>) data : new HashMap<>();
        synchronized (LocalBackend.LOCK) {
            LocalBackend.ensureLoaded();
            switch (name) {
                case "getConfig_v2": return getConfig((String) in.get("email"));
                case "checkHistory": return checkHistory((String) in.get("email"), (String) in.get("password"));
                case "getAnonymousFlow": return getAnonymousFlow((List<?>) in.get("deptId"), Boolean.TRUE.equals(in.get("includeSubDepartments")));
                case "getManagers": return getManagers((String) in.get("deptId"));
                case "updateMembers": updateMembers((String) in.get("deptId")); return null;
                case "runInsights": runInsights((String) in.get("deptName")); return null;
                case "createChannel": return createChannel((String) in.get("emails"), (String) in.get("name"));
                case "getChatToken": return getChatToken((String) in.get("name"));
                case "generateReport": return generateReport();
                default: throw new FirebaseFunctionsException("not-found", FirebaseFunctionsException.Code.NOT_FOUND);
            }
        }
    }

    /** config/{email domain}: the company project, or a "companies" list to pick from. */
    private static Object getConfig(String email) throws FirebaseFunctionsException {
        String domain = email == null || !email.contains("@") ? "" : email.substring(email.indexOf('@') + 1).toLowerCase();
        Map<String, Object> config = LocalBackend.DOCS.get("config/" + domain);
        if (domain.isEmpty() || config == null) {
            throw new FirebaseFunctionsException("not-found", FirebaseFunctionsException.Code.NOT_FOUND);
        }
        if (Boolean.TRUE.equals(config.get("restricted"))) {
            throw new FirebaseFunctionsException("permission-denied", FirebaseFunctionsException.Code.PERMISSION_DENIED);
        }
        return LocalBackend.copy(config);
    }

    /** True when the password is the account's current one or one of its earlier ones. */
    private static Boolean checkHistory(String email, String password) {
        for (Map<String, Object> a : LocalBackend.ACCOUNTS) {
            if (email != null && email.equalsIgnoreCase((String) a.get("email"))) {
                List<?> history = (List<?>) a.get("passwordHistory");
                return password != null && (password.equals(a.get("password")) || (history != null && history.contains(password)));
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static String role(Map<String, Object> employee, String deptId) {
        Object departments = employee.get("departments");
        return departments instanceof Map ? (String) ((Map<String, Object>) departments).get(deptId) : null;
    }

    /** The departments asked for, with their sub-departments (relationships.parent) when included. */
    @SuppressWarnings("unchecked")
    private static Set<String> departments(List<?> ids, boolean includeSub) {
        Set<String> set = new LinkedHashSet<>();
        for (Object id : ids) set.add((String) id);
        Map<String, Map<String, Object>> all = LocalBackend.children("departments");
        boolean grew = includeSub;
        while (grew) {
            grew = false;
            for (Map.Entry<String, Map<String, Object>> d : all.entrySet()) {
                Object rel = d.getValue().get("relationships");
                Object parent = rel instanceof Map ? ((Map<String, Object>) rel).get("parent") : null;
                if (parent != null && set.contains(parent) && set.add(d.getKey())) grew = true;
            }
        }
        return set;
    }

    /** One {flowSkills, flowChallenges} per employee of the departments with a latest result, no ids. */
    @SuppressWarnings("unchecked")
    private static ArrayList<HashMap<String, Object>> getAnonymousFlow(List<?> deptIds, boolean includeSub) {
        Set<String> depts = departments(deptIds, includeSub);
        ArrayList<HashMap<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : LocalBackend.children("employees").values()) {
            boolean member = false;
            for (String d : depts) member |= role(e, d) != null;
            Object latest = e.get("latestResult");
            if (!member || !(latest instanceof Map) || ((Map<?, ?>) latest).isEmpty()) continue;
            HashMap<String, Object> flow = new HashMap<>();
            flow.put("flowSkills", ((Map<String, Object>) latest).get("skills"));
            flow.put("flowChallenges", ((Map<String, Object>) latest).get("challenges"));
            out.add(flow);
        }
        return out;
    }

    private static ArrayList<String> managerIds(String deptId) {
        ArrayList<String> ids = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : LocalBackend.children("employees").entrySet()) {
            if ("manager".equals(role(e.getValue(), deptId))) ids.add(e.getKey());
        }
        return ids;
    }

    /** {ids}: the managers of the department, who become the viewers of a new member. */
    private static HashMap<String, Object> getManagers(String deptId) {
        HashMap<String, Object> out = new HashMap<>();
        out.put("ids", managerIds(deptId));
        return out;
    }

    /** Gives every member of the department its managers as viewers and recounts the department. */
    private static void updateMembers(String deptId) {
        FirebaseFirestore db = FirebaseFirestore.getInstance(FirebaseApp.getInstance());
        com.google.firebase.firestore.WriteBatch batch = db.batch();
        ArrayList<String> managers = managerIds(deptId);
        long members = 0;
        for (Map.Entry<String, Map<String, Object>> e : LocalBackend.children("employees").entrySet()) {
            if (role(e.getValue(), deptId) == null) continue;
            members++;
            Set<String> viewers = new LinkedHashSet<>();
            if (e.getValue().get("viewers") instanceof List) for (Object v : (List<?>) e.getValue().get("viewers")) viewers.add((String) v);
            viewers.addAll(managers);
            viewers.remove(e.getKey());
            Map<String, Object> update = new HashMap<>();
            update.put("viewers", new ArrayList<>(viewers));
            batch.update(db.collection("employees").document(e.getKey()), update);
        }
        if (LocalBackend.DOCS.containsKey("departments/" + deptId)) {
            Map<String, Object> counts = new HashMap<>();
            counts.put("managerCount", (long) managers.size());
            counts.put("memberCount", members - managers.size());
            batch.update(db.collection("departments").document(deptId), counts);
        }
        batch.commit();
    }

    /** Adds a departmentInsights entry: strongest pillar to acknowledge, weakest to develop, with the change since w1. */
    @SuppressWarnings("unchecked")
    private static void runInsights(String deptName) throws FirebaseFunctionsException {
        for (Map.Entry<String, Map<String, Object>> d : LocalBackend.children("departments").entrySet()) {
            if (deptName == null || !deptName.equals(d.getValue().get("displayName"))) continue;
            Map<String, Object> latest = d.getValue().get("latestResult") instanceof Map ? (Map<String, Object>) d.getValue().get("latestResult") : new HashMap<>();
            Map<String, Object> history = d.getValue().get("historyResults") instanceof Map ? (Map<String, Object>) d.getValue().get("historyResults") : new HashMap<>();
            String best = null, worst = null;
            for (String p : PILLARS) {
                if (!(latest.get(p) instanceof Number)) continue;
                double v = ((Number) latest.get(p)).doubleValue();
                if (best == null || v > ((Number) latest.get(best)).doubleValue()) best = p;
                if (worst == null || v < ((Number) latest.get(worst)).doubleValue()) worst = p;
            }
            if (best == null) throw new FirebaseFunctionsException("failed-precondition", FirebaseFunctionsException.Code.FAILED_PRECONDITION);
            Map<String, Object> insight = new HashMap<>();
            insight.put("acknowledge", pillarInsight(best, latest, history));
            insight.put("develop", pillarInsight(worst, latest, history));
            insight.put("date", Timestamp.now());
            insight.put("tryThis", tryThis(worst, LocalBackend.children("departments/" + d.getKey() + "/departmentInsights").size()));
            FirebaseFirestore.getInstance(FirebaseApp.getInstance()).collection("departments").document(d.getKey())
                    .collection("departmentInsights").document().set(insight);
            return;
        }
        throw new FirebaseFunctionsException("not-found", FirebaseFunctionsException.Code.NOT_FOUND);
    }

    /** The suggestion to try: the develop pillar's numbered "try" entries in turn, 0 when it has none. */
    private static long tryThis(String pillar, int earlier) {
        for (Map<String, Object> insight : LocalBackend.children("insights").values()) {
            if (pillar.equals(insight.get("type")) && insight.get("try") instanceof Map && !((Map<?, ?>) insight.get("try")).isEmpty()) {
                return earlier % ((Map<?, ?>) insight.get("try")).size() + 1;
            }
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> pillarInsight(String pillar, Map<String, Object> latest, Map<String, Object> history) {
        double value = ((Number) latest.get(pillar)).doubleValue();
        Object weeks = history.get(pillar);
        Object before = weeks instanceof Map ? ((Map<String, Object>) weeks).get("w1") : null;
        Map<String, Object> out = new HashMap<>();
        out.put("type", pillar);
        out.put("value", value);
        out.put("delta", before instanceof Number ? value - ((Number) before).doubleValue() : 0.0);
        return out;
    }

    private static String caller() throws FirebaseFunctionsException {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) throw new FirebaseFunctionsException("unauthenticated", FirebaseFunctionsException.Code.UNAUTHENTICATED);
        return user.getUid();
    }

    /** Records a chat channel (channels/{id}) for the comma-separated emails and answers it. */
    private static Map<String, Object> createChannel(String emails, String name) throws FirebaseFunctionsException {
        Map<String, Object> channel = new HashMap<>();
        channel.put("name", name);
        channel.put("owner", caller());
        channel.put("emails", emails == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(emails.split("\\s*,\\s*"))));
        com.google.firebase.firestore.DocumentReference ref = FirebaseFirestore.getInstance(FirebaseApp.getInstance()).collection("channels").document();
        ref.set(channel);
        channel.put("id", ref.getId());
        return channel;
    }

    /** A new chat token for the signed-in user, kept in chatTokens/{uid}. */
    private static String getChatToken(String name) throws FirebaseFunctionsException {
        String token = UUID.randomUUID().toString();
        Map<String, Object> doc = new HashMap<>();
        doc.put("name", name);
        doc.put("token", token);
        FirebaseFirestore.getInstance(FirebaseApp.getInstance()).collection("chatTokens").document(caller()).set(doc);
        return token;
    }

    /** Writes a CSV of the employees' latest results to reports/ in the storage folder; answers its path. */
    @SuppressWarnings("unchecked")
    private static String generateReport() throws FirebaseFunctionsException {
        File file = new File(LocalBackend.storageDir(), "reports/report-" + System.currentTimeMillis() + ".csv");
        file.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file)) {
            w.write("id,firstName,lastName," + String.join(",", REPORT_COLUMNS) + "\n");
            for (Map.Entry<String, Map<String, Object>> e : LocalBackend.children("employees").entrySet()) {
                Map<String, Object> profile = e.getValue().get("profile") instanceof Map ? (Map<String, Object>) e.getValue().get("profile") : new HashMap<>();
                Map<String, Object> latest = e.getValue().get("latestResult") instanceof Map ? (Map<String, Object>) e.getValue().get("latestResult") : new HashMap<>();
                StringBuilder row = new StringBuilder(e.getKey() + "," + profile.getOrDefault("firstName", "") + "," + profile.getOrDefault("lastName", ""));
                for (String k : REPORT_COLUMNS) row.append(",").append(latest.getOrDefault(k, ""));
                w.write(row + "\n");
            }
        } catch (IOException ex) {
            throw new FirebaseFunctionsException("internal", FirebaseFunctionsException.Code.INTERNAL);
        }
        return "reports/" + file.getName();
    }
}
