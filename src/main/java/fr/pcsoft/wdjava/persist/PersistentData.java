package fr.pcsoft.wdjava.persist;

/**
 * Classe mémorisant la clé et le checksum d'un champ à sauvegarder.
 */
public class PersistentData {
   /*============================================================
   // Attributs
   */

   /**
    * La clé du noeud contenant l'information pour la persistance.
    */
   private String nodeName= "";

   /**
    * Le nombre d'itération du contrôle.
    */
   private int count=0;

   /**
    * Le timestamp d'obtention du checksum du champ.
    */
   private long timestamp=0;

   /**
    * La dernière valeur de checksum.
    */
   private String checksum="0";

   public void clear() {
      nodeName = null;
      checksum = null;
   }

   /**
    * @param pCount
    *           Le nombre d'itération du contrôle.
    */
   public void setCount(int pCount) {
      count = pCount;
   }

   /**
    * @param pTimestamp
    *           Le timestamp d'obtention du checksum du champ.
    */
   public void setTimestamp(long pTimestamp) {
      timestamp = pTimestamp;
   }

   /**
    * @param pCheckSum
    *           Nouveau checksum du champ.
    */
   public void setChecksum(String pCheckSum) {
      checksum = pCheckSum;
   }

   /**
    * @return La clé du noeud contenant l'information de persistance.
    */
   public String getNodeName() {
      return nodeName;
   }

   /**
    * @param pNodeName
    *           La clé du noeud contenant l'information de persistance.
    */
   public void setNodeName(String pNodeName) {
      nodeName = pNodeName;
   }

   /**
    * @return La valeur du checksum.
    */
   public String getChecksum() {
      return checksum;
   }

   /**
    * @return Le nombre d'itération du contrôle.
    */
   public int getCount() {
      return count;
   }

   /**
    * @return Le timestamp d'obtention du checksum du champ.
    */
   public long getTimestamp() {
      return timestamp;
   }
}
