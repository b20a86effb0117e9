/*
 * Opens the language spinner's dropdown when another view is tapped, by calling performClick on
 * spinLanguage in the tab fragment's current view.
 */
package app.discover;

import android.view.View;
import android.widget.Spinner;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.discover.DiscoverTabFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds only the tab fragment; the spinner is looked up on each tap, so it is the one in the view
 * present at that moment.
 */
public final class LanguageSpinnerTriggerListener implements View.OnClickListener {
    public final DiscoverTabFragment fragment;

    public LanguageSpinnerTriggerListener(DiscoverTabFragment discoverTabFragment) {
        this.fragment = discoverTabFragment;
    }

    @Override
    public final void onClick(View view) {
        DiscoverTabFragment discoverTabFragment = this.fragment;
        Intrinsics.checkNotNullParameter(discoverTabFragment, "this$0");
        View view2 = discoverTabFragment.getView();
        ((Spinner) (view2 == null ? null : view2.findViewById(R.id.spinLanguage))).performClick();
    }
}
