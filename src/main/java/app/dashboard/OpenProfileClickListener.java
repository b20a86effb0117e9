/*
 * Starts the profile screen from whatever view is clicked, using that view's context.
 */
package app.dashboard;

import android.content.Context;
import android.view.View;

import com.seltera.beaconforce.presentation.profile.ProfileActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OpenProfileClickListener implements View.OnClickListener {
    /**
     * The listener holds no state, so one shared instance can be set on any number of views.
     */
    public static final OpenProfileClickListener instance = new OpenProfileClickListener();

    @Override
    public final void onClick(View view) {
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "it.context");
        ProfileActivity.start(context);
    }
}
