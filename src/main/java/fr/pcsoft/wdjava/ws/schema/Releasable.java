/*
 * Contract for schema objects that drop their references through release.
 */
package fr.pcsoft.wdjava.ws.schema;

public interface Releasable {

	public void release();

}
