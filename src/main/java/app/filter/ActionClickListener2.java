/*
 * Click listener that runs a stored Kotlin no-argument function on every click and does not use
 * the clicked view.
 */
package app.filter;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ActionClickListener2 implements View.OnClickListener {
    public final Function0 action;

    public ActionClickListener2(Function0 clickAction) {
        this.action = clickAction;
    }

    @Override
    public final void onClick (View v){
        Function0 clickAction = this.action;
        clickAction.invoke();
    }
}
