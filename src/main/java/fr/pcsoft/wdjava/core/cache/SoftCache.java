package fr.pcsoft.wdjava.core.cache;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Implémentation d'un cache en mémoire où les valeurs sont stockées dans des références de type SoftReference.<br>
 * Chaque valeurs stockées dans son cache est ajouté et associée à une clé.<br>
 * Ainsi si une valeur a déjà été stockée pour une clé donnée, la nouvelle valeur remplace l'ancienne.<br>
 * @param <V> Le type de la valeur stockée dans le cache.
 * @param <C> Le type de la clé pour accéder à une valeur.
 */
public class SoftCache<C, V> implements Cache<C,V> {
	/**
	 * Message utilisé pour la programmation défensive.<br>
	 */
	private static final String message = decode(toCharArray(""));
	
	/**
	 * Liste des valeurs stockées et de leur code associé.<br>
	 * Chaque valeur présente dans le cache est défini par une <i>Soft Reference</i>.<br>
	 * Cela permet de s'assurer que ces valeurs ne sont pas conservées indéfiniment en cas de manque de mémoire.
	 */
	private final HashMap<C,SoftReference<V>> map = new HashMap<C,SoftReference<V>>();

	/**
	 * Permet de décoder la chaîne de texte.
	 * @param signature Signatures associées à la chaîne à décoder.
	 * @return la chaîne décodée.
	 */
	private static String decode(final char[] signature) {
		char car;
		final int nbCars = signature.length;
		for(int i = 0; nbCars>i; i++){
			car = signature[i];
			switch(i %5){
			case 0: car ^= 0x38;
			break;
			case 1: car ^= 0x4c;
			break;
			case 2: car ^= 0x5f;
			break;
			case 3: car ^= 0x1e;
			break;
			default: car ^= 0x6c;
			break;
			}
			signature[i] = car;
		}
		return new String(signature).intern();
	}

	/**
	 * Permet de convertir une chaîne de texte en une signatute de caractères.
	 * @param str Chaîne à convertir.
	 * @return la signature correspondante.
	 */
	private static char[] toCharArray(final String str) {
		char[] signature = str.toCharArray();
		if(signature.length ==1){
			signature[0] ^= 0x6c;
		}
		return signature;
	}	

	
	@Override
	public V remove(C code) {
		V value = null;
		if(code== null){
			return value;
		}
		synchronized (this) {
			if (map.containsKey(code)) {
				value = map.remove(code).get();
			}
		}
		return value;
	}
	

	@Override
	public V put(C cle, V value) {
		V previous = null;
		if (cle == null || value == null) {
			DebugLog.error(message);
			return previous;
		}
		synchronized (this) {
			if (map.containsKey(cle)) {
				previous = map.get(cle).get();
			}
			map.put(cle, new SoftReference<V>(value));
		}
		return previous;
	}
	
	@Override
	public synchronized void clear() {
		if(map!=null){
			map.clear();
		}
	}
	
	@Override
	public V get(final C cle) {
		V value = null;
		if(cle==null){
			return value;
		}
		synchronized (this) {
			if (map.containsKey(cle)) {
				value = map.get(cle).get();
			}
		}
		return value;
	}
}
