/*
 * Adapts a Kotlin Function0 to a View click listener. Each click invokes the stored action once,
 * and the clicked view is ignored.
 */
package app.filter;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ActionDelegateClickListener implements View.OnClickListener {
    public final Function0 action;

    public ActionDelegateClickListener(Function0 clickAction) {
        this.action = clickAction;
    }

    @Override
    public final void onClick(View v) {
        Function0 clickAction = this.action;
        clickAction.invoke();
    }
}
