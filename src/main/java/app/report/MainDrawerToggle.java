package app.report;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.MainActivity;
import com.google.android.material.navigation.NavigationView;

import i.x.g_2;

public final class MainDrawerToggle extends e.b.c.c {
    public final MainActivity activity;

    /**
     * The two string ids are the open and close descriptions passed to the superclass.
     */
    public MainDrawerToggle(MainActivity activity, View drawerLayout, View toolbar) {
        super(activity, (DrawerLayout)drawerLayout, (Toolbar)toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.activity = activity;
    }

    @Override
    public void a(int state) {
        FirestoreService service = FirestoreService.INSTANCE;
        service.getBeaconforceUser();
        // The header is the first child of the navigation view's header container.
        View headerView = ((NavigationView) activity.findViewById(R.id.nav_view)).x.q.getChildAt(0);
        // When g_2.p rejects the logo URL, no load runs and the header image stays as it was.
        if (!g_2.p(service.getLogoUrl())) {
            ImageView profileImage = (ImageView) headerView.findViewById(R.id.menuProfileImage);
            b.m.b.y request = b.m.b.u.d().g(service.getLogoUrl());
            request.e(R.drawable.logo_side_text_black);
            request.c(profileImage, null);
        }
    }
}
