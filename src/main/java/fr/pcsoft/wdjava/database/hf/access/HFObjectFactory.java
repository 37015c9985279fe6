/*
 * Static factory whose create method returns null for every name passed.
 */
package fr.pcsoft.wdjava.database.hf.access;

public class HFObjectFactory {
   public static Object create(String name) {
      return null;
   }
}
