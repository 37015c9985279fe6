/*
 * Contract for model objects that expose a name string through getName.
 */
package fr.pcsoft.wdjava.ws.model;

public interface Named {
	public String getName();
}
