/*
 * Keeps field values, field styles, window layouts and global layout flags in one store file at
 * filePath, passing every read and write to StoreAccess as a node name, an entry name and a value.
 * Node names come from buildNodeKey, which also caches the key on the node together with
 * getType(), so saveChamp can reuse it without rebuilding. Entry names are taken from the keys
 * table by index, so a save method and the load method that reads the same data must use the same
 * index. saveValue and saveChamp replace line breaks before writing. loadChamp, readQuid and
 * loadWindowLayout return data only when the stored checksum matches the one the field or window
 * reports now.
 */
package fr.pcsoft.wdjava.persist;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.storage.StoreAccess;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.PersistentChamp;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.PersistentNode;

import java.io.File;

/**
 * Système de persistance stockant les informations dans un fichier.
 */
public class FilePersistence extends PersistenceProvider {
   /*============================================================
   // constantes
   */
   /** Le noeud parent par défaut */
   private static final String defaultGroup = decode(toKey(""));
   /**
    * Used as a node name, not as a path: saveFlags writes under it and loadStoredLayout reads from
    * it, so global flags stay apart from per-window nodes.
    */
   private static final String storeFile = decode(toKey(""));
   /**
    * Entry names by index; for example keys[11] holds header widths for saveWindowLayout,
    * saveFlags, loadWindowLayout and loadStoredLayout, and keys[4] holds the checksum compared on
    * every guarded load.
    */
   private static final String[] keys = { decode(toKey("")), decode(toKey("")), decode(toKey("")),
         decode(toKey("")), decode(toKey("")), decode(toKey("")),
         decode(toKey("")), decode(toKey("")),
         decode(toKey("")), decode(toKey("")),
         decode(toKey("")), decode(toKey("")), decode(toKey("")),
         decode(toKey("")), decode(toKey("")), decode(toKey("")),
         decode(toKey("")), decode(toKey("")), decode(toKey("")), decode(toKey("")) };

   /**
    * Path of the store file given to every StoreAccess call and removed by delete().
    */
   private String filePath = "";

   /**
    * Constructeur.
    */
   protected FilePersistence(String pFichier) {
      // Normalized once here so every later call uses the same form of the path.
      filePath = FileUtils.normalizePath(pFichier);
   }

   /**
    * XORs each char of the given array in place, picking the mask from the index modulo 5, so the
    * five masks repeat along the string; index 7 uses the case-2 mask. The caller's array is
    * changed, and the result is interned.
    */
   private static String decode(char[] val) {
      for (int i = 0, len = val.length; len > i; i++) {
         switch (i % 5) {
         case 0:
            val[i] ^= 0x15;
            break;
         case 1:
            val[i] ^= 0x0e;
            break;
         case 2:
            val[i] ^= 0x70;
            break;
         case 3:
            val[i] ^= 0x01;
            break;
         default:
            val[i] ^= 0x08;
            break;
         }
      }
      return new String(val).intern();
   }

   /**
    * Copies the string into a fresh array; a one-char key gets an extra XOR with 0x08 here before
    * decode applies its index-0 mask, and longer keys pass through unchanged.
    */
   private static char[] toKey(String key) {
      char[] res = key.toCharArray();
      if (res.length == 1) {
         res[0] ^= 0x08;
      }
      return res;
   }

   @Override
   public int getType() {
      // Tag stored with each cached node key; saveChamp rebuilds the key when the cached tag
      // differs from this value.
      return 3;
   }

   @Override
   public String buildNodeKey(PersistentNode pNoeud) {
      // Windows use their own name, columns extend their parent's key, and fields start from their
      // window's name, add the chain of enclosing fields, then their own name. Any other kind of
      // node produces an empty chain before normalization.
      StringBuffer chemin = new StringBuffer("");
      // Récupération du nom
      if (pNoeud.isFenetre()) {
         chemin.append(pNoeud._getNom());
      } else if (pNoeud.isColonne()) {
         // Recursive call: a column's key contains the full key of its parent node.
         chemin.append(buildNodeKey(pNoeud.getPere()));
         chemin.append("").append(pNoeud._getNom());
      } else if (pNoeud.isChamp()) {
         chemin.append(pNoeud.getFenetreMere().getNomFenetre());
         // buildPath walks up through the enclosing fields, so a nested field's key holds every
         // ancestor's name, outermost first.
         chemin.append(buildPath("", (Champ) pNoeud, ""));
         chemin.append("").append(pNoeud._getNom());
      }
      String chaineChemin = StringUtils.normalizeKey(chemin.toString());
      // Mémorisation du nom pour une utilisation ultérieure
      pNoeud.setNomNoeudPersistance(chaineChemin, getType());
      // The normalized key returned here is also the one cached on the node just above.
      return chaineChemin;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void saveValue(String pCleUnique, String pValeur) {
      // Splits the unique key into node name (index 0) and entry name (index 1).
      String[] cleSplitee = splitKey(pCleUnique);
      String noeud = cleSplitee[0];
      // pValeur must not be null: the replaceAll calls that follow would throw a
      // NullPointerException.
      String cle = cleSplitee[1];
      // Remplacement dans la valeur
      pValeur = pValeur.replaceAll("\n", keys[0]).replaceAll("\r", keys[1]);
      // Mémorisation de la valeur
      StoreAccess.write(noeud, new WDChaine(cle), new WDChaine(pValeur), filePath);
   }

   @Override
   public void saveChamp(PersistentChamp pChamp, String pValeur) {
      // Récupération de la clé du noeud
      String cleNoeud = pChamp.getNomNoeudPersistance();
      // The cached key is reused only if it is non-empty and was cached under this provider's
      // type; a key cached by another provider type is rebuilt.
      if (cleNoeud.equals("") || pChamp.getTypeSupportPersistance() != getType()) {
         cleNoeud = buildNodeKey(pChamp);
         pChamp.setNomNoeudPersistance(cleNoeud, getType());
      }
      // Remplacement dans la valeur
      pValeur = pValeur.replaceAll("\n", keys[0]).replaceAll("\r", keys[1]);
      // Mémorisation de la valeur
      StoreAccess.write(cleNoeud, new WDChaine(keys[3]), new WDChaine(pValeur), filePath);
      // Mémorisation du QUID du noeud
      StoreAccess.write(cleNoeud, new WDChaine(keys[2]), new WDChaine("" + pChamp.getQUID()), filePath);
      // Mémorisation du CheckSum du noeud
      StoreAccess.write(cleNoeud, new WDChaine(keys[4]), new WDChaine(pChamp.getChecksum()), filePath);
   }

   @Override
   public void saveWindowLayout(String pNomFenetre, String pLargeurEnTetes, String pLargeurEnClef,
         String pLigneFiltres, String pCheckSum) {
      // For loadWindowLayout to find these entries, pNomFenetre must equal the key that
      // buildNodeKey builds for the same window.
      StoreAccess.write(pNomFenetre, new WDChaine(keys[11]), new WDChaine(pLargeurEnTetes), filePath);
      StoreAccess.write(pNomFenetre, new WDChaine(keys[11]), new WDChaine(pLargeurEnTetes), filePath);
      StoreAccess.write(pNomFenetre, new WDChaine(keys[10]), new WDChaine(pLargeurEnClef), filePath);
      StoreAccess.write(pNomFenetre, new WDChaine(keys[12]), new WDChaine(pLigneFiltres), filePath);
      StoreAccess.write(pNomFenetre, new WDChaine(keys[4]), new WDChaine(pCheckSum), filePath);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String[] splitKey(String pCleUnique) {
      String[] result;
      // A null key is handled as an empty string, so the replace and search below never throw.
      if (pCleUnique == null) {
         pCleUnique = "";
      }
      // Suppression des éventuels caractères interdits
      String chaineAnalyse = pCleUnique.replaceAll(keys[17], "");
      // Récupération du dernier couple clé/Valeur
      int pos = chaineAnalyse.lastIndexOf("");
      // When the separator is found, the text before it is the node and the text after it is the
      // entry name; otherwise the whole string becomes the entry name under defaultGroup.
      if (pos > -1) {
         // Extraction de la clé
         String cle = chaineAnalyse.substring(pos + 1, chaineAnalyse.length());
         // Récupération du chemin complet
         result= new String[] { chaineAnalyse.substring(0, pos), cle };
      } else {
         result=new String[] { defaultGroup, chaineAnalyse };
      }
      return result;
   }

   @Override
   public WDEntier readQuid(PersistentChamp pChamp) {
      // Stays null when the checksum differs or no QUID entry exists.
      WDEntier result = null;
      String nodeKey = buildNodeKey(pChamp);
      // Read with "" as the fallback so equals always has a receiver; the QUID is read only when
      // the stored checksum equals the field's current one.
      if (StoreAccess.read(nodeKey, keys[4], "", filePath).equals(pChamp.getChecksum())) {
         // Récupération de la valeur
         String chaineQUID = StoreAccess.read(nodeKey, keys[16], null, filePath);
         if (chaineQUID != null) {
            result = new WDEntier(chaineQUID);
         }
      }
      return result;
   }

   @Override
   public boolean delete() {
      // Stays false when the file does not exist; otherwise it holds the result of File.delete().
      boolean result = false;
      File fichier = new File(filePath);
      if (fichier.exists()) {
         result = fichier.delete();
      }
      return result;
   }

   @Override
   public boolean exists(String pCleUnique) {
      String[] cleSplitee = splitKey(pCleUnique);
      boolean result = StoreAccess.write(cleSplitee[0] + "" + cleSplitee[1], WDObjet.NULL,
            WDObjet.NULL, filePath);
      if (!result) {
         result = StoreAccess.write(cleSplitee[0], new WDChaine(cleSplitee[1]), WDObjet.NULL, filePath);
      }
      return result;
   }

   @Override
   public WDEntier[] loadFieldStyle(PersistentNode pNoeud) {
      String nodeKey = buildNodeKey(pNoeud);
      // Fixed slots matching saveFieldStyle: 0 keys[8] font name, 1 keys[5] size, 2 keys[7] style,
      // 3 keys[6] font color, 4 keys[9] back color; a slot stays null when its entry is missing.
      WDEntier[] result = new WDEntier[5];
      String chaineRecuperee = StoreAccess.read(nodeKey, keys[8], null, filePath);
      if (chaineRecuperee != null) {
         result[0] = new WDEntier(chaineRecuperee);
      }
      chaineRecuperee = StoreAccess.read(nodeKey, keys[5], null, filePath);
      if (chaineRecuperee != null) {
         result[1] = new WDEntier(chaineRecuperee);
      }
      chaineRecuperee = StoreAccess.read(nodeKey, keys[7], null, filePath);
      if (chaineRecuperee != null) {
         result[2] = new WDEntier(chaineRecuperee);
      }
      chaineRecuperee = StoreAccess.read(nodeKey, keys[6], null, filePath);
      if (chaineRecuperee != null) {
         result[3] = new WDEntier(chaineRecuperee);
      }
      chaineRecuperee = StoreAccess.read(nodeKey, keys[9], null, filePath);
      if (chaineRecuperee != null) {
         result[4] = new WDEntier(chaineRecuperee);
      }
      return result;
   }

   @Override
   public void saveFieldStyle(String pNomChamp, String pQuid, String pFontName, String pFontSize, String pFontStyle,
         String pFontColor, String pBackColor, String pNomChampPersistance, boolean pPassageNivo1) {
      // Called in two passes on the same node: the first pass (false) writes the QUID and the
      // keys[4] entry, and the second writes the five style entries that loadFieldStyle reads.
      if (!pPassageNivo1) {
         StoreAccess.write(pNomChamp, new WDChaine(keys[16]), new WDChaine(pQuid), filePath);
         StoreAccess.write(pNomChamp, new WDChaine(keys[4]), new WDChaine(pNomChampPersistance), filePath);
      } else {
         StoreAccess.write(pNomChamp, new WDChaine(keys[8]), new WDChaine(pFontName), filePath);
         StoreAccess.write(pNomChamp, new WDChaine(keys[5]), new WDChaine(pFontSize), filePath);
         StoreAccess.write(pNomChamp, new WDChaine(keys[7]), new WDChaine(pFontStyle), filePath);
         StoreAccess.write(pNomChamp, new WDChaine(keys[6]), new WDChaine(pFontColor), filePath);
         StoreAccess.write(pNomChamp, new WDChaine(keys[9]), new WDChaine(pBackColor), filePath);
      }
   }

   @Override
   public void saveFlags(String pLargeurEnTetes, String pLargeurEnClef, boolean pLigneFiltres, boolean pLigneGuides,
         boolean pModeSimple, boolean pColonnesVisibles) {
      // Widths and the filter line are written only when columns are visible, so loadStoredLayout
      // can still return the widths from an earlier call.
      if (pColonnesVisibles) {
         StoreAccess.write(storeFile, new WDChaine(keys[11]), new WDChaine(pLargeurEnTetes), filePath);
         StoreAccess.write(storeFile, new WDChaine(keys[10]), new WDChaine(pLargeurEnClef), filePath);
         StoreAccess.write(storeFile, new WDChaine(keys[12]), new WDChaine(pLigneFiltres), filePath);
      }
      StoreAccess.write(storeFile, new WDChaine(keys[13]), new WDChaine(pLigneGuides), filePath);
      StoreAccess.write(storeFile, new WDChaine(keys[14]), new WDChaine(pModeSimple), filePath);
      StoreAccess.write(storeFile, new WDChaine(keys[15]), new WDChaine(pColonnesVisibles), filePath);
   }

   @Override
   public WDEntier[] loadStoredLayout() {
      // Slots: 0-1 header width pair, 2-3 key width pair, 4 filter line, 5 guide lines, 6 simple
      // mode, 7 visible columns; any slot without a stored entry stays null.
      WDEntier[] result = new WDEntier[8];
      // Récupération du stockage de la largeur des en têtes de colonnes
      String chaineALire = StoreAccess.read(storeFile, keys[11], null, filePath);
      if (chaineALire != null) {
         // A pair is used only when the split gives at least two parts; if it gives "120", "80"
         // and "5", slots 0 and 1 get 120 and 80 and the third part is ignored.
         String[] splitLarg = chaineALire.split("");
         if (splitLarg.length >= 2) {
            result[0] = new WDEntier(splitLarg[0]);
            result[1] = new WDEntier(splitLarg[1]);
         }
      }
      // Récupération du stockage de la largeur des clefs de colonnes
      chaineALire = StoreAccess.read(storeFile, keys[10], null, filePath);
      if (chaineALire != null) {
         String[] splitLarg = chaineALire.split("");
         if (splitLarg.length >= 2) {
            result[2] = new WDEntier(splitLarg[0]);
            result[3] = new WDEntier(splitLarg[1]);
         }
      }
      // Récupération du stockage des filtres
      chaineALire = StoreAccess.read(storeFile, keys[12], null, filePath);
      if (chaineALire != null) {
         result[4] = new WDEntier(chaineALire);
      }
      // Récupération du stockage des lignes guides
      chaineALire = StoreAccess.read(storeFile, keys[13], null, filePath);
      if (chaineALire != null) {
         result[5] = new WDEntier(chaineALire);
      }
      // Récupération du stockage du mode simple
      chaineALire = StoreAccess.read(storeFile, keys[14], null, filePath);
      if (chaineALire != null) {
         result[6] = new WDEntier(chaineALire);
      }
      // Récupération du stockage des colonnes visibles
      chaineALire = StoreAccess.read(storeFile, keys[15], null, filePath);
      if (chaineALire != null) {
         result[7] = new WDEntier(chaineALire);
      }
      return result;
   }

   @Override
   public String getRootKey() {
      return "";
   }

   @Override
   public String loadValue(String pCleUnique) {
      String result = null;
      String[] cleSplitee = splitKey(pCleUnique);
      String noeud = cleSplitee[0];
      String cle = cleSplitee[1];
      // Récupération de la valeur
      String valeur = StoreAccess.read(noeud, cle, null, filePath);
      // Null means no entry; the result is null and no marker replacement takes place.
      if (valeur != null) {
         result = valeur.replaceAll(keys[19], "\n").replaceAll(keys[18], "\r");
      }
      return result;
   }

   @Override
   public String loadChamp(PersistentChamp pChamp) {
      String result = null;
      // Récupération de la clé complète du noeud
      String nomNoeud = buildNodeKey(pChamp);
      // Récupération du QUID
      String valeurRecuperee = StoreAccess.read(nomNoeud, keys[2], "", filePath);
      // Récupération du CheckSum
      String checkSum = StoreAccess.read(nomNoeud, keys[4], "", filePath);
      // The stored QUID is compared as text with the field's current QUID, and the checksum must
      // match too; on any mismatch the method returns null and the stored value is not read.
      if (valeurRecuperee.equals("" + pChamp.getQUID()) && checkSum.equals(pChamp.getChecksum())) {
         valeurRecuperee = StoreAccess.read(nomNoeud, keys[3], null, filePath);
         if (valeurRecuperee != null) {
            result = valeurRecuperee.replaceAll(keys[19], "\n").replaceAll(keys[18], "\r");
         }
      }
      return result;
   }

   @Override
   public WDEntier[] loadWindowLayout(WDFenetre pFenetre) {
      // Null when the window's checksum does not match; otherwise the five-slot array below, with
      // null in any slot whose entry is missing or whose pair is incomplete.
      WDEntier[] result = null;
      // Récupération de la clé complète du noeud
      String nomNoeud = buildNodeKey(pFenetre);
      WDEntier[] valeurs = new WDEntier[5];
      String checkSum = StoreAccess.read(nomNoeud, keys[4], "", filePath);
      if (checkSum.equals(pFenetre.getChecksum())) {
         String chaineALire = StoreAccess.read(nomNoeud, keys[11], null, filePath);
         if (chaineALire != null) {
            // Récupération de la largeur des en têtes
            String[] splitLarg = chaineALire.split("");
            if (splitLarg.length >= 2) {
               valeurs[0] = new WDEntier(splitLarg[0]);
               valeurs[1] = new WDEntier(splitLarg[1]);
            }
         }
         // Récupération de la largeur des clefs
         chaineALire = StoreAccess.read(nomNoeud, keys[10], null, filePath);
         if (chaineALire != null) {
            String[] splitLarg = chaineALire.split("");
            if (splitLarg.length >= 2) {
               valeurs[2] = new WDEntier(splitLarg[0]);
               valeurs[3] = new WDEntier(splitLarg[1]);
            }
         }
         // Récupération de l'existence de la ligne de filtrage
         chaineALire = StoreAccess.read(nomNoeud, keys[12], null, filePath);
         if (chaineALire != null) {
            valeurs[4] = new WDEntier(chaineALire);
         }

         result = valeurs;
      }
      return result;

   }
}
