/*
 * Receives a meeting list and sorts it in place by scheduled date when it has two or more entries.
 * It then hands the list to a MeetingsCardUpdater run on the fragment activity's UI thread.
 */
package app.dashboard;

import android.app.Activity;

import com.seltera.beaconforce.presentation.dashboard.MeetingsCardFragment;

import java.util.ArrayList;
import java.util.List;

public final class MeetingsListCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MeetingsCardFragment fragment;

    public MeetingsListCallback(MeetingsCardFragment meetingsCardFragment) {
        super(1);
        this.fragment = meetingsCardFragment;
    }

    @Override
    public Object invoke(Object result) {
        // The result must be an ArrayList; any other type fails this cast.
        List list = (ArrayList) result;
        MeetingsCardFragment meetingsCardFragment = this.fragment;
        // The list reaches MeetingsCardUpdater inside an ObjectRef holder rather than as the list
        // itself.
        kotlin.jvm.internal.Ref.ObjectRef listRef = new kotlin.jvm.internal.Ref.ObjectRef();
        listRef.element = list;
        if (list.size() > 1) {
            // Sorts the meetings by scheduled date
            kotlin.collections.CollectionsKt.sortWith(list, new MeetingDateComparator<>());
        }
        Activity lifecycleActivity = meetingsCardFragment.getActivity();
        if (lifecycleActivity != null) {
            lifecycleActivity.runOnUiThread(new MeetingsCardUpdater(meetingsCardFragment, listRef));
        }
        return kotlin.Unit.INSTANCE;
    }
}
