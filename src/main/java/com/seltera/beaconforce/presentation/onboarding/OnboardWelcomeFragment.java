/*
 * Binds the first onboarding page: a dark background, the welcome image, a title, a subtitle with
 * one keyword highlighted in orange, and a message.
 */
package com.seltera.beaconforce.presentation.onboarding;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.support.KeywordHighlighter;

import com.seltera.beaconforce.R;

/**
 * Welcome screen of the onboarding
 */
final public class OnboardWelcomeFragment extends BaseOnboardFragment {

    /**
     * Associates a different layout with the welcome screen
     *
     * @return the unique id of the layout resource
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_onboard_welcome;
    }


    /**
     * Logic to set the content of the fragment
     */
    @Override
    public void bindContent() {
        // The base onViewCreated applies backgroundColor only after bindContent, so this dark
        // color replaces the default white.
        backgroundColor = R.color.viewDark;

        ((ImageView) getView().findViewById(R.id.onboardImageView)).setImageResource(R.drawable.welcome);

        ((TextView) getView().findViewById(R.id.onboardTitleText1)).setText(getResources().getString(R.string.welcome));

        TextView textView = getView().findViewById(R.id.onboardTitleText2);

        KeywordHighlighter keywordHighlighter = KeywordHighlighter.INSTANCE;
        // requireContext throws if the fragment is not attached, though here it runs during view
        // creation.
        Context keywordHighlighterContext = requireContext();
        String onboardTitleTextValue = getResources().getString(R.string.onboard_welcome_title);

        // The subtitle string is passed with the keyword and color resource, and the returned text
        // is set in place of the plain string.
        textView.setText(keywordHighlighter.highlightKeyword(keywordHighlighterContext, onboardTitleTextValue, "Lumenfield", R.color.beaconforceOrange, null));
        ((TextView) getView().findViewById(R.id.onboardMessageText)).setText(getResources().getString(R.string.onboard_welcome_message));
    }
}
