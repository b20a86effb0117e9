/*
 * Adapts a stored no-argument Kotlin function into a view click listener. Each click invokes that
 * function, or does nothing when the function is null.
 */
package app.dashboard;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ClickActionListener implements View.OnClickListener {
    public final Function0 clickAction;

    public ClickActionListener(Function0 clickAction) {
        this.clickAction = clickAction;
    }

    @Override
    public final void onClick(View view) {
        Function0 action = this.clickAction;
        if (action != null) {
            action.invoke();
        }
    }
}
