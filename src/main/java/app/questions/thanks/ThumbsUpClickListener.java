/*
 * Sends a rating of 1 for the bound content when tapped.
 */
package app.questions.thanks;

import android.view.View;

import com.seltera.beaconforce.domain.models.ContentCategory;
import com.seltera.beaconforce.presentation.questions.thankyou.ThanksFragment;

/**
 * Feedback Positive
 **/
public final class ThumbsUpClickListener implements View.OnClickListener {
    public final ThanksFragment fragment;
    public final ContentCategory content;

    public ThumbsUpClickListener(ThanksFragment fragment, ContentCategory content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        // The request is skipped if the fragment's feedbackRating is already 1, so repeated taps
        // do not send it twice.
        if (fragment.feedbackRating != 1) fragment.sendFeedback(content.getId(), 1);
    }
}
