package fr.pcsoft.wdjava.core.cache;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Implémentation d'un cache en mémoire de type LRU.<br>
 * Les entrées les moins récemment utilisées sont retirées lorsque la taille maximale est dépassée.
 * @param <V> Le type de la valeur à stocker dans le cache.
 * @param <C> Le type de la clé pour l'accès à la valeur.
 */
public class LruCache<C, V> implements Cache<C,V> {
	/**
	 * Messages utilisés pour la programmation défensive.<br>
	 */
	private final static String[] messages = {decode(toCharArray("")),decode(toCharArray("")),decode(toCharArray(""))};
	
	/**
	 * Taille du cache.
	 */
	private int currentSize = 0;

	/**
	 * Nombre maximal de représentations à prendre en compte pour le cache.<br>
	 */
	private int maxSize = 0;

	/**
	 * Contient les valeurs associées au différentes clés du cache.<br>
	 */
	private final LinkedHashMap<C, V> map;
	
	/**
	 * Initialise une instance de cache en mémoire de type LRU.
	 * @param maxSize Taille maximum du cache. Le cache limite le nombre de valeurs stockées.
	 */
	public LruCache(int maxSize) {
		DebugLog.check(maxSize > 0,messages[2]);
		this.maxSize = maxSize;
		this.map = new LinkedHashMap<C, V>(0, 0.75f, true);
	}
	
	/**
	 * Retire les plus ancienne entrées du cache jusqu'a ce que la taille du cache soit tombée sous la limite autorisée.
	 */
	private void evict() {
		Map.Entry<C, V> toEvict;
		V value;
		while (true) {
			synchronized (this) {
				if (currentSize < 0 || (map.isEmpty() && currentSize != 0)) {
					DebugLog.error(messages[1]);
					currentSize = 0;
					map.clear();
					break;
				}
				if (currentSize <= maxSize || map.isEmpty()) {
					break;
				}
				toEvict = map.entrySet().iterator().next();
				C key = toEvict.getKey();
				value = toEvict.getValue();
				map.remove(key);
				currentSize -= sizeOf(key,value);
			}
			entryRemoved(value);
		}
	}
	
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
			case 0: car ^= 0x2c;
			break;
			case 1: car ^= 0x62;
			break;
			case 2: car ^= 0x69;
			break;
			case 3: car ^= 0x59;
			break;
			default: car ^= 0x5c;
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
			signature[0] ^= 0x5c;
		}
		return signature;
	}

	/**
	 * Détermine la taille de la représentation à ajouter au cache mémoir.
	 * <p>
	 * Elle peut étre redéfinie dans l'implémentation de cache usuelle afin d'imposer la taille de la représentation à associer à la clé.
	 * </p>
	 * @param code Clé associe à la représentation dont la taille est à calculer.
	 * @param value Représentation associée à la clé donnée.
	 * @return la taille de la représentation.
	 */
	protected int sizeOf(final C code, final V value) {
		return 1;
	}
	
	/**
	 * Indique qu'un élément a été retiré du cache.<br>
	 * Par défaut cet appel ne fait rien, il peut être redéfini dans l'implémentation.
	 * @param value Représentation associée à la clé de cache de l'élément qui a été retiré.
	 */
	protected void entryRemoved(final V value) {
	}
	
	@Override
	public V remove(C code) {
		V value = null;
		if(code== null){
			return value;
		}
		synchronized (this) {
			value = map.remove(code);
			if (value != null) {
				currentSize -= sizeOf(code, value);
			}
		}
		if(value!=null){
			entryRemoved(value);
		}
		return value;
	}
	

	@Override
	public V put(C code, V value) {
		V previous = null;
		if (code == null || value == null) {
			DebugLog.error(messages[0]);
			return previous;
		}
		synchronized (this) {
			currentSize += Math.abs(sizeOf(code, value));
			previous = map.put(code, value);
			if (previous != null) {
				currentSize -= Math.abs(sizeOf(code, previous));
			}
		}
		if (previous != null) {
			entryRemoved(previous);
		}
		evict();
		return previous;
	}
	
	@Override
	public synchronized void clear() {
		if(map!=null){
			map.clear();
		}
		currentSize = 0;
	}
	
	@Override
	public V get(final C code) {
		if(code==null){
			return null;
		}
		synchronized (this) {
			return map.get(code);
		}
	}
}
