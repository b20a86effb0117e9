/*
 * Identifies the current user to the analytics and messaging services. It tags the Sentry scope
 * through SentryScopeTagger and sends the company name and project id as Amplitude user properties
 * and as OneSignal tags. It then links the signed-in Firebase user's id to OneSignal as its
 * external id.
 */
package app.support;

import com.google.firebase.auth.FirebaseUser;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.amplitude.api.Identify;
import com.onesignal.OneSignal;

import com.seltera.beaconforce.data.CompanyService;
import com.google.firebase.auth.FirebaseAuth;


import io.sentry.Sentry;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserIdentifier {
    @NotNull
    public static final UserIdentifier INSTANCE = new UserIdentifier();

    public final void identifyUser(@NotNull Context context) throws JSONException {
        Intrinsics.checkNotNullParameter(context, "context");
        Identify mixpanelTraits = new Identify();
        JSONObject braze = new JSONObject();
        Sentry.configureScope(new SentryScopeTagger(context));
        CompanyService companyService = CompanyService.INSTANCE;
        // An empty company name or project id is left out of both Amplitude and OneSignal.
        if (companyService.getCompanyName().length() > 0) {
            mixpanelTraits.set("company", companyService.getCompanyName());
            braze.put("company", companyService.getCompanyName());
        }

        if (companyService.getProjectId().length() > 0) {
            mixpanelTraits.set("project", companyService.getProjectId());
            braze.put("project", companyService.getProjectId());
        }

        AmplitudeClient client = Amplitude.getInstance();
        client.identify(mixpanelTraits);

        // The tags are sent even when both values were empty and the object holds no keys.
        OneSignal.sendTags(braze);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // When no user is signed in, or the uid is empty, no external id is set.
        if (user != null) {
            String userId = user.getUid();
            if (userId != null && userId.length() > 0) {
                OneSignal.setExternalUserId(userId);
            }
        }
    }

}
