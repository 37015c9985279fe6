/*
 * Encrypts with a string key whose bytes build a SecretKeySpec for a single TRANSFORMATION, which
 * also names the Cipher. Byte results pass through StringUtils.encode after encryption, and
 * StringUtils.decode before decryption. Files are streamed as raw ciphertext through
 * CipherInputStream and CipherOutputStream. Each call builds a fresh Cipher, so an instance holds
 * only the key.
 */
package fr.pcsoft.wdjava.crypto;

import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.core.CoreUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

class SecretKeyStrategy extends CipherStrategy {

   /**
    * Used both for Cipher.getInstance and as the key algorithm, so it must name an algorithm that
    * works in both roles.
    */
   private final static String TRANSFORMATION = decode(toCharArray(""));
   
   private final String key;
   
   SecretKeyStrategy(String key) {
      // Keeps at most the first 16 characters: a 20-character key keeps characters 0 to 15, and a
      // shorter key is kept whole. Cipher.init throws if the byte length from stringToBytes does
      // not suit TRANSFORMATION.
      this.key = key.length() > 16 ? key.substring(0, 16) : key;
   }

   private static String decode(char[] inputString) {
      for (int a = 0, length = inputString.length; length > a; a++) {
         inputString[a] ^= (a % 5 == 0 ? 29 : (a % 5 == 1 ? 29 : (a % 5 == 2 ? 41 : (a % 5 == 3 ? 45 : 42))));
      }
      return (new String(inputString)).intern();
   }

   private static char[] toCharArray(String inputString) {
      char[] cas = inputString.toCharArray();
      if (cas.length == 1) cas[0] ^= 42;
      return cas;
   }

   /**
    * Reads through a decrypting stream and copies in 1024-byte chunks until read returns -1.
    */
   @Override
   public void decryptFile(File in, File out) throws Exception {
      SecretKeySpec secretKeySpec = new SecretKeySpec(CoreUtils.stringToBytes(this.key), TRANSFORMATION);
      Cipher cipher = Cipher.getInstance(TRANSFORMATION);
      cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

      InputStream is = null;
      OutputStream os = null;
      try {
         is = new CipherInputStream(new FileInputStream(in), cipher);
         os = new FileOutputStream(out);

         byte[] bytes = new byte[1024];
         int numBytes = 0;
         while ((numBytes = is.read(bytes)) >= 0) {
            os.write(bytes, 0, numBytes);
         }
      } finally {
         // The null checks cover a stream constructor that threw; both streams are closed even
         // when the copy fails.
         if( is != null ) {
            is.close();
         }
         if( os != null ) {
            os.close();
         }
      }
   }
   
   /**
    * Expects the encoded form that encryptBytes produces: decodes it first, then decrypts it in
    * one doFinal.
    */
   @Override
   public byte[] decryptBytes(byte[] bytes) throws Exception {
      SecretKeySpec secretKeySpec = new SecretKeySpec(CoreUtils.stringToBytes(this.key), TRANSFORMATION);
      byte[] bytesD = StringUtils.decode(bytes);
      Cipher cipher = Cipher.getInstance(TRANSFORMATION);
      cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
      return cipher.doFinal(bytesD);
   }

   /**
    * Streams the plain file through a CipherOutputStream. That stream finishes the cipher and
    * writes the last block only when closed, so the close in finally is needed for complete
    * output.
    */
   @Override
   public void encryptFile(File in, File out) throws Exception {
      SecretKeySpec secretKeySpec = new SecretKeySpec(CoreUtils.stringToBytes(this.key), TRANSFORMATION);
      Cipher cipher = Cipher.getInstance(TRANSFORMATION);
      cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
      
      InputStream is = null;
      OutputStream os = null;
      try {
         is = new FileInputStream(in);
         os = new CipherOutputStream(new FileOutputStream(out), cipher);

         byte[] bytes = new byte[1024];
         int numBytes = 0;
         while ((numBytes = is.read(bytes)) >= 0) {
            os.write(bytes, 0, numBytes);
         }
      } finally {
         if( is != null ) {
            is.close();
         }
         if( os != null ) {
            os.close();
         }
      }
   }

   /**
    * Encrypts in one doFinal and then applies StringUtils.encode. The result is the encoded form,
    * unlike encryptFile, which writes raw ciphertext.
    */
   @Override
   public byte[] encryptBytes(byte[] bytes) throws Exception {
      SecretKeySpec secretKeySpec = new SecretKeySpec(CoreUtils.stringToBytes(this.key), TRANSFORMATION);
      Cipher cipher = Cipher.getInstance(TRANSFORMATION);
      cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
      return StringUtils.encode(cipher.doFinal(bytes));
   }
   
}
