/*
 * Robolectric tests for the Discover screen, run against the content seeded by
 * TestSupport.freshProject. Before each test, setUp resets the project, installs a member that has
 * only an id in the shared FirestoreService, and empties the cache, so likes from one test cannot
 * leak into the next. The cards helper finds the c_welcome page's list among the pager's child
 * fragments; the first test polls it until the cards are loaded, then checks the like and article
 * flows against the stats documents. The second test adds a category document straight into
 * LocalBackend.DOCS before hosting, to check how its tab is named.
 */
package com.seltera.beaconforce.presentation.discover;

import static com.seltera.beaconforce.TestSupport.doc;
import static com.seltera.beaconforce.TestSupport.freshProject;
import static com.seltera.beaconforce.TestSupport.host;
import static com.seltera.beaconforce.TestSupport.idle;
import static com.seltera.beaconforce.TestSupport.layout;
import static com.seltera.beaconforce.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.LocalBackend;
import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.CacheService;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.domain.models.BeaconforceUser;
import com.seltera.beaconforce.presentation.dashboard.WebDialogFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Discover for the seeded member: categories c_welcome (m1 article, m2 video) and c_tutorial. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    @Before
    public void setUp() {
        // The cache is cleared after the user is set so the like state read in the test comes only
        // from the tap made there.
        freshProject();
        BeaconforceUser member = new BeaconforceUser();
        member.setId("u_member");
        FirestoreService.INSTANCE.setBeaconforceUser(member);
        CacheService.INSTANCE.clear();
    }

    /**
     * Casts every child fragment to DiscoverTabFragment, so any other kind of child fragment would
     * throw a ClassCastException. Returns the list of the first c_welcome page whose view exists,
     * or null while that page is not created yet, which lets waitFor keep retrying.
     */
    private static RecyclerView cards(DiscoverFragment discover) {
        for (Fragment tab : discover.getChildFragmentManager().getFragments()) {
            DiscoverTabFragment page = (DiscoverTabFragment) tab;
            if (page.getView() != null && "c_welcome".equals(page.category.getId())) {
                return page.requireView().findViewById(R.id.lstContent);
            }
        }
        return null;
    }

    @Test
    public void tabPerCategoryLikeAndArticle() {
        DiscoverFragment discover = new DiscoverFragment();
        host(discover);

        TabLayout tabs = discover.requireView().findViewById(R.id.tabLayoutDiscover);
        // Tabs are built once the categories load; the two seeded categories give Welcome then
        // Tutorial.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("Welcome", tabs.getTabAt(0).getText().toString());
        assertEquals("Tutorial", tabs.getTabAt(1).getText().toString());

        // The c_welcome page holds the seeded m1 and m2 items, so the test waits until its adapter
        // reports two cards.
        waitFor(() -> cards(discover) != null && cards(discover).getAdapter() != null
                && cards(discover).getAdapter().getItemCount() == 2);
        RecyclerView list = cards(discover);
        layout(list);
        // After layout, child 0 is the m1 article, titled Getting started.
        View article = list.getChildAt(0);
        assertEquals("Getting started", ((TextView) article.findViewById(R.id.txtTitle)).getText().toString());

        ImageButton heart = article.findViewById(R.id.btnImageLike);
        // The heart's drawable is kept to check that the tap swaps it for a different one.
        Drawable empty = heart.getDrawable();
        heart.performClick();
        // The like is written to content/c_welcome/stats/likes under the item id, where m1 is
        // expected to reach 3; the cache marks m1 as liked.
        assertEquals(3L, doc("content/c_welcome/stats/likes").get("m1"));
        assertEquals(Boolean.TRUE, CacheService.INSTANCE.getCache().getLikes().get("m1"));
        assertNotSame(empty, heart.getDrawable());

        // Tapping the card shows a WebDialogFragment tagged ArticleDialogFragment in the child
        // manager; pending work is run so the show has happened before the lookup.
        article.performClick();
        idle();
        WebDialogFragment dialog = (WebDialogFragment) discover.getChildFragmentManager()
                .findFragmentByTag("ArticleDialogFragment");
        assertNotNull(dialog);
        assertEquals("https://example.com/start.html", dialog.getUrl());
        // Opening the article also counts a view, so m1 in the views document is expected to reach
        // 6.
        assertEquals(6L, doc("content/c_welcome/stats/views").get("m1"));
    }

    @Test
    public void categoryWithoutLanguagesGetsItsTabUnderItsDisplayName() {
        // Adds a category with no languages field straight into the backend's documents before the
        // screen loads; its tab is expected third, titled with its displayName Plain.
        LocalBackend.DOCS.put("content/c_plain", new LinkedHashMap<>(Map.of("audience", "company",
                "displayName", "Plain", "order", 4L, "type", "discover")));
        DiscoverFragment discover = new DiscoverFragment();
        host(discover);

        TabLayout tabs = discover.requireView().findViewById(R.id.tabLayoutDiscover);
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("Plain", tabs.getTabAt(2).getText().toString());
    }
}
