/*
 * Verifies that WebBrowserActivity loads the URL passed in the key_url extra. It also checks that
 * the toolbar's back button finishes the screen while the web view is still on its first page.
 * Robolectric's WebView shadow records the last loaded URL instead of fetching it, which is what
 * the assertion reads.
 */
package com.seltera.beaconforce.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import org.robolectric.RuntimeEnvironment;

import com.seltera.beaconforce.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityTest {

    @Test
    public void loadsTheGivenPageAndBackLeavesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebBrowserActivity.class)
                .putExtra("key_url", "https://app.example/terms-conditions/");
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("https://app.example/terms-conditions/", shadowOf(webView).getLastLoadedUrl());

        // Still on the first page: the toolbar's back leaves the screen.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Child 0 of the toolbar is taken to be the navigation button, so the test depends on the
        // toolbar's child order.
        toolbar.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
