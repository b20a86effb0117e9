/*
 * Links the main screen's drawer to its toolbar and refreshes the drawer header's logo on every
 * drawer state change. Each change reads the logo URL from FirestoreService and has Picasso load
 * it into the header image, with a placeholder until the image arrives. One open or close can pass
 * through several states, so it can start several loads.
 */
package app.report;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.MainActivity;
import com.google.android.material.navigation.NavigationView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import kotlin.text.StringsKt;

public final class MainDrawerToggle extends ActionBarDrawerToggle {
    public final MainActivity activity;

    public MainDrawerToggle(MainActivity activity, View drawerLayout, View toolbar) {
        // The two string ids are the accessibility descriptions for opening and closing. The casts
        // require the views passed in to be a DrawerLayout and a Toolbar, otherwise construction
        // throws ClassCastException.
        super(activity, (DrawerLayout)drawerLayout, (Toolbar)toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.activity = activity;
    }

    @Override
    public void onDrawerStateChanged(int state) {
        FirestoreService service = FirestoreService.INSTANCE;
        service.getBeaconforceUser();
        // getHeaderView(0) returns the first header view. It is only dereferenced inside the
        // branch below.
        View headerView = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        // When the logo URL is blank, no load runs and the header image stays as it was.
        if (!StringsKt.isBlank(service.getLogoUrl())) {
            ImageView profileImage = (ImageView) headerView.findViewById(R.id.menuProfileImage);
            RequestCreator request = Picasso.get().load(service.getLogoUrl());
            request.placeholder(R.drawable.logo_side_text_black);
            request.into(profileImage, null);
        }
    }
}
