/*
 * Click handler that closes the About screen by finishing the AboutActivity it was built with.
 */
package app.report;

import android.app.Activity;
import android.view.View;

import com.seltera.beaconforce.presentation.AboutActivity;

public final class AboutFinishClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    public AboutFinishClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Activity activity = this.activity;
        activity.finish();
    }
}
