/*
 * Parses a JSON reply into the sessionInfo field and returns this same object, so the result is
 * filled in place. A missing or empty "sessionInfo" value becomes null. A JSONException or
 * NullPointerException raised during parsing is rethrown as the parse exception built by
 * RequestUtils.
 */
package auth.api.internal;

import auth.api.support.RequestUtils;

import com.google.android.gms.common.util.Strings;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionInfoResponse implements JsonResponse {

   /** Session info from the response. */
   public String sessionInfo;

   public static final String EMPTY = "";

   @Override
   public final JsonResponse parse(String json) throws ResponseParseException {
      try {
         JSONObject jsonObject = new JSONObject(json);
         sessionInfo = Strings.emptyToNull(jsonObject.optString("sessionInfo", null));
      } catch (JSONException | NullPointerException e) {
         throw RequestUtils.toParseException(e, EMPTY, json);
      }

      return this;
   }
}
