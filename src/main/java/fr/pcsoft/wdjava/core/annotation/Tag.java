package fr.pcsoft.wdjava.core.annotation;

/**
 * Annotation de marquage.
 */

public @interface Tag {
	
}
