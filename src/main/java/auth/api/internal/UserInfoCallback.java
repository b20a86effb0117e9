/*
 * Finishes an account update after the server accepts it. It merges the requested profile changes
 * into the target AccountInfo, replaces the target's provider list with the response's, chooses
 * which tokens to report, and calls listener.onTokenResult. Failures go to the delegate callback.
 * The client constructor argument is not stored.
 */
package auth.api.internal;

import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.Base64Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class UserInfoCallback implements ResultCallback<AccountUpdateResponse> {
    public final AccountUpdateRequest source;
    public final AccountInfo target;
    public final CallbackHandler listener;
    public final TokenResponse user;
    public final ResultCallback delegate;
    public UserInfoCallback(AuthApiClient client, AccountUpdateRequest source, AccountInfo target, CallbackHandler listener, TokenResponse user, ResultCallback delegate) {
        this.source = source;
        this.target = target;
        this.listener = listener;
        this.user = user;
        this.delegate = delegate;
    }
    @Override
    public final void onSuccess(AccountUpdateResponse result) {
        AccountUpdateResponse response = result;
        // Take each profile field from the request unless it is marked as deleted
        if (source.isFieldDeleted("EMAIL")) {
            target.email = null;
        } else if (source.email != null) {
            target.email = source.email;
        }
        if (source.isFieldDeleted("DISPLAY_NAME")) {
            target.displayName = null;
        } else if (source.displayName != null) {
            target.displayName = source.displayName;
        }
        if (source.isFieldDeleted("PHOTO_URL")) {
            target.photoUrl = null;
        } else if (source.photoUrl != null) {
            target.photoUrl = source.photoUrl;
        }
        // A non-empty password sets passwordHash to the Base64 encoding of a fixed literal, so the
        // password text itself is not copied into the target.
        if (!TextUtils.isEmpty(source.password)) {
            String passwordHash = Base64Utils.encode("redacted".getBytes());
            Objects.requireNonNull(target);
            Preconditions.checkNotEmpty(passwordHash);
            target.passwordHash = passwordHash;
        }
        ProviderInfoList providerInfo = response.providerInfo;
        // A missing provider list in the response becomes an empty list, so the target always gets
        // a fresh, possibly empty, ProviderInfoList.
        List<ProviderInfo> providerData = providerInfo == null ? null : providerInfo.providers;
        if (providerData == null) {
            providerData = new ArrayList<>();
        }
        // Set providers
        Objects.requireNonNull(target);
        Preconditions.checkNotNull(providerData);
        (target.providerInfo = new ProviderInfoList()).providers.addAll(providerData);
        CallbackHandler listener = this.listener;
        TokenResponse user = this.user;
        Preconditions.checkNotNull(user);
        Preconditions.checkNotNull(response);
        String idToken = response.idToken;
        String refreshToken = response.refreshToken;
        // Use the tokens from the response when both are present
        if (!TextUtils.isEmpty(idToken) && !TextUtils.isEmpty(refreshToken)) {
            // The new token response takes its expiry from this response but keeps the token type
            // of the earlier one. If only one of the two tokens is present, the earlier response
            // is reported unchanged.
            user = new TokenResponse(refreshToken, idToken, Long.valueOf(response.expiresIn), user.tokenType);
        }
        listener.onTokenResult(user, target);
    }
    @Override
    public final void onFailure(String message) {
        delegate.onFailure(message);
    }
}
