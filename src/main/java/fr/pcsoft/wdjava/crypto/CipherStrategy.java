/*
 * Contract that each cipher strategy fulfils: encrypting and decrypting byte arrays and whole
 * files, where any step may throw.
 */
package fr.pcsoft.wdjava.crypto;

import java.io.File;

abstract class CipherStrategy {
   public abstract byte[] decryptBytes(byte[] bytes) throws Exception;
   public abstract void decryptFile(File in, File out) throws Exception;
   public abstract byte[] encryptBytes(byte[] bytes) throws Exception;
   public abstract void encryptFile(File in, File out) throws Exception;
}
