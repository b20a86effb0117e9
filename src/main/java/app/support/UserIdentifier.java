package app.support;

import android.content.Context;

import b.d.a.r;
import b.i.c.q.s;
import app.notification.j3;

import com.seltera.beaconforce.data.CompanyService;
import com.google.firebase.auth.FirebaseAuth;

import i.s.c.h_2;

import io.sentry.Sentry;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserIdentifier {
    @NotNull
    public static final UserIdentifier INSTANCE = new UserIdentifier();

    /**
     * Sends company and project traits to analytics and tags the Sentry scope. Empty company or
     * project values are skipped.
     */
    public final void identifyUser(@NotNull Context context) throws JSONException {
        h_2.e(context, "context");
        r mixpanelTraits = new r();
        JSONObject braze = new JSONObject();
        // Sentry tagging happens first, whether or not any company data is set.
        Sentry.configureScope(new SentryScopeTagger(context));
        CompanyService companyService = CompanyService.INSTANCE;
        // Empty names are left out of both trait sets rather than sent as empty strings.
        if (companyService.getCompanyName().length() > 0) {
            mixpanelTraits.a("company", companyService.getCompanyName());
            braze.put("company", companyService.getCompanyName());
        }

        if (companyService.getProjectId().length() > 0) {
            mixpanelTraits.a("project", companyService.getProjectId());
            braze.put("project", companyService.getProjectId());
        }

        b.d.a.g_2 client = b.d.a.d_2.a();
        if (mixpanelTraits.b_4.length() != 0 && client.a("identify()")) {
            client.i("$identify", null, null, mixpanelTraits.b_4, null, null, System.currentTimeMillis(), true);
        }

        j3.O(braze, null);
        s user = FirebaseAuth.getInstance().f;
        if (user != null) {
            String userId = user.P0();
            // The user id is forwarded only when a user is signed in and has a non-empty id.
            if (userId != null && userId.length() > 0) {
                j3.Q(userId, null, null);
            }
        }
    }

}
