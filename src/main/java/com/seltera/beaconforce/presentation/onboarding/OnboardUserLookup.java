package com.seltera.beaconforce.presentation.onboarding;

import android.util.Log;

import app.onboard.OnboardUserFoundLogger;

import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.domain.models.OnboardUser;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.List;

import nl.komponents.kovenant.KovenantApi;

/**
 * Kotlin one-argument function passed to KovenantApi.then; it runs when the onboard user lookup
 * completes.
 */
public final class OnboardUserLookup extends Lambda<Object> implements Function1<OnboardUser, Object> {

    public final String email;

    public final OnboardActivity activity;

    /**
     * When no onboard user was found, looks one up again by the part of the login before "@"
     * @param onboardUser the onboard user found for the login, or null
     * @return  the promise of the second lookup, or the result of the log call
     */
    @Override
    public Object invoke(OnboardUser onboardUser) {

        if (onboardUser == null) {

            // "name@host" splits into ["name", "host"] and the first element is used as the new
            // key.
            List<String> split = StringsKt.split(email, new String[]{"@"}, false, 0);

            if (split.size() > 0) {

                String domain = split.get(0);
                return KovenantApi.then(FirestoreService.INSTANCE.getOnboardUser(domain), new OnboardUserFoundLogger(activity, domain));
            } else {
                // Log.d returns an int, which becomes the function result.
                return Log.d(activity.logTag, "no onboard user found");
            }

        } else {
            return Log.d(activity.logTag, "onboard user found - " + email);
        }
    }

    public OnboardUserLookup(String str, OnboardActivity onboardActivity) {
        // Arity 1, matching Function1.
        super(1);
        this.email = str;
        this.activity = onboardActivity;
    }
}
