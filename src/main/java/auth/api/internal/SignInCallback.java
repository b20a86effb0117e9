/*
 * Continues a token-based flow: on success it uses the response's access token as the id token for
 * a user-info request, passing this callback twice and the token response on to
 * UserInfoResultCallback. On failure it maps the message to a Status and reports it through the
 * listener.
 */
package auth.api.internal;

import auth.api.common.AuthErrors;

import com.google.android.gms.common.api.Status;

public final class SignInCallback implements ResultCallback<TokenResponse> {
    public final AuthApiClient client;
    public final CallbackHandler listener;
    public SignInCallback(AuthApiClient client, CallbackHandler listener) {
        this.client = client;
        this.listener = listener;
    }
    @Override
    public final void onSuccess(TokenResponse result) {
        TokenResponse response = result;
        String idToken = response.accessToken;
        UserInfoRequest request = new UserInfoRequest(idToken);
        client.api.getUserInfo(request, new UserInfoResultCallback(this, this, response));
    }
    @Override
    public final void onFailure(String message) {
        Status status = AuthErrors.toStatus(message);
        listener.onError(status);
    }
}
