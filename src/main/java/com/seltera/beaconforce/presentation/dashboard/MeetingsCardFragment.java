package com.seltera.beaconforce.presentation.dashboard;

import android.os.Bundle;
import android.view.View;

import app.dashboard.MeetingsCardClickListener;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.BaseFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Summary card with the first upcoming meeting; DashboardSummaryFragment feeds it through
 * MeetingsListCallback. A tap goes to the company tab.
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
    }
}
