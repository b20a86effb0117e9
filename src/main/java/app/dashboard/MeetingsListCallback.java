package app.dashboard;

import android.app.Activity;

import com.seltera.beaconforce.presentation.dashboard.MeetingsCardFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the meetings list, sorts it by scheduled date and hands it to the UI thread.
 */
public final class MeetingsListCallback extends i.s.c.i_2 implements i.s.b.l_2 {
    public final MeetingsCardFragment fragment;

    public MeetingsListCallback(MeetingsCardFragment meetingsCardFragment) {
        super(1);
        this.fragment = meetingsCardFragment;
    }

    @Override
    public Object invoke(Object obj) {
        List list = (ArrayList) obj;
        MeetingsCardFragment meetingsCardFragment = this.fragment;
        i.s.c.u listRef = new i.s.c.u();
        listRef.p = list;
        // A list of zero or one item needs no sorting.
        if (list.size() > 1) {
            // Sorts the meetings by scheduled date
            b.n.a.h_2.d0(list, new MeetingDateComparator<>());
        }
        // With no activity the UI update is skipped entirely. The list is still sorted in place.
        Activity lifecycleActivity = meetingsCardFragment.getLifecycleActivity();
        if (lifecycleActivity != null) {
            lifecycleActivity.runOnUiThread(new MeetingsCardUpdater(meetingsCardFragment, listRef));
        }
        return i.n.a;
    }
}
