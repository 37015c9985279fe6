/*
 * Public entry point that checks a key and a mode, picks a CipherStrategy, and applies it to a
 * file or a byte array. ENCODING_NONE copies files unchanged, ENCODING_KEYED uses
 * PasswordStrategy, and ENCODING_DEFAULT, like any unrecognised value inside createStrategy, uses
 * SecretKeyStrategy. The one-argument byte methods use the class KEY with PasswordStrategy; they
 * log failures and return an empty array. The keyed variants throw CipherException instead.
 */
package fr.pcsoft.wdjava.crypto;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.file.FileCopy;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 *
 * Classe de cryptage/décryptage de fichiers et de données
 *
 */
public class FileCipher {

   /**
    * validate accepts only values from ENCODING_NONE to ENCODING_KEYED.
    */
   public final static int ENCODING_NONE = 0; // Pas de cryptage (encodage uniquement)
   public final static int ENCODING_DEFAULT = 1;
   public final static int ENCODING_KEYED = 2;

   /**
    * Any value outside the named cases falls into the default branch. An empty key yields null for
    * every mode except ENCODING_NONE; callers then skip the work or return an empty array.
    */
   private static CipherStrategy createStrategy(int cipherMode, String cipherKey) {
      CipherStrategy cipher = null;
      switch (cipherMode) {
         case ENCODING_DEFAULT:
         default:
            if( !cipherKey.equals("") ) {
               cipher = new SecretKeyStrategy(cipherKey);
            }
            break;
         case ENCODING_NONE:
            cipher = new EncodingStrategy();
            break;
         case ENCODING_KEYED:
            if( !cipherKey.equals("") ) {
               cipher = new PasswordStrategy(cipherKey);
            }
            break;
      }
      return cipher;
   }

   /**
    * Checks the key before the range, so an empty key with mode 7 reports the missing key rather
    * than the invalid mode. An empty key is accepted only for ENCODING_NONE.
    */
   private static void validate( String cipherKey, int cipherMode ) throws CipherException
   {
      if(cipherKey.equals("") && cipherMode != ENCODING_NONE) {
         throw new CipherException(MessageFormatter.getMessage(ERR_MISSING_KEY));
      }
      if (cipherMode < 0 || cipherMode > ENCODING_KEYED) {
         throw new CipherException(MessageFormatter.getMessage(ERR_INVALID_MODE));
      }
   }

   /**
    * Arguments are checked before the file system is touched, and a missing input file raises
    * FileException rather than CipherException.
    */
   public static void decryptFile( String fileName, String out,
         String cipherKey, int cipherMode ) throws CipherException, FileException {
      validate( cipherKey, cipherMode );
      final File in = FileUtils.getFile( fileName );
      if(in.exists()) {
         if( cipherMode == ENCODING_NONE ) {
            // No strategy is needed here; the input is copied to the output path through FileCopy.
            FileCopy.copyFile( fileName, out, 0, true, false );
         } else {
            final File outFile = FileUtils.getFile( out );
            try {
               // The strategy is created inside the try, so any failure in creation or decryption
               // takes the catch below.
               final CipherStrategy cipher = createStrategy( cipherMode, cipherKey );
               if( cipher != null ) {
                  cipher.decryptFile( in, outFile );
               }
            } catch( Exception e ) {
               // Every failure becomes ERR_DECRYPT_FILE. Only an IOException gets ERR_IO as the
               // detail; any other cause gets an empty detail.
               throw new CipherException( MessageFormatter.getMessage( ERR_DECRYPT_FILE ), ( e instanceof IOException ? MessageFormatter.getMessage( ERR_IO ) : "" ) );
            }
         }
      } else {
         // formatMessage inserts the missing file's name into the message.
         throw new FileException(MessageFormatter.formatMessage(ERR_FILE_NOT_FOUND, fileName),MessageFormatter.getMessage(ERR_FILE_NOT_FOUND_DETAIL));
      }
   }

   /**
    * Decrypts with PasswordStrategy and the class KEY. Empty input is returned as it is, without
    * building a strategy. A failure is logged and replaced by an empty array, so an empty result
    * means either empty input or a failed decryption.
    */
   public static byte[] decryptBytes(byte[] byteString)
   {
      if (byteString.length != 0) {
         PasswordStrategy cipher = new PasswordStrategy(KEY);
         try {
            byteString = cipher.decryptBytes(byteString);
         } catch(Exception e) {
            DebugLog.error(LOG_DECRYPT, e);
            byteString = new byte[0];
         }
      }
      return byteString;
   }

   /**
    * Counterpart of the one-argument decryptBytes: same KEY, the same empty-input shortcut, and an
    * empty array on a logged failure.
    */
   public static byte[] encryptBytes(byte[] byteString)
   {
      if(byteString.length != 0) {
         PasswordStrategy cipher = new PasswordStrategy(KEY);
         try {
            byteString = cipher.encryptBytes(byteString);
         } catch(Exception e) {
            DebugLog.error(LOG_ENCRYPT, e);
            byteString = new byte[0];
         }
      }
      return byteString;
   }

   /**
    * Mirrors decryptFile: the same argument check, the same missing-file FileException, and a copy
    * for ENCODING_NONE.
    */
   public static void encryptFile( String fileName, String out,
         String cipherKey, int cipherMode ) throws CipherException, FileException {
      validate(cipherKey, cipherMode);
      final File in = FileUtils.getFile( fileName );
      if(in.exists()) {
         if( cipherMode == ENCODING_NONE ) {
            FileCopy.copyFile( fileName, out, 0, true, false );
         } else {
            final File outFile = FileUtils.getFile( out );
            try {
               final CipherStrategy cipher = createStrategy( cipherMode, cipherKey );
               if( cipher != null ) {
                  cipher.encryptFile( in, outFile );
               }
            } catch( Exception e ) {
               // Wraps failures as ERR_ENCRYPT_FILE, with ERR_IO as the detail only for an
               // IOException.
               throw new CipherException( MessageFormatter.getMessage( ERR_ENCRYPT_FILE ), ( e instanceof IOException ? MessageFormatter.getMessage( ERR_IO ) : "" ) );
            }
         }
      } else {
         throw new FileException(MessageFormatter.formatMessage(ERR_FILE_NOT_FOUND, fileName),MessageFormatter.getMessage(ERR_FILE_NOT_FOUND_DETAIL));
      }
   }

   /**
    * Validates first, so an empty key or an out-of-range mode throws even for empty input, which
    * is then returned unchanged. ENCODING_NONE returns the StringUtils-encoded bytes.
    */
   public static byte[] encryptBytes(byte[] byteString, String cipherKey, int cipherMode) throws CipherException
   {
      validate(cipherKey, cipherMode);
      if (byteString.length != 0) {
         CipherStrategy cipher = createStrategy(cipherMode, cipherKey);
         if( cipher == null ) {
            byteString = new byte[0];
         } else {
            try {
               byteString = cipher.encryptBytes(byteString);
            } catch(Exception e) {
               // The cause's own message becomes the main message here, whereas the keyed
               // decryptBytes uses a fixed message.
               throw new CipherException(e.getMessage());
            }
         }
      }
      return byteString;
   }

   /**
    * Same flow as the keyed encryptBytes, so its input must be in the form that call produced for
    * the same key and mode.
    */
   public static byte[] decryptBytes(byte[] byteString, String cipherKey, int cipherMode) throws CipherException
   {
      validate(cipherKey, cipherMode);
      if (byteString.length != 0) {
         CipherStrategy cipher = createStrategy(cipherMode, cipherKey);
         if( cipher == null ) {
            byteString = new byte[0];
         } else {
            try {
               byteString = cipher.decryptBytes(byteString);
            } catch(Exception e) {
               // Throws the fixed ERR_DECRYPT_BYTES message and drops the cause's message.
               throw new CipherException(MessageFormatter.getMessage(ERR_DECRYPT_BYTES));
            }
         }
      }
      return byteString;
   }

   /**
    * XORs each character in place with a value that cycles through five constants by index, then
    * interns the result. A one-character input was already XORed by toCharArray.
    */
   private static String decode(char[] inputString) {
      for (int a = 0, length = inputString.length; length > a; a++) {
         inputString[a] ^= (a % 5 == 0 ? 113 : (a % 5 == 1 ? 61 : (a % 5 == 2 ? 1 : (a % 5 == 3 ? 11 : 86))));
      }
      return (new String(inputString)).intern();
   }

   private static char[] toCharArray(String inputString) {
         char[] cas = inputString.toCharArray();
         if (cas.length == 1) cas[0] ^= 86;
         return cas;
   }

   /**
    * Decoded once at class initialisation; only the one-argument byte methods use it.
    */
   private final static String KEY = decode(toCharArray(""));
   private final static String[] encodedStrings = new String[] { 
         decode(toCharArray("")), decode(toCharArray("")), decode(toCharArray("")), 
         decode(toCharArray("")), decode(toCharArray("")), decode(toCharArray("")), 
         decode(toCharArray("")), decode(toCharArray("")), decode(toCharArray("")), 
         decode(toCharArray("")) };
   /**
    * These read encodedStrings, so they must stay declared after it, because static fields
    * initialise in textual order.
    */
   private static final String ERR_FILE_NOT_FOUND_DETAIL = encodedStrings[0];
   private static final String ERR_DECRYPT_FILE = encodedStrings[1];
   private static final String ERR_FILE_NOT_FOUND = encodedStrings[2];
   private static final String ERR_IO = encodedStrings[3];
   private static final String ERR_MISSING_KEY = encodedStrings[4];
   private static final String ERR_INVALID_MODE = encodedStrings[5];
   private static final String ERR_DECRYPT_BYTES = encodedStrings[6];
   private static final String LOG_DECRYPT = encodedStrings[7];
   private static final String ERR_ENCRYPT_FILE = encodedStrings[8];
   private static final String LOG_ENCRYPT = encodedStrings[9];
}
