/*
 * Gives each thread its own AES/GCM/NoPadding Cipher, created lazily on that thread's first get; a
 * GeneralSecurityException from creation becomes an unchecked IllegalStateException.
 */
package auth.api.internal;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

public final class GcmCipherLocal extends ThreadLocal {
   @Override
   public final Object initialValue() {
      try {
         return (Cipher) CryptoFactory.CIPHER.create("AES/GCM/NoPadding");
      } catch (GeneralSecurityException e) {
         IllegalStateException failure = new IllegalStateException(e);
         throw failure;
      }
   }
}
