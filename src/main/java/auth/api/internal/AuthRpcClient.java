/*
 * Serves the auth service's request methods by turning each incoming request object into a call on
 * a shared AuthApiClient. Each handler first checks the request fields it needs, then wraps the
 * caller's ServiceCallbacks in a CallbackHandler that logs through the class-wide LOGGER. It then
 * either calls a method on client.api directly or passes a token to client.runWithToken together
 * with a follow-up callback that performs the actual operation. The follow-up callbacks carry the
 * client and the listener, so later stages can issue further requests and report back through the
 * same listener. The client and the device store are built once in the constructor and shared by
 * every call; the fields of this object are final and no per-request state is stored on it.
 */
package auth.api.internal;

import android.content.Context;
import android.os.RemoteException;

import auth.api.model.ActionCodeOptions;
import auth.api.model.PhoneNumberCredential;
import auth.api.model.PhoneVerificationOptions;
import auth.api.model.SignInCredential;
import auth.api.support.RequestUtils;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.logging.Logger;

import java.util.Objects;

public final class AuthRpcClient extends FirebaseAuthServiceStub {
    /**
     * Shared by every CallbackHandler created below and by shouldAppendAppHash for its warning.
     */
    public static final Logger LOGGER = new Logger("FirebaseAuth", "FirebaseAuthFallback:");
    /**
     * Builds the request stack: a transport from the context, the API key and the default
     * ClientConfig, wrapped in an AuthApiClient. A null context throws NullPointerException and a
     * null or empty key throws, so no client is created with a missing key. The DeviceInfoStore is
     * built from the same context.
     */
    public AuthRpcClient(Context context, String apiKey) {
        Preconditions.checkNotNull(context);
        ClientConfig store = ClientConfig.getDefault();
        client = new AuthApiClient(new AuthApiTransport(context, Preconditions.checkNotEmpty(apiKey), store));
        localStore = new DeviceInfoStore(context);
    }
    /**
     * The single API client that every handler below sends its requests through.
     */
    public final AuthApiClient client;
    public final DeviceInfoStore localStore;
    @Override
    public final void getAccountInfo(AccountLookupRequest request, ServiceCallbacks callback) throws RemoteException {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotNull(callback);
        AuthApiClient client = this.client;
        String idToken = request.idToken;
        CallbackHandler listener = new CallbackHandler(callback, LOGGER);
        Objects.requireNonNull(client);
        Preconditions.checkNotNull(listener);
        client.api.lookupAccount(idToken, new AccountLookupCallback(listener));
    }
    @Override
    public final void signUpWithPassword(SignUpRequest request, ServiceCallbacks callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotNull(request.user);
        Preconditions.checkNotNull(callback);
        AuthApiClient client = this.client;
        SignUpUserInfo user = request.user;
        CallbackHandler listener = new CallbackHandler(callback, LOGGER);
        Objects.requireNonNull(client);
        Preconditions.checkNotNull(user);
        Preconditions.checkNotNull(listener);
        // This sets the flag on the caller's own SignUpUserInfo object before it is sent, so the
        // passed-in object is changed; the first argument to signUpNewUser is null.
        user.secureTokenRequested = true;
        client.api.signUpNewUser(null, user, new SignUpCallback(client, listener));
    }
    @Override
    public final void exchangeRefreshToken(TokenRequest request, ServiceCallbacks callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotNull(callback);
        Preconditions.checkNotEmpty(request.token);
        AuthApiClient client = this.client;
        String refreshToken = request.token;
        CallbackHandler listener = new CallbackHandler(callback, LOGGER);
        Objects.requireNonNull(client);
        Preconditions.checkNotEmpty(refreshToken);
        Preconditions.checkNotNull(listener);
        RefreshTokenRequest refreshRequest = new RefreshTokenRequest(refreshToken);
        client.api.exchangeRefreshToken(refreshRequest, new TokenExchangeCallback(listener));
    }
    @Override
    public final void signInWithEmailLink(EmailLinkSignInRequest request, ServiceCallbacks callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotEmpty(request.email);
        Preconditions.checkNotEmpty(request.emailLink);
        Preconditions.checkNotNull(callback);
        AuthApiClient client = this.client;
        String email = request.email;
        String emailLink = request.emailLink;
        CallbackHandler listener = new CallbackHandler(callback, LOGGER);
        Objects.requireNonNull(client);
        Preconditions.checkNotEmpty(email);
        Preconditions.checkNotEmpty(emailLink);
        Preconditions.checkNotNull(listener);
        client.runWithToken(email, new EmailLinkSignInCallback(client, emailLink, listener));
    }
    @Override
    public final void signInWithCredential(CredentialSignInRequest request, ServiceCallbacks callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotEmpty(request.token);
        Preconditions.checkNotNull(request.credential);
        Preconditions.checkNotNull(callback);
        AuthApiClient client = this.client;
        String smsTemp = request.token;
        PhoneNumberCredential credential = request.credential;
        CallbackHandler listener = new CallbackHandler(callback, LOGGER);
        Objects.requireNonNull(client);
        Preconditions.checkNotEmpty(smsTemp);
        Preconditions.checkNotNull(credential);
        Preconditions.checkNotNull(listener);
        client.runWithToken(smsTemp, new CredentialSignInCallback(client, credential, listener));
    }
    @Override
    public final void signInWithProviderCredential(ProviderCredentialRequest request, ServiceCallbacks callback) throws RemoteException {
        Preconditions.checkNotNull(callback);
        Preconditions.checkNotNull(request);
        SignInCredential credential = Preconditions.checkNotNull(request.credential);
        AuthApiClient client = this.client;
        AssertionRequest assertionRequest = RequestUtils.toAssertionRequest(credential);
        CallbackHandler listener = new CallbackHandler(callback, LOGGER);
        Objects.requireNonNull(client);
        Preconditions.checkNotNull(assertionRequest);
        Preconditions.checkNotNull(listener);
        client.api.verifyAssertion(null, assertionRequest, new AssertionCallback(client, listener));
    }
    @Override
    public final void deleteAccount(DeleteAccountRequest request, ServiceCallbacks callback) throws RemoteException {
        Preconditions.checkNotNull(callback);
        Preconditions.checkNotNull(request);
        SignInCredential firebaseUser = Preconditions.checkNotNull(request.credential);
        String idToken = Preconditions.checkNotEmpty(request.idToken);
        AuthApiClient client = this.client;
        AssertionRequest deleteRequest = RequestUtils.toAssertionRequest(firebaseUser);
        CallbackHandler listener = new CallbackHandler(callback, LOGGER);
        Objects.requireNonNull(client);
        Preconditions.checkNotEmpty(idToken);
        Preconditions.checkNotNull(deleteRequest);
        Preconditions.checkNotNull(listener);
        client.runWithToken(idToken, new DeleteAccountCallback(client, deleteRequest, listener));
    }
    @Override
    public final void verifyPhoneNumber(VerifyPhoneNumberRequest request, ServiceCallbacks callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotNull(request.options);
        Preconditions.checkNotNull(callback);
        AuthApiClient client = this.client;
        PhoneVerificationOptions phoneRequest = request.options;
        CallbackHandler listener = new CallbackHandler(callback, LOGGER);
        Objects.requireNonNull(client);
        Preconditions.checkNotNull(phoneRequest);
        Preconditions.checkNotNull(listener);
        // With usesIdToken set, the options' idToken goes through runWithToken first. Otherwise a
        // VerificationCodeRequest is built with a null second argument and sent directly.
        if (phoneRequest.usesIdToken) {
            client.runWithToken(phoneRequest.idToken, new PhoneVerificationCallback(client, phoneRequest, listener));
        } else {
            VerificationCodeRequest codeRequest = new VerificationCodeRequest(phoneRequest, null);
            Preconditions.checkNotNull(codeRequest);
            Preconditions.checkNotNull(listener);
            client.api.sendVerificationCode(codeRequest, new VerificationCodeCallback(client, listener));
        }
    }
    @Override
    public final void updateEmail(UpdateEmailRequest request, ServiceCallbacks callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotEmpty(request.token);
        Preconditions.checkNotNull(request.user);
        Preconditions.checkNotNull(callback);
        AuthApiClient client = this.client;
        String smsTemp = request.token;
        SignUpUserInfo user = request.user;
        CallbackHandler listener = new CallbackHandler(callback, LOGGER);
        Objects.requireNonNull(client);
        Preconditions.checkNotEmpty(smsTemp);
        Preconditions.checkNotNull(user);
        Preconditions.checkNotNull(listener);
        client.runWithToken(smsTemp, new UpdateEmailCallback(client, user, listener));
    }
    @Override
    public final void createAuthUri(CreateAuthUriRequest request, ServiceCallbacks callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotEmpty(request.identifier);
        AuthApiClient client = this.client;
        String identifier = request.identifier;
        String continueUrl = request.continueUrl;
        CallbackHandler listener = new CallbackHandler(callback, LOGGER);
        Objects.requireNonNull(client);
        Preconditions.checkNotEmpty(identifier);
        Preconditions.checkNotNull(listener);
        AuthUriRequest authUriRequest = new AuthUriRequest(identifier, continueUrl);
        client.api.createAuthUri(authUriRequest, new CreateAuthUriCallback(listener));
    }
    @Override
    public final void linkWithCredential(LinkCredentialRequest request, ServiceCallbacks callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotEmpty(request.idToken);
        Preconditions.checkNotEmpty(request.provider);
        Preconditions.checkNotNull(callback);
        AuthApiClient client = this.client;
        String idToken = request.idToken;
        String provider = request.provider;
        String providerTokenInput = request.providerToken;
        CallbackHandler listener = new CallbackHandler(callback, LOGGER);
        Objects.requireNonNull(client);
        Preconditions.checkNotEmpty(idToken);
        Preconditions.checkNotEmpty(provider);
        Preconditions.checkNotNull(listener);
        CredentialLinkRequest linkRequest = new CredentialLinkRequest(idToken, provider, providerTokenInput);
        client.api.linkCredential(null, linkRequest, new LinkCredentialCallback(client, listener));
    }
    @Override
    public final void getProviders(GetProvidersRequest request, ServiceCallbacks callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotNull(callback);
        AuthApiClient client = this.client;
        String identifier = request.identifier;
        CallbackHandler listener = new CallbackHandler(callback, LOGGER);
        Objects.requireNonNull(client);
        Preconditions.checkNotNull(listener);
        ProviderRequest providerRequest = new ProviderRequest(identifier);
        client.api.sendProviderRequest(providerRequest, new GetProvidersCallback(client, listener));
    }
    @Override
    public final void reauthenticate(ReauthenticateRequest request, ServiceCallbacks callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotEmpty(request.email);
        Preconditions.checkNotEmpty(request.emailLink);
        Preconditions.checkNotEmpty(request.idToken);
        Preconditions.checkNotNull(callback);
        AuthApiClient client = this.client;
        String email = request.email;
        String emailLink = request.emailLink;
        String idToken = request.idToken;
        CallbackHandler listener = new CallbackHandler(callback, LOGGER);
        Objects.requireNonNull(client);
        Preconditions.checkNotEmpty(email);
        Preconditions.checkNotEmpty(emailLink);
        Preconditions.checkNotEmpty(idToken);
        Preconditions.checkNotNull(listener);
        client.runWithToken(idToken, new ReauthenticateCallback(client, email, emailLink, listener));
    }
    @Override
    public final void setAccountInfo(SetAccountInfoRequest request, ServiceCallbacks callback) throws RemoteException {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotEmpty(request.idToken);
        Preconditions.checkNotNull(callback);
        AuthApiClient client = this.client;
        String idToken = request.idToken;
        ActionCodeOptions defaultInstanceForType = request.actionCodeOptions;
        String displayName = request.displayName;
        CallbackHandler listener = new CallbackHandler(callback, LOGGER);
        Objects.requireNonNull(client);
        Preconditions.checkNotEmpty(idToken);
        Preconditions.checkNotNull(listener);
        // The request type is read from actionCodeOptions, so the request must carry those options
        // for the OOB request to be built.
        OobCodeRequest oobRequest = new OobCodeRequest(defaultInstanceForType.requestType);
        oobRequest.idToken = Preconditions.checkNotEmpty(idToken);
        oobRequest.actionCodeOptions = Preconditions.checkNotNull(defaultInstanceForType);
        oobRequest.displayName = displayName;
        client.api.sendOobCode(oobRequest, new SetAccountInfoCallback(listener));
    }
    @Override
    public final void unlinkProvider(UnlinkProviderRequest request, ServiceCallbacks callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotEmpty(request.idToken);
        Preconditions.checkNotEmpty(request.providerId);
        Preconditions.checkNotNull(callback);
        AuthApiClient client = this.client;
        String idToken = request.idToken;
        String providerId = request.providerId;
        String tenantId = request.tenantId;
        CallbackHandler listener = new CallbackHandler(callback, LOGGER);
        Objects.requireNonNull(client);
        Preconditions.checkNotEmpty(idToken);
        Preconditions.checkNotEmpty(providerId);
        Preconditions.checkNotNull(listener);
        ProviderRequest providerRequest = new ProviderRequest(idToken, providerId, tenantId);
        client.api.sendProviderRequest(providerRequest, new UnlinkProviderCallback(client, listener));
    }
    @Override
    public final void sendOobCode(SendOobCodeRequest request, ServiceCallbacks callback) throws RemoteException {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotEmpty(request.idToken);
        Preconditions.checkNotNull(callback);
        AuthApiClient client = this.client;
        String idToken = request.idToken;
        ActionCodeOptions defaultInstanceForType = request.actionCodeOptions;
        CallbackHandler listener = new CallbackHandler(callback, LOGGER);
        Objects.requireNonNull(client);
        Preconditions.checkNotEmpty(idToken);
        Preconditions.checkNotNull(listener);
        // The request type is the fixed value 4 here, not one taken from the options, unlike in
        // setAccountInfo.
        OobCodeRequest oobRequest = new OobCodeRequest(4);
        oobRequest.idToken = Preconditions.checkNotEmpty(idToken);
        // Options are attached only when the caller supplied them; otherwise the request's
        // actionCodeOptions stay unset.
        if (defaultInstanceForType != null) {
            oobRequest.actionCodeOptions = Preconditions.checkNotNull(defaultInstanceForType);
        }
        Preconditions.checkNotNull(oobRequest);
        Preconditions.checkNotNull(listener);
        client.api.sendOobCode(oobRequest, new SendOobCodeCallback(listener));
    }
    @Override
    public final void getUserByToken(GetUserRequest request, ServiceCallbacks callback) throws RemoteException {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotEmpty(request.idToken);
        Preconditions.checkNotNull(callback);
        AuthApiClient client = this.client;
        String idToken = request.idToken;
        CallbackHandler listener = new CallbackHandler(callback, LOGGER);
        Objects.requireNonNull(client);
        Preconditions.checkNotEmpty(idToken);
        Preconditions.checkNotNull(listener);
        client.runWithToken(idToken, new SignInCallback(client, listener));
    }
    @Override
    public final void deleteUserAccount(DeleteUserRequest request, ServiceCallbacks callback) throws RemoteException {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotEmpty(request.token);
        Preconditions.checkNotNull(callback);
        AuthApiClient client = this.client;
        String firebaseToken = request.token;
        String tenantId = request.tenantId;
        CallbackHandler callback2 = new CallbackHandler(callback, LOGGER);
        Objects.requireNonNull(client);
        Preconditions.checkNotEmpty(firebaseToken);
        Preconditions.checkNotNull(callback2);
        UserDeletionRequest deletionRequest = new UserDeletionRequest(firebaseToken, null, tenantId);
        client.api.deleteAccount(deletionRequest, new DeleteUserCallback(callback2));
    }
    /**
     * Returns true only when length is positive and the caller has an APK; for example, length 0
     * with callerHasApk true logs a warning and returns false.
     */
    public static boolean shouldAppendAppHash(long length, boolean callerHasApk) {
        if (length > 0 && callerHasApk) {
            return true;
        }
        LOGGER.w("App hash will not be appended to the request.");
        return false;
    }
}
