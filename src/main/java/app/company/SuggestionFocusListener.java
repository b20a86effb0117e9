/*
 * Focus listener for the suggestion input. When the input gains focus, it smoothly scrolls the
 * fragment's ScrollView vertically to the suggestion field's top offset. Losing focus does
 * nothing.
 */
package app.company;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.company.SuggestionFragment;

public final class SuggestionFocusListener implements View.OnFocusChangeListener {
    public final SuggestionFragment fragment;

    public SuggestionFocusListener(SuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        SuggestionFragment suggestionFragment = this.fragment;
        if (hasFocus) {
            EditText editText;
            View scrollRoot = suggestionFragment.getView();
            // Both views are found through the fragment's current view, looked up separately.
            ScrollView scrollView = (ScrollView)(scrollRoot == null ? null : scrollRoot.findViewById(R.id.scroll));
            View root = suggestionFragment.getView();
            if (root == null) {
                editText = null;
            } else {
                editText = root.findViewById(R.id.editSuggestion);
            }

            // Example: a field whose getTop is 640 px scrolls the view to y = 640 with x at 0.
            // getTop is measured from the field's own parent.
            scrollView.smoothScrollTo(0, editText.getTop());
        }

    }
}
