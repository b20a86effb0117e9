package app.login;

import android.widget.TextView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.login.ForgotPasswordFragment;

import io.sentry.Sentry;

/**
 * Completion callback for the forgot-password email request. It writes the outcome into
 * messageView, which may be null.
 */
public final class ForgotPasswordEmailListener implements b.i.a.c.k.e_2 {
  public final ForgotPasswordFragment fragment;
  public final TextView messageView;

  @Override // b.i.a.c.k.e_2
  public final void onComplete(b.i.a.c.k.j_2 task) {
    ForgotPasswordFragment fragment = this.fragment;
    TextView messageView = this.messageView;
    i.s.c.h_2.e(fragment, "this$0");
    // On failure with no context this returns silently, with no message and no report. Otherwise
    // the task's exception is sent to Sentry.
    if (!task.t()) {
      if (fragment.getContext() != null) {
        System.out.print((Object) "Could not send forget password email");
        if (messageView != null) {
          messageView.setText(fragment.getString(R.string.password_reset_email_not_sent));
        }
        Exception exception = task.o();
        i.s.c.h_2.c(exception);
        Sentry.captureException(exception.fillInStackTrace());
        return;
      }
      return;
    }
    if (messageView != null) {
      messageView.setText(fragment.getString(R.string.password_reset_email_sent));
    }
  }

  public ForgotPasswordEmailListener(ForgotPasswordFragment forgotPasswordFragment, TextView textView) {
    this.fragment = forgotPasswordFragment;
    this.messageView = textView;
  }
}
