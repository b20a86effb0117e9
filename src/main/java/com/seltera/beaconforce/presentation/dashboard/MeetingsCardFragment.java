package com.seltera.beaconforce.presentation.dashboard;

import android.os.Bundle;
import android.view.View;

import app.dashboard.IgnoreExceptionCallback;
import app.dashboard.MeetingsCardClickListener;
import app.dashboard.MeetingsListCallback;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.MeetingService;
import com.seltera.beaconforce.presentation.BaseFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nl.komponents.kovenant.KovenantApi;

/**
 * Summary card with the first upcoming meeting, fetched when the card is first shown and again by
 * DashboardSummaryFragment on each later resume, both through MeetingsListCallback. A tap goes to
 * the company tab.
 */
public final class MeetingsCardFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_meetings_card;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(new MeetingsCardClickListener(this));
        KovenantApi.then(MeetingService.INSTANCE.getUpcomingMeetings(), new MeetingsListCallback(this)).fail(IgnoreExceptionCallback.INSTANCE);
    }
}
