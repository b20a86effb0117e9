/*
 * Switches the app to the company tab when the meetings card is clicked, by selecting that item on
 * the host MainActivity's bottom navigation bar.
 */
package app.dashboard;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.MainActivity;
import com.seltera.beaconforce.presentation.dashboard.MeetingsCardFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import kotlin.jvm.internal.Intrinsics;

public final class MeetingsCardClickListener implements View.OnClickListener {
    public final MeetingsCardFragment fragment;

    public MeetingsCardClickListener(MeetingsCardFragment meetingsCardFragment) {
        this.fragment = meetingsCardFragment;
    }

    @Override
    public final void onClick(View view) {
        MeetingsCardFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        FragmentActivity lifecycleActivity = fragment.getActivity();
        // A detached fragment, or a host other than MainActivity, fails this check, and the click
        // then does nothing.
        if (lifecycleActivity instanceof MainActivity) {
            ((BottomNavigationView) ((MainActivity) lifecycleActivity).findViewById(R.id.bottomNavigation))
                    .setSelectedItemId(R.id.navigation_company);
        }
    }
}
