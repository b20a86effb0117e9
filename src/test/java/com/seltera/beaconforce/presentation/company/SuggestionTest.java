/*
 * Checks the suggestion form. Save is disabled while the text is empty and becomes enabled once
 * text is typed. Saving writes one document to suggestions holding the text and replaces the input
 * with the thank-you message. The stored collection is read right after the click without waiting,
 * so the write is expected to be visible at once.
 */
package com.seltera.beaconforce.presentation.company;

import static com.seltera.beaconforce.TestSupport.docs;
import static com.seltera.beaconforce.TestSupport.host;
import static com.seltera.beaconforce.TestSupport.signInAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.firebase.LocalBackend;
import com.seltera.beaconforce.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuggestionTest {

    @Before
    public void setUp() {
        LocalBackend.reset();
    }

    @Test
    public void savesSuggestionAndThanks() {
        signInAs("member@example.com", "Member#2026");
        SuggestionFragment fragment = new SuggestionFragment();
        host(fragment);
        View root = fragment.requireView();
        assertFalse(root.findViewById(R.id.btnSave).isEnabled());

        ((EditText) root.findViewById(R.id.editSuggestion)).setText("More plants");
        assertTrue(root.findViewById(R.id.btnSave).isEnabled());
        root.findViewById(R.id.btnSave).performClick();

        List<Map<String, Object>> saved = docs("suggestions");
        // A count of one means the collection held no suggestion before this save.
        assertEquals(1, saved.size());
        assertEquals("More plants", saved.get(0).get("text"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.lblSuggestionThankYou).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.editSuggestion).getVisibility());
    }
}
