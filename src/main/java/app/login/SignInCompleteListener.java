package app.login;

import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.data.network.model.Resource;
import com.seltera.beaconforce.presentation.login.LogInViewModel;

/**
 * Publishes the email-link sign-in outcome to the view model's authState.
 */
public final class SignInCompleteListener implements b.i.a.c.k.e_2 {
  public final LogInViewModel viewModel;

  @Override // b.i.a.c.k.e_2
  public final void onComplete(b.i.a.c.k.j_2 task) {
    LogInViewModel viewModel = this.viewModel;
    i.s.c.h_2.e(viewModel, "this$0");
    if (task.t()) {
      // The user is stored on FirestoreService before success is posted, so success observers can
      // already read it.
      b.i.c.q.e_2 authResult = (b.i.c.q.e_2) task.p();
      FirestoreService.INSTANCE.setFirebaseUser(authResult.a0());
      viewModel.authState.k(Resource.Companion.success(Boolean.TRUE));
      return;
    }
    // Failure posts the task's exception as an error resource.
    viewModel.authState.k(Resource.Companion.error(task.o()));
  }

  public SignInCompleteListener(LogInViewModel logInViewModel) {
    this.viewModel = logInViewModel;
  }
}
