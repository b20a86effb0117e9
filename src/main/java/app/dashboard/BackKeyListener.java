package app.dashboard;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public static final BackKeyListener INSTANCE = new BackKeyListener();

    // consumes the back key so the dialog cannot be dismissed with it
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns true for every back key event, down and up. All other keys pass through.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
