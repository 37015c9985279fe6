package fr.pcsoft.wdjava.core.annotation;

public @interface Descriptor {
	/**
	 * Permet de récupérer la valeur associée à l'annotation.
	 * 
	 * @return la valeur associée à l'annotation.
	 */
	AndroidApiLevel getKind();
}
