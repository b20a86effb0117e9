/*
 * One fragment class renders any of eight onboarding screens, picked by the integer "screen"
 * argument. getLayoutId reads that argument into screen and chooses the layout. bindContent then
 * fills the image, the title texts and the next button for that screen.
 * BaseOnboardFragment.onViewCreated runs bindContent and only afterwards applies backgroundColor,
 * so a color set here (screen 8) still takes effect. A screen value outside 1 to 8 matches no case
 * and leaves the inflated layout exactly as it was.
 */
package com.seltera.beaconforce.presentation.onboarding;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;

import info.androidhive.fontawesome.FontDrawable;

/**
 * OnboardSparkFragment shows one onboarding screen, chosen by the "screen" argument
 */
final public class OnboardSparkFragment extends BaseOnboardFragment {

    /**
     * Stored by getLayoutId from the "screen" argument and read by bindContent, which relies on
     * it already being set.
     */
    public int screen;

    /**
     * Associates a different layout with screen 8
     *
     * @return the unique id of the layout resource
     */
    @Override
    public int getLayoutId() {
        // requireArguments throws if no argument bundle was set. A bundle without the "screen" key
        // gives 0 here, which later matches no case in bindContent.
        screen = requireArguments().getInt("screen");
        // For example, screen 8 gets the notification layout, while screens 1 to 7 (and any other
        // value) share the spark layout with its image, texts and next button.
        return screen == 8 ? R.layout.fragment_onboard_spark_notification : R.layout.fragment_onboard_spark;
    }

    /**
     * Binds the content of the selected screen
     */
    @Override
    public void bindContent() {
        // The three title locals are reused by every case. Each case looks up its views by id in
        // getView(), so it needs the view to exist and the chosen layout to contain those ids.
        TextView titleText1, titleText2, titleText3;
        switch (screen) {
            case 1:
                ImageView mImageView01 = getView().findViewById(R.id.onboardImageView);
                mImageView01.setImageResource(R.drawable.onboard_question);

                titleText1 = getView().findViewById(R.id.onboardTitleText1);
                titleText1.setText(getResources().getString(R.string.onboard_spark_title));

                titleText2 = getView().findViewById(R.id.onboardTitleText2);
                titleText2.setText(getResources().getString(R.string.onboard_spark_message));

                // Only screen 1 fills and reveals the third text view. The other cases leave it
                // with whatever visibility the layout gives it.
                titleText3 = getView().findViewById(R.id.onboardTitleText3);
                titleText3.setText(getResources().getString(R.string.onboard_spark_detail));
                titleText3 = getView().findViewById(R.id.onboardTitleText3);
                titleText3.setVisibility(View.VISIBLE);

                ((Button) getView().findViewById(R.id.btnOnboardNext)).setText(getResources().getString(R.string.onboard_spark_next));
                // Each case ends in break, so exactly one screen's content is bound per call.
                break;
            // Screens 2 and 3 follow screen 1 in the pager only when "foundations" is enabled, as
            // OnboardViewPagerFragment builds the list.
            case 2:
                ImageView mImageView03 = getView().findViewById(R.id.onboardImageView);
                mImageView03.setImageResource(R.drawable.onboard_flow);

                titleText1 = getView().findViewById(R.id.onboardTitleText1);
                titleText1.setText(getResources().getString(R.string.onboard_flow_title));

                titleText2 = getView().findViewById(R.id.onboardTitleText2);
                titleText2.setText(getResources().getString(R.string.onboard_flow_message));

                ((Button) getView().findViewById(R.id.btnOnboardNext)).setText(getResources().getString(R.string.onboard_flow_next));
                break;
            case 3:
                ImageView mImageView04 = getView().findViewById(R.id.onboardImageView);
                mImageView04.setImageResource(R.drawable.onboard_pillars);

                titleText1 = getView().findViewById(R.id.onboardTitleText1);
                titleText1.setText(getResources().getString(R.string.onboard_pillars_title));

                titleText2 = getView().findViewById(R.id.onboardTitleText2);
                titleText2.setText(getResources().getString(R.string.onboard_pillars_message));

                ((Button) getView().findViewById(R.id.btnOnboardNext)).setText(getResources().getString(R.string.onboard_pillars_next));
                break;
            // Screens 4, 5 and 6 are the alternatives the pager adds when "foundations" is off,
            // each behind its own feature flag.
            case 4:
                ImageView mImageView05 = getView().findViewById(R.id.onboardImageView);
                mImageView05.setImageResource(R.drawable.onboard_suggestion);

                titleText1 = getView().findViewById(R.id.onboardTitleText1);
                titleText1.setText(getResources().getString(R.string.onboard_suggestion_title));

                titleText2 = getView().findViewById(R.id.onboardTitleText2);
                titleText2.setText(getResources().getString(R.string.onboard_suggestion_message));

                // Without a context the case ends early. The image and title texts stay bound, but
                // the button keeps its layout text and gets no icon.
                Context context = getContext();
                if (null == context) break;
                // The button label on this screen is replaced by a Font Awesome icon drawn as a
                // drawable, tinted white just below.
                FontDrawable iconDrawable = new FontDrawable(context, R.string.fa_smile_beam_solid, true, false);
                iconDrawable.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                iconDrawable.setTextSize(25.0F);
                // setCompoundDrawables draws the drawable with the bounds set here rather than its
                // intrinsic size, so the bounds must be set before the drawable is attached to the
                // button.
                iconDrawable.setBounds(-10, 25, 0, 0);

                ((Button) getView().findViewById(R.id.btnOnboardNext)).setText("");
                ((Button) getView().findViewById(R.id.btnOnboardNext)).setCompoundDrawables(null, iconDrawable, null, null);
                break;
            case 5:
                ImageView mImageView06 = getView().findViewById(R.id.onboardImageView);
                mImageView06.setImageResource(R.drawable.onboard_discover);

                titleText1 = getView().findViewById(R.id.onboardTitleText1);
                titleText1.setText(getResources().getString(R.string.onboard_discover_title));

                titleText2 = getView().findViewById(R.id.onboardTitleText2);
                titleText2.setText(getResources().getString(R.string.onboard_discover_message));

                ((Button) getView().findViewById(R.id.btnOnboardNext)).setText(getResources().getString(R.string.onboard_discover_next));
                break;
            case 6:
                ImageView mImageView07 = getView().findViewById(R.id.onboardImageView);
                mImageView07.setImageResource(R.drawable.onboard_survey);

                titleText1 = getView().findViewById(R.id.onboardTitleText1);
                titleText1.setText(getResources().getString(R.string.onboard_survey_title));

                titleText2 = getView().findViewById(R.id.onboardTitleText2);
                titleText2.setText(getResources().getString(R.string.onboard_survey_message));

                ((Button) getView().findViewById(R.id.btnOnboardNext)).setText(getResources().getString(R.string.onboard_survey_next));
                break;
            // Screen 7 is added by the pager only when "mood" is enabled, and it is placed just
            // before screen 8.
            case 7:
                ImageView mImageView08 = getView().findViewById(R.id.onboardImageView);
                mImageView08.setImageResource(R.drawable.mood_profile);

                titleText1 = getView().findViewById(R.id.onboardTitleText1);
                titleText1.setText(getResources().getString(R.string.onboard_mood_title));

                titleText2 = getView().findViewById(R.id.onboardTitleText2);
                titleText2.setText(getResources().getString(R.string.onboard_mood_message));

                ((Button) getView().findViewById(R.id.btnOnboardNext)).setText(getResources().getString(R.string.onboard_mood_next));
                break;
            case 8:
                // This replaces the default white. Because the base class reads backgroundColor
                // only after bindContent returns, screen 8 is drawn on the dark color. No button
                // is bound here; the base class still attaches the next-click listener if the
                // notification layout has the button.
                backgroundColor = R.color.viewDark;
                // The same "foundations" flag decides in the pager whether screens 1 to 3 or 4 to
                // 6 come before this one, so the closing text matches the path taken.
                if (FirestoreService.INSTANCE.isEnabled("foundations")) {
                    titleText1 = getView().findViewById(R.id.onboardTitleText1);
                    titleText1.setText(getResources().getString(R.string.onboard_daily_title));

                    titleText2 = getView().findViewById(R.id.onboardTitleText2);
                    titleText2.setText(getResources().getString(R.string.onboard_daily_message));
                } else {
                    titleText1 = getView().findViewById(R.id.onboardTitleText1);
                    titleText1.setText(getResources().getString(R.string.onboard_daily_foundation_off_title));

                    titleText2 = getView().findViewById(R.id.onboardTitleText2);
                    titleText2.setText(getResources().getString(R.string.onboard_daily_foundation_off_message));
                }

                // Screen 8 is always added by the pager, so this case runs on every onboarding.
                break;
        }
    }
}
