/*
 * Closes the user search dialog by calling dismiss on the SearchDialogFragment it holds.
 */
package app.company;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.seltera.beaconforce.presentation.company.SearchDialogFragment;

public final class SearchDismissClickListener implements View.OnClickListener {
    public final SearchDialogFragment dialogFragment;

    public SearchDismissClickListener(SearchDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(View it) {
        // Only dismiss is needed, so the fragment is used through its DialogFragment type.
        DialogFragment fragment = this.dialogFragment;
        fragment.dismiss();
    }
}
