package app.report;

import com.seltera.beaconforce.presentation.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Keeps the MainActivity passed in. The class declares nothing else.
 */
public final class MainNavigationListener implements BottomNavigationView.b_2 {
    public final MainActivity activity;

    public MainNavigationListener(MainActivity activity) {
        this.activity = activity;
    }
}
