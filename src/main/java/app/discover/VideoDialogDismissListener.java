/*
 * Closes the video dialog when the view it is set on is tapped, by calling dismiss on the
 * VideoDialogFragment it was built with.
 */
package app.discover;

import android.view.View;

import com.seltera.beaconforce.presentation.discover.VideoDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class VideoDialogDismissListener implements View.OnClickListener {
    public final VideoDialogFragment dialog;

    public VideoDialogDismissListener(VideoDialogFragment videoDialogFragment) {
        this.dialog = videoDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        VideoDialogFragment videoDialogFragment = this.dialog;
        Intrinsics.checkNotNullParameter(videoDialogFragment, "this$0");
        videoDialogFragment.dismiss();
    }
}
