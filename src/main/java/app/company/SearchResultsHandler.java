/*
 * Receives a list of search result users. If the fragment still has an activity, it posts a
 * SearchResultsAdapterUpdater for that list to the UI thread and returns Unit. If the fragment is
 * detached, it returns null and the results are dropped.
 */
package app.company;

import android.app.Activity;
import android.content.Context;

import com.seltera.beaconforce.presentation.company.SearchDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;

public final class SearchResultsHandler extends Lambda implements Function1 {
    public SearchResultsHandler(SearchDialogFragment fragment, Ref.ObjectRef<Context> contextRef) {
        super(1);
        this.fragment = fragment;
        this.contextRef = contextRef;
    }

    @Override
    public Object invoke(Object value) {
        // The argument is cast to ArrayList, so a value of any other type fails with
        // ClassCastException before anything is posted.
        ArrayList it = (ArrayList)value;
        Activity activity = this.fragment.getActivity();
        Unit result;
        if (activity == null) {
            result = null;
        } else {
            Ref.ObjectRef<Context> contextRef = this.contextRef;
            SearchDialogFragment searchFragment = this.fragment;
            // The updater gets the same context ref and fragment, and it reads the context only
            // when it runs on the UI thread.
            activity.runOnUiThread(new SearchResultsAdapterUpdater(contextRef, it, searchFragment));
            result = Unit.INSTANCE;
        }

        return result;
    }

    public final SearchDialogFragment fragment;
    public final Ref.ObjectRef<Context> contextRef;

}
