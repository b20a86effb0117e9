/*
 * Builds the JSON body for a refresh-token grant, holding the grant type and token. The
 * constructor rejects a null or empty token, so toJson always has one to write.
 */
package auth.api.internal;

import com.google.android.gms.common.internal.Preconditions;

import org.json.JSONException;
import org.json.JSONObject;

public final class RefreshTokenRequest implements JsonRequest {

   /** Grant type. */
   public final String GRANT_TYPE = GrantType.REFRESH_TOKEN.toString();

   /** Refresh token. */
   public final String refreshToken;

   public RefreshTokenRequest(String refreshToken) {
      this.refreshToken = Preconditions.checkNotEmpty(refreshToken);
   }

   @Override
   public final String toJson() throws JSONException {
      JSONObject json = new JSONObject();
      // Both keys are always written, grantType first and then refreshToken, as strings in one
      // JSON object.
      json.put("grantType", GRANT_TYPE);
      json.put("refreshToken", refreshToken);
      return json.toString();
   }

}
