/*
 * Kotlin function that takes a loaded list of mood history entries and passes it to
 * MoodHistoryShowTask on the UI thread of the profile dialog's activity.
 */
package app.dashboard;

import android.app.Activity;

import com.seltera.beaconforce.presentation.dashboard.ProfileDialogFragment;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ProfileListCallback extends Lambda implements Function1 {
    public final ProfileDialogFragment fragment;

    public ProfileListCallback(ProfileDialogFragment profileDialogFragment) {
        super(1);
        this.fragment = profileDialogFragment;
    }

    @Override
    public Object invoke(Object result) {
        ArrayList arrayList = (ArrayList) result;
        Intrinsics.checkNotNullParameter(arrayList, "it");
        Activity lifecycleActivity = this.fragment.getActivity();
        // When the fragment has no activity, the list is dropped and null is returned instead of
        // Unit.
        if (lifecycleActivity == null) {
            return null;
        }
        ProfileDialogFragment profileDialogFragment = this.fragment;
        // runOnUiThread lets this callback be invoked from a background thread while the view
        // updates still run on the main thread.
        lifecycleActivity.runOnUiThread(new MoodHistoryShowTask(profileDialogFragment, arrayList));
        return Unit.INSTANCE;
    }
}
