package com.seltera.beaconforce.presentation.onboarding;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.viewpager2.widget.ViewPager2;

import app.onboard.OnboardNextClickListener;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.BaseFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * BaseOnboardFragment for all screens in the onboarding process.
 */
abstract public class BaseOnboardFragment extends BaseFragment {

    static final public int FIRST_PAGE = 0;

    public int position;
    @Nullable
    public ViewPager2 pager; // Component to move to the next screen.
    /**
     * Set by OnboardViewPagerFragment.addPage, and only for the screen-8 page.
     */
    public int dailyPosition;
    public int backgroundColor = android.R.color.white;

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindContent runs before the background is applied, so a subclass may set backgroundColor
        // inside bindContent and still have it used below.
        bindContent();
        if (getView() != null) {
            // backgroundColor holds a color resource id, not a color value; it is resolved here
            // and is white unless a subclass changes it.
            getView().setBackgroundColor(getResources().getColor(backgroundColor));
        }

        // provide next click button event, can be null.
        if (getView() != null && null != getView().findViewById(R.id.btnOnboardNext) ){
            ((Button) getView().findViewById(R.id.btnOnboardNext)).setOnClickListener(new OnboardNextClickListener(this));
        }
    }

    /**
     * Binds the content of the screen; implemented by each screen.
     */
    public abstract void bindContent();

}
