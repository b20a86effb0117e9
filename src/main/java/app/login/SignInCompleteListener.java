/*
 * Turns the outcome of a Firebase sign-in task into the view model's authState. On success it
 * stores the signed-in user in FirestoreService and posts a success resource holding true; on
 * failure it posts an error resource holding the task's exception.
 */
package app.login;

import com.google.firebase.auth.AuthResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;
import kotlin.jvm.internal.Intrinsics;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.data.network.model.Resource;
import com.seltera.beaconforce.presentation.login.LogInViewModel;

public final class SignInCompleteListener implements OnCompleteListener {
  public final LogInViewModel viewModel;

  @Override // OnCompleteListener
  public final void onComplete(Task task) {
    LogInViewModel viewModel = this.viewModel;
    Intrinsics.checkNotNullParameter(viewModel, "this$0");
    if (task.isSuccessful()) {
      AuthResult authResult = (AuthResult) task.getResult();
      // The user is stored before success is posted, so observers reacting to success already find
      // it set.
      FirestoreService.INSTANCE.setFirebaseUser(authResult.getUser());
      viewModel.authState.postValue(Resource.Companion.success(Boolean.TRUE));
      return;
    }
    viewModel.authState.postValue(Resource.Companion.error(task.getException()));
  }

  public SignInCompleteListener(LogInViewModel logInViewModel) {
    this.viewModel = logInViewModel;
  }
}
