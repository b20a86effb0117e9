/*
 * Runs an account-info update as a remote call: given the bound AuthServiceClient and a
 * TaskCompleter, it stores a new TaskResultHandler on the owning operation and only then calls
 * setAccountInfo with the owner's request and callbacks.
 */
package auth.api.internal;

import android.os.RemoteException;

import auth.api.tasks.TaskCompleter;

import com.google.android.gms.common.api.internal.RemoteCall;

public final class SendCall implements RemoteCall {
    public final AccountUpdateOperation owner;
    public SendCall(AccountUpdateOperation owner) {
        this.owner = owner;
    }
    @Override
    public final void accept(Object target, Object completer) throws RemoteException {
        AccountUpdateOperation owner = this.owner;
        AuthServiceClient client = (AuthServiceClient) target;
        TaskCompleter sink = (TaskCompleter) completer;
        owner.resultHandler = new TaskResultHandler<>(owner, sink);
        client.getService().setAccountInfo(owner.request, owner.callbacks);
    }
}
