/*
 * Strategy for ENCODING_NONE that uses no key. The byte methods delegate to StringUtils.encode and
 * StringUtils.decode, while the file methods do nothing, because FileCipher copies files itself
 * for this mode.
 */
package fr.pcsoft.wdjava.crypto;

import fr.pcsoft.wdjava.core.util.StringUtils;

import java.io.File;

class EncodingStrategy extends CipherStrategy {

   @Override
   public void decryptFile(File in, File out) throws Exception {
   }

   @Override
   public void encryptFile(File in, File out) throws Exception {
   }

   @Override
   public byte[] decryptBytes(byte[] bytes) throws Exception {
      return StringUtils.decode(bytes);
   }

   @Override
   public byte[] encryptBytes(byte[] bytes) throws Exception {
      return StringUtils.encode(bytes);
   }
   
}
