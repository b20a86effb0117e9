/*
 * Callback that writes a debug log line naming the onboarding user once a profile is found; the
 * profile object itself is not used.
 */
package app.onboard;

import android.util.Log;

import com.seltera.beaconforce.domain.models.OnboardUser;
import com.seltera.beaconforce.presentation.onboarding.OnboardActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class OnboardUserFoundLogger extends Lambda implements Function1 {
    public OnboardUserFoundLogger(
            OnboardActivity activity,
            String userName
    ) {
        super(1);
        this.activity = activity;
        this.userName = userName;
    }
    public final OnboardActivity activity;
    public final String userName;

    /**
     * Returns the result of Log.d, the number of bytes written, which the bridge below boxes as
     * the callback's result.
     */
    public final int invoke(@NotNull OnboardUser profile) {
        return Log.d(this.activity.logTag, "onboard user found - " + this.userName);
    }
    @Override
    public Object invoke(Object user) {
        // Generic entry point; an argument that is not an OnboardUser throws ClassCastException.
        return this.invoke((OnboardUser) user);
    }
}
