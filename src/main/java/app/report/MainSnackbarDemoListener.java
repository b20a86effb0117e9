/*
 * Shows a long snackbar on the clicked view with fixed text and the action button hidden. One
 * stateless INSTANCE serves any view it is set on.
 */
package app.report;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public final class MainSnackbarDemoListener implements View.OnClickListener {
    public static final MainSnackbarDemoListener INSTANCE = new MainSnackbarDemoListener();

    @Override
    public final void onClick(View it) {
        Snackbar snackbar = Snackbar.make(it, "Replace with your own action", Snackbar.LENGTH_LONG);
        // This assumes the snackbar view's first child is a SnackbarContentLayout. Any other
        // layout makes the cast throw ClassCastException.
        TextView actionView = ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView();
        TextUtils.isEmpty("Action");
        // The action is hidden and its listener cleared, so the message shows with no button.
        actionView.setVisibility(View.GONE);
        actionView.setOnClickListener(null);
        snackbar.show();
    }
}
