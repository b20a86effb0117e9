/*
 * Rebuilds a VerifyPhoneNumberRequest from a SafeParcel-encoded Parcel. Field id 1 is read as
 * PhoneVerificationOptions and every other field is skipped; if id 1 appears more than once the
 * last value wins, and if it is absent the options stay null. ensureAtEnd then checks that reading
 * stopped exactly at the object's end.
 */
package auth.api.internal;

import android.os.Parcel;
import android.os.Parcelable;

import auth.api.model.PhoneVerificationOptions;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class RequestCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      PhoneVerificationOptions options = null;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         if (SafeParcelReader.getFieldId(header) != 1) {
            SafeParcelReader.skipUnknownField(parcel, header);
         } else {
            options = (PhoneVerificationOptions)SafeParcelReader.createParcelable(parcel, header, PhoneVerificationOptions.CREATOR);
         }
      }

      SafeParcelReader.ensureAtEnd(parcel, end);
      return new VerifyPhoneNumberRequest(options);
   }

   @Override
   public final Object[] newArray(int size) {
      return new VerifyPhoneNumberRequest[size];
   }
}
