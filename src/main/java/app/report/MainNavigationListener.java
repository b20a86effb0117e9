/*
 * Passes each bottom-navigation selection, together with the bottom bar's menu, to
 * NavigationItemListener. The boolean returned tells the bar whether to mark the item as selected.
 * A false result leaves the previous tab highlighted.
 */
package app.report;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;

import app.ui.navigation.NavigationItemListener;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Keeps the MainActivity passed in and hands each bottom-navigation selection to
 * NavigationItemListener, which shows the tab's fragment and title.
 */
public final class MainNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public MainNavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        BottomNavigationView navigationView = activity.findViewById(R.id.bottomNavigation);
        // A new NavigationItemListener is built for each selection, so nothing it holds carries
        // over between taps.
        return new NavigationItemListener(this).onMenuItemSelected((MenuBuilder) navigationView.getMenu(), item);
    }
}
