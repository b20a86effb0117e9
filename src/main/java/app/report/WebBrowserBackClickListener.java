package app.report;

import android.view.View;
import android.webkit.WebView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.WebBrowserActivity;

public final class WebBrowserBackClickListener implements View.OnClickListener {
    public final WebBrowserActivity activity;

    public WebBrowserBackClickListener(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        WebBrowserActivity activity = this.activity;
        // Steps back through the page history first. Only when there is none does the back dispatcher
        // run.
        if (activity.canGoBack()) {
            ((WebView) activity.findViewById(R.id.web_view)).goBack();
        } else {
            activity.getOnBackPressedDispatcher().onBackPressed();
        }
    }
}
