/*
 * Posted to the UI thread by SearchResultsHandler to show one batch of results. It builds a new
 * UserSearchAdapter from the context held in the shared ref and the result users, sets
 * UserSelectionCallback as its row-click callback, and installs it on the fragment's results
 * RecyclerView.
 */
package app.company;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.company.SearchDialogFragment;

import kotlin.jvm.internal.Ref;

import java.util.ArrayList;

public final class SearchResultsAdapterUpdater implements Runnable {
    public SearchResultsAdapterUpdater(Ref.ObjectRef context, ArrayList users, SearchDialogFragment fragment) {
        this.context = context;
        this.users = users;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Ref.ObjectRef contextRef = this.context;
        ArrayList results = this.users;
        SearchDialogFragment searchFragment = this.fragment;
        // The context comes from the ref's element when the task runs, not when it was created.
        UserSearchAdapter adapter = new UserSearchAdapter((Context)contextRef.element, results);
        adapter.onUserClick = new UserSelectionCallback(searchFragment);
        View root = searchFragment.getView();
        ((RecyclerView)(root == null ? null : root.findViewById(R.id.recyclerSearchResults))).setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public final Ref.ObjectRef context;
    public final ArrayList users;
    public final SearchDialogFragment fragment;
}
