package fr.pcsoft.wdjava.ui.image;

/**
 * Cache d'images indexé par un nom (chemin ou empreinte) et la taille cible demandée.
 */
public interface BitmapCache<T>
{
	/**
	 * Each target size of a name is its own entry; flush removes them all together.
	 */
	T get( String key, int targetWidth, int targetHeight );

	void put( String key, T image, int targetWidth, int targetHeight );

	void remove( String key, int targetWidth, int targetHeight );

	/**
	 * Retire toutes les entrées du nom quelle que soit leur taille (fichier réécrit).
	 */
	void flush( String key, int targetWidth, int targetHeight );
}
