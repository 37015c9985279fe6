/*
 * Factory and shared base for the persistence stores. create maps a numeric type to a concrete
 * store, and the base supplies empty prepareWindow, flush and prepareChamp plus the recursive
 * buildPath used to name nested fields. A subclass overrides only what its storage needs.
 */
package fr.pcsoft.wdjava.persist;

import fr.pcsoft.wdjava.core.annotation.AndroidApiLevel;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.PersistentChamp;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.PersistentNode;

public abstract class PersistenceProvider implements PersistenceStore {
   private static final String[] messages = { decode(toKey("")), decode(toKey("")) };

   protected PersistenceProvider() {
   }

   /**
    * Types 1 and 2 call source.toString(), so source must not be null for them; an unknown type
    * signals an error and returns null.
    */
   public static PersistenceStore create(int pMode, Object source) {
      PersistenceStore storage = null;
      switch (pMode) {
      case 1:
         storage = new PathPersistence(source.toString());
         break;
      case 2:
         storage = new FilePersistence(source.toString());
         break;
      case 3:
         // On an incompatible platform version an error is signalled, but the store is still
         // created and returned.
         if (!WDProjet.getInstance().isVersionCompatible(AndroidApiLevel.FROYO.getNumero())) {
           WDErreurManager.signalerErreur(new String[] { MessageFormatter.formatMessageNoArgs(messages[1]) });
         }
         // Types 3 and 4 both build an ObjectPersistence and differ only in the int flag passed (0
         // or 1).
         storage = new ObjectPersistence(source,0);
         break;
      case 4:
         if (!WDProjet.getInstance().isVersionCompatible(AndroidApiLevel.FROYO.getNumero())) {
           WDErreurManager.signalerErreur(new String[] { MessageFormatter.formatMessageNoArgs(messages[1]) });
         }
         storage = new ObjectPersistence(source,1);
         break;
      default:
         WDErreurManager.signalerErreur(new String[] { MessageFormatter.formatMessageNoArgs(messages[0]) });
         break;
      }
      return storage;
   }

   /**
    * Same XOR cycle as in the other classes, with this class's own mask for each index modulo 5.
    */
   private static String decode(char[] val) {
      for (int i = 0, len = val.length; len > i; i++) {
         switch (i % 5) {
         case 0:
            val[i] ^= 0x03;
            break;
         case 1:
            val[i] ^= 0x37;
            break;
         case 2:
            val[i] ^= 0x7f;
            break;
         case 3:
            val[i] ^= 0x66;
            break;
         default:
            val[i] ^= 0x6b;
            break;
         }
      }
      return new String(val).intern();
   }

   private static char[] toKey(String key) {
      char[] res = key.toCharArray();
      if (res.length == 1) {
         res[0] ^= 0x6b;
      }
      return res;
   }

   @Override
   public void prepareWindow(WDFenetre pFenetre) {
   }

   @Override
   public void flush() {
   }

   @Override
   public void prepareChamp(PersistentChamp pChamp, boolean pSauvegarde) {
   }

   @Override
   public String buildPath(String pChemin, PersistentChamp pChamp, String pSeparateur) {
      // Prepends each enclosing field's name with the separator and recurses until there is no
      // enclosing field; for field C inside B inside A with separator "/", the calls go ("", C),
      // ("/B", B), ("/A/B", A) and return "/A/B".
      Champ champPere = pChamp.getSuperChamp();
      return champPere != null ? buildPath(pSeparateur + champPere.getNom() + pChemin, champPere, pSeparateur)
            : pChemin;
   }

   @Override
   public String getNodeKey(PersistentNode pNoeud) {
      // Base value; a subclass that keys nodes differently overrides it.
      return "";
   }
}
