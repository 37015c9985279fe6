/*
 * Checked exception for the crypto code, carrying a message and, optionally, a detail message
 * passed to the base exception.
 */
package fr.pcsoft.wdjava.crypto;

import fr.pcsoft.wdjava.core.exception.BaseException;

public class CipherException extends BaseException {

   public CipherException(String message) {
      super(message);
   }

   public CipherException(String message, String detailMessage) {
      super(message, detailMessage);
   }

}
