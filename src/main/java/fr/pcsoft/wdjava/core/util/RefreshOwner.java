package fr.pcsoft.wdjava.core.util;

/**
 * Objet rafraîchi par un RefreshRunnable.
 */
interface RefreshOwner {
	/**
	 * Called from a RefreshRunnable. Nothing is returned, so the implementation must handle its
	 * own failures.
	 */
	void refresh();
}
