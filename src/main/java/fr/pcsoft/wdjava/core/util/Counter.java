package fr.pcsoft.wdjava.core.util;

// CHECKSTYLE:OFF
/**
 * Compteur entier simple.
 */
class Counter {
	/**
	 * Valeur du compteur.<br>
	 */
	int count = 0;
	
	/**
	 * Permet de créer un nouveau compteur.
	 * @param count Valeur initiale du compteur.
	 */
	public Counter(final int count) {
		this.count = count;
	}
	
	/**
	 * Incrémente le compteur.<br>
	 */
	public final void increment(){
		this.count++;
	}

	/**
	 * Permet de récupérer la valeur du compteur.
	 * @return la valeur du compteur.
	 */
	public final int getCount() {
		return count;
	}

	/**
	 * Décrémente le compteur.<br>
	 */
	public final void decrement() {
		this.count--;
	}
}
// CHECKSTYLE:ON
