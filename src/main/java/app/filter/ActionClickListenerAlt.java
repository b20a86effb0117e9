/*
 * Adapts a stored Kotlin no-argument function to View.OnClickListener, calling it once per click.
 */
package app.filter;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ActionClickListenerAlt implements View.OnClickListener {
    public final Function0 clickAction;

    public ActionClickListenerAlt(Function0 function0) {
        this.clickAction = function0;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View v) {
        // The view argument is unused, and the function's result is thrown away.
        clickAction.invoke();
    }
}
