/*
 * Encrypts and decrypts byte arrays with a caller-chosen algorithm, block mode and padding, each
 * given as one of the int constants below. getCipher builds a JCE transformation string of the
 * form name/mode/padding from those constants, and buildKey resizes the caller's key to the
 * algorithm's fixed length. For modes other than ECB, encrypt puts the cipher's generated IV in
 * front of the ciphertext and decrypt splits it off again, so both calls must use the same mode.
 * Bad constants and JCE errors all surface as CipherException, with messages looked up through
 * MessageFormatter.
 */
package fr.pcsoft.wdjava.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

public class CipherUtil {

   /**
    * Algorithm selectors; keyLength and getAlgorithmName throw for any other value.
    */
   public final static int ALGORITHM_AES = 1,
         ALGORITHM_DES = 2,
         ALGORITHM_TRIPLE_DES = 3;
   /**
    * Mode selectors; every mode except MODE_ECB carries an IV in front of the ciphertext.
    */
   public final static int MODE_ECB = 1,
         MODE_CBC = 2;
   public final static int PADDING_NONE = 1,
         PADDING_PKCS5 = 2;

   /**
    * Key size in bytes for each algorithm; buildKey forces the caller's key to exactly this
    * length.
    */
   private final static int keyLength( int algo ) throws CipherException {
      switch( algo ) {
         case ALGORITHM_AES :
            return 16;
         case ALGORITHM_DES :
            return 8;
         case ALGORITHM_TRIPLE_DES :
            return 24;
         default :
            throw new CipherException( MessageFormatter.getMessage( ERR_ALGORITHM ) );
      }
   }

   /**
    * Appends the algorithm, mode and padding segments from the string table. An unknown mode or
    * padding value throws before getInstance is called. Provider lookup failures are rewrapped,
    * with the JCE message as the detail.
    */
   private final static Cipher getCipher( int algorithm, int mode, int padding ) throws CipherException {
      StringBuilder sb = new StringBuilder();
      try {
         // An unknown algorithm throws CipherException here; it is not caught below and propagates
         // unchanged.
         sb.append( getAlgorithmName( algorithm ) ).append( '/' );
         switch( mode ) {
            case MODE_ECB :
               sb.append( encodedStrings[6] );
               break;
            case MODE_CBC :
               sb.append( encodedStrings[2] );
               break;
            default :
               throw new CipherException( MessageFormatter.getMessage( ERR_MODE ) );
         }
         sb.append( '/' );
         switch( padding ) {
            case PADDING_NONE :
               sb.append( encodedStrings[3] );
               break;
            case PADDING_PKCS5 :
               sb.append( encodedStrings[0] );
               break;
            default :
               throw new CipherException( MessageFormatter.getMessage( ERR_PADDING ) );
         }
         return Cipher.getInstance( sb.toString() );
      } catch( NoSuchAlgorithmException e ) {
         throw new CipherException( MessageFormatter.getMessage( ERR_ALGORITHM ),e.getMessage() );
      } catch( NoSuchPaddingException e ) {
         throw new CipherException( MessageFormatter.getMessage( ERR_PADDING ), e.getMessage() );
      }
   }

   /**
    * Fits the key to the algorithm's length: a short key gets zero bytes appended and a long key
    * keeps only its leading bytes. For example, a 5-byte key for ALGORITHM_DES becomes 8 bytes
    * ending in three zeros, and a 20-byte key for AES keeps bytes 0 to 15.
    */
   private final static SecretKey buildKey( byte[] key, int algorithm ) throws CipherException {
      int length = keyLength( algorithm );
      int keyLength = key.length;
      if( keyLength != length ) {
         byte[] b = new byte[length];
         // Math.min keeps the copy in bounds, whether the key is shorter or longer than required.
         System.arraycopy( key, 0, b, 0, Math.min( length, keyLength ) );
         key = b;
      }
      return new SecretKeySpec( key, getAlgorithmName( algorithm ) );
   }

   /**
    * Reverses encrypt. For non-ECB modes the input must be the IV followed by the ciphertext,
    * exactly as encrypt returns it.
    */
   public final static byte[] decrypt( byte[] bytes, byte[] key, int algorithm, int mode, int padding )
         throws CipherException {
      Cipher cipher = getCipher(algorithm, mode, padding);
      try {
         if( mode != CipherUtil.MODE_ECB ) {
            final int cipherSize = cipher.getBlockSize();
            // The input must be longer than one block, because an IV alone leaves no data. With a
            // 16-byte block, a 16-byte input is rejected, while a 48-byte input splits into a
            // 16-byte IV and 32 bytes of data. This exception is thrown inside the try, so the
            // catch-all below rewraps it as ERR_DECRYPT, with this message as the detail.
            if( cipherSize >= bytes.length ) {
               throw new CipherException(MessageFormatter.getMessage(ERR_DATA_TOO_SHORT));
            }
            // the IV is stored in front of the encrypted data
            byte[] iv = new byte[cipherSize];
            byte[] data = new byte[bytes.length - cipherSize];
            System.arraycopy(bytes, 0, iv, 0, cipherSize);
            System.arraycopy(bytes, cipherSize, data, 0, data.length);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init( Cipher.DECRYPT_MODE, buildKey(key, algorithm), ivSpec);
            bytes = data;
         } else {
            cipher.init( Cipher.DECRYPT_MODE, buildKey(key, algorithm));
         }
         // With PADDING_NONE the result still holds the zero bytes that encrypt appended, so its
         // length stays a multiple of the block size.
         return cipher.doFinal( bytes );
      } catch( InvalidKeyException e ) {
         throw new CipherException( MessageFormatter.getMessage( ERR_INVALID_KEY ),e.getMessage() );
      } catch( Exception e ) {
         throw new CipherException( MessageFormatter.getMessage( ERR_DECRYPT ),e.getMessage() );
      }
   }

   /**
    * Encrypts the data and, for non-ECB modes, returns the IV followed by the ciphertext, the
    * layout decrypt expects.
    */
   public final static byte[] encrypt( byte[] data, byte[] key, int algorithm, int mode, int padding )
         throws CipherException {
      Cipher cipher = getCipher( algorithm, mode, padding );
      try {
         // No IV is supplied, so for CBC the provider generates one, which getIV reads back after
         // doFinal.
         cipher.init( Cipher.ENCRYPT_MODE, buildKey( key, algorithm ) );
         // Without padding, the cipher accepts only whole blocks, so the data is extended with
         // zero bytes up to the next multiple of the block size. With a 16-byte block, 20 bytes
         // gives ceil(20/16) = 2 blocks, or 32 bytes, the last 12 of them zero. Empty data passes
         // through unchanged.
         if( padding == PADDING_NONE ) {
            int cipherSize = cipher.getBlockSize();
            int dataLength = data.length;
            if( (dataLength % cipherSize) != 0 ) {
               int plainTextLength = cipherSize * ( int ) Math.ceil( ( ( double ) dataLength ) / cipherSize );
               byte[] b = new byte[plainTextLength];
               System.arraycopy( data, 0, b, 0, dataLength );
               data = b;
            }
         }
         byte[] result = cipher.doFinal( data );
         byte[] iv = cipher.getIV();
         // ECB has no IV, and the mode check also keeps any IV out of ECB output.
         if( iv != null && mode != MODE_ECB ) {
            // the IV is written in front of the encrypted data
            byte[] finalResult = new byte[result.length+iv.length];
            System.arraycopy(iv, 0, finalResult, 0, iv.length);
            System.arraycopy(result, 0, finalResult, iv.length, result.length);
            result = finalResult;
         }
         return result;
      } catch( InvalidKeyException e ) {
         throw new CipherException( MessageFormatter.getMessage( ERR_INVALID_KEY ),e.getMessage() );
      } catch( Exception e ) {
         throw new CipherException( MessageFormatter.getMessage( ERR_ENCRYPT ), e.getMessage() );
      }
   }

   /**
    * The same name serves as the first segment of the transformation and as the SecretKeySpec
    * algorithm.
    */
   private final static String getAlgorithmName( int algorithm ) throws CipherException {
      switch( algorithm ) {
         case ALGORITHM_AES :
            return encodedStrings[8];
         case ALGORITHM_DES :
            return encodedStrings[7];
         case ALGORITHM_TRIPLE_DES :
            return encodedStrings[9];
         default :
            throw new CipherException( MessageFormatter.getMessage( ERR_ALGORITHM ) );
      }
   }

   /**
    * XORs each character in place with a value that cycles through five constants by index, then
    * interns the result. The array passed in is modified.
    */
   private static String decode(char[] inputString) {
      for (int a = 0, length = inputString.length; length > a; a++) {
         inputString[a] ^= (a % 5 == 0 ? 2 : (a % 5 == 1 ? 114 : (a % 5 == 2 ? 115 : (a % 5 == 3 ? 104 : 29))));
      }
      return (new String(inputString)).intern();
   }

   /**
    * A one-character input is XORed with 29 first, so decode then applies a second XOR to that
    * character.
    */
   private static char[] toCharArray(String inputString) {
      char[] cas = inputString.toCharArray();
      if (cas.length == 1) cas[0] ^= 29;
      return cas;
   }

   /**
    * Built once at class initialisation. Entries supply the transformation segments and the
    * message identifiers passed to MessageFormatter.
    */
   private final static String[] encodedStrings = new String[] {
         decode(toCharArray("")), decode(toCharArray("")), decode(toCharArray("")),
         decode(toCharArray("")), decode(toCharArray("")), decode(toCharArray("")),
         decode(toCharArray("")), decode(toCharArray("")), decode(toCharArray("")),
         decode(toCharArray("")), decode(toCharArray("")), decode(toCharArray("")),
         decode(toCharArray("")), decode(toCharArray(""))
      };
   /**
    * These constants read encodedStrings, so they must stay declared after it, because static
    * initialisers run in textual order.
    */
   private static final String ERR_PADDING = encodedStrings[1];
   private static final String ERR_ALGORITHM = encodedStrings[4];
   private static final String ERR_MODE = encodedStrings[5];
   private static final String ERR_INVALID_KEY = encodedStrings[10];
   private static final String ERR_DECRYPT = encodedStrings[11];
   private static final String ERR_DATA_TOO_SHORT = encodedStrings[12];
   private static final String ERR_ENCRYPT = encodedStrings[13];
}
