/*
 * Holds the process-wide current PersistenceStore and maps a mode number to a
 * PersistenceProvider.create type. A store of type 1 built from the project name is created when
 * the class loads, and setMode replaces it. Mode 0 selects type 1, mode 1 selects type 3, mode 2
 * selects type 4 with the raw value, and mode 3 selects type 2 (FilePersistence). flush passes the
 * call on only for modes 1 and 2.
 */
package fr.pcsoft.wdjava.persist;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.file.FileUtils;

/**
 * Cette classe permet de g&eacute;rer les capacit&eacute;s de persistances de l'application.
 */
public class PersistenceManager
{
   private static final String[] labels = {
         decode(toKey("")),
         decode(toKey("")),
         decode(toKey("")) };
   
   /**
    * The last mode setMode accepted; an unknown mode signals an error and leaves both mode and
    * current as they were.
    */
   private static int mode=0;
   private static PersistenceStore current;
   
   static{
      // Runs on first use of the class, so a WDProjet instance must already be available at that
      // point.
      current=PersistenceProvider.create(1,WDProjet.getInstance().getNom());
   }
   
   public static PersistenceStore getCurrent()
   {
      return current;
   }
   
   public static void setMode(int mode,WDObjet pValeur)
   {
      switch(mode)
      {
         case 0 :
            PersistenceManager.mode = mode;
            PersistenceManager.current=PersistenceProvider.create(1,WDProjet.getInstance().getNom());
            break;
         case 1 :
            PersistenceManager.mode = mode;
            // With no value given, the path is the execution directory with a trailing separator,
            // then the project name, then labels[0].
            PersistenceManager.current=PersistenceProvider.create(3,pValeur == null ? FileUtils.withTrailingSeparator(WDProjet.getInstance().getRepertoireExecution()) + WDProjet.getInstance().getNom() + labels[0] : pValeur.getString());
            break;
         case 2 :
            PersistenceManager.mode = mode;
            PersistenceManager.current=PersistenceProvider.create(4,pValeur);
            break;
         case 3 :
            PersistenceManager.mode = mode;
            PersistenceManager.current=PersistenceProvider.create(2,pValeur == null ? FileUtils.withTrailingSeparator(WDProjet.getInstance().getRepertoireExecution()) + WDProjet.getInstance().getNom() + labels[2] : pValeur.getString());
            break;
         default:
            WDErreurManager.signalerErreur(MessageFormatter.formatMessageNoArgs(labels[1]));
            break;
      }
      
      
   }
   
   /**
    * Appelle flush() sur le stockage courant, uniquement en modes 1 et 2.
    */
   public static void flush()
   {
      // Only modes 1 and 2 (types 3 and 4) have their flush forwarded; in modes 0 and 3 the call
      // does nothing.
      switch(PersistenceManager.mode)
      {
         case 1:
         case 2:
            current.flush();
            break;
         default:
            break;
      }
   }

   /**
    * Same in-place XOR cycle over index modulo 5 as the other classes, with this class's own five
    * masks.
    */
   private static String decode(char[] val) {
      for (int i = 0, len = val.length; len > i; i++) {
         switch (i % 5) {
         case 0:
            val[i] ^= 0x30;
            break;
         case 1:
            val[i] ^= 0x5b;
            break;
         case 2:
            val[i] ^= 0x7c;
            break;
         case 3:
            val[i] ^= 0x48;
            break;
         default:
            val[i] ^= 0x72;
            break;
         }
      }
      return new String(val).intern();
   }

   private static char[] toKey(String key) {
      char[] res = key.toCharArray();
      if (res.length == 1) {
         res[0] ^= 0x72;
      }
      return res;
   }
}
