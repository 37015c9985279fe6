package fr.pcsoft.wdjava.core.cache;

/**
 * Interface de base d'un cache. Elle permet de stocker temporairement des valeurs dans un cache.
 * @param <C> La classe d'objet utilisé pour accéder à la valeur stockée dans le cache.
 * @param <V> La classe d'objet utilisé pour stockée la valeur dans le cache.
 */
public interface Cache<C,V> {
	/**
	 * Retire l'élément correspondant au code passé en paramètre.
	 * @param code Code de l'élément à retirer.
	 * @return L'ancienne valeur stockée dans le cache. <code>null</code> si aucune valeur n'est présente.
	 */
	V remove(C code);
	
	/**
	 * Ajout une valeur dans le cache à partir de son code d'accès. Si le code est déjà présent dans le cache, la valeur est remplacée par le paramètre <code>value</code>
	 * @param code Code de l'élément à ajouter. Ce code sera utilisé pour récupérer ensuite la valeur via la méthode {@link #get(Object)}.
	 * @param value Valeur à stocker pour le code donné.
	 * @return L'ancienne valeur si le code est déjà présent dans le cache.
	 */
	V put(C code, V value);
	
	/**
	 * Efface le contenu intégral du cache.
	 */
	void clear();
	
	/**
	 * Permet de récupérer la valeur correspondate au code passé en paramétre.
	 * @param code Code de l'élément à récupérer.
	 * @return La valeur stockée dans le cache pour le code indiqué ou <code>null</code> si aucune valeur n'est présente.
	 */
	V get(C code);
}
