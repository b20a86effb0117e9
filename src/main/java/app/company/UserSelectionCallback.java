/*
 * Runs when a user row is clicked in the search results. It stores the user as SearchService's
 * selection, sends a local broadcast with action Search.User.Selected and no extras, and dismisses
 * the search dialog.
 */
package app.company;

import android.content.Context;
import android.content.Intent;

import com.seltera.beaconforce.data.SearchService;
import com.seltera.beaconforce.domain.models.BeaconforceUser;
import com.seltera.beaconforce.presentation.company.SearchDialogFragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class UserSelectionCallback extends Lambda implements Function1 {
    public final SearchDialogFragment fragment;

    public UserSelectionCallback(SearchDialogFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object value) {
        BeaconforceUser user = (BeaconforceUser)value;
        // The intent carries no user data, so the user is available to others only through this
        // stored selection, which is set before the broadcast.
        SearchService.INSTANCE.setSelected(user);
        Context context = this.fragment.getContext();
        if (context != null) {
            // Announce the picked user through the local broadcast manager
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("Search.User.Selected"));
        }

        // The dialog is dismissed even when there is no context and nothing was broadcast.
        this.fragment.dismiss();
        return Unit.INSTANCE;
    }
}
