/*
 * Sends a rating of 2 for the bound content when tapped.
 */
package app.questions.thanks;

import android.view.View;

import com.seltera.beaconforce.domain.models.ContentCategory;
import com.seltera.beaconforce.presentation.questions.thankyou.ThanksFragment;

/**
 * Feedback Negative
 **/
public final class ThumbsDownClickListener implements View.OnClickListener {
    public final ThanksFragment fragment;
    public final ContentCategory content;

    public ThumbsDownClickListener(ThanksFragment fragment, ContentCategory content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        // The request is skipped if the fragment's feedbackRating is already 2, so repeated taps
        // do not send the same rating again.
        if (fragment.feedbackRating != 2) fragment.sendFeedback(content.getId(), 2);
    }
}
