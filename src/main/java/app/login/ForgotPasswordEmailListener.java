/*
 * Reports the result of sending a password-reset email on the forgot-password screen. On success
 * it shows a "sent" message. On failure it shows a "not sent" message and sends the exception to
 * Sentry. Both branches act only while the fragment has a context, because getString needs an
 * attached fragment.
 */
package app.login;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;
import kotlin.jvm.internal.Intrinsics;
import android.widget.TextView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.login.ForgotPasswordFragment;

import io.sentry.Sentry;

public final class ForgotPasswordEmailListener implements OnCompleteListener {
  public final ForgotPasswordFragment fragment;
  public final TextView messageView;

  @Override // OnCompleteListener
  public final void onComplete(Task task) {
    ForgotPasswordFragment fragment = this.fragment;
    TextView messageView = this.messageView;
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    if (!task.isSuccessful()) {
      // With no context the fragment is detached, so the failure is dropped without a message or a
      // Sentry report.
      if (fragment.getContext() != null) {
        System.out.print("Could not send forget password email");
        // The message view may be null, so the text is set only when one was given.
        if (messageView != null) {
          messageView.setText(fragment.getString(R.string.password_reset_email_not_sent));
        }
        Exception exception = task.getException();
        // Throws if a failed task carries no exception, before anything reaches Sentry.
        Intrinsics.checkNotNull(exception);
        Sentry.captureException(exception);
        return;
      }
      return;
    }
    if (messageView != null && fragment.getContext() != null) {
      messageView.setText(fragment.getString(R.string.password_reset_email_sent));
    }
  }

  public ForgotPasswordEmailListener(ForgotPasswordFragment forgotPasswordFragment, TextView textView) {
    this.fragment = forgotPasswordFragment;
    this.messageView = textView;
  }
}
