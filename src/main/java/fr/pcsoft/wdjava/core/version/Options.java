package fr.pcsoft.wdjava.core.version;

public interface Options {
	/**
	 * Interrupteur constant, désactivé.
	 */
	boolean enabled = false;
}
