/*
 * Runs a refresh-token exchange as a remote call: given the bound AuthServiceClient and a
 * TaskCompleter, it stores a new TaskResultHandler on the owning operation and only then calls
 * exchangeRefreshToken with the owner's request and callbacks.
 */
package auth.api.internal;

import android.os.RemoteException;

import auth.api.tasks.TaskCompleter;

import com.google.android.gms.common.api.internal.RemoteCall;

public final class RefreshCall implements RemoteCall {
    public final RefreshTokenOperation owner;
    public RefreshCall(RefreshTokenOperation owner) {
        this.owner = owner;
    }
    @Override
    public final void accept(Object target, Object completer) throws RemoteException {
        RefreshTokenOperation owner = this.owner;
        AuthServiceClient client = (AuthServiceClient) target;
        TaskCompleter sink = (TaskCompleter) completer;
        owner.resultHandler = new TaskResultHandler<>(owner, sink);
        client.getService().exchangeRefreshToken(owner.request, owner.callbacks);
    }
}
