/*
 * Handles the continue button: inside a MainActivity it opens the dashboard when the fragment is
 * unlocked, and otherwise shows the shared, lazily created QuestionsFragment. In any other host it
 * does nothing.
 */
package app.questions.thanks;

import android.view.View;

import com.seltera.beaconforce.presentation.BaseActivity;
import com.seltera.beaconforce.presentation.MainActivity;
import com.seltera.beaconforce.presentation.questions.QuestionsFragment;
import com.seltera.beaconforce.presentation.questions.thankyou.ThanksFragment;

import androidx.fragment.app.FragmentActivity;

/**
 * On Continue Click
 **/
public final class ContinueClickListener implements View.OnClickListener {
    public final ThanksFragment fragment;

    public ContinueClickListener(ThanksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // getActivity() is null once the fragment is detached; instanceof is then false, so the
        // click is ignored.
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof MainActivity) {
            if (fragment.isUnlocked) ((MainActivity) activity).selectDashboard();
            // default-argument bridge; mask 6 leaves the last two parameters at their defaults
            else BaseActivity.showFragmentWithDefaults((BaseActivity) activity,
                    (QuestionsFragment) QuestionsFragment.lazyInstance.getValue(), false, null, 6, null);
        }
    }
}
