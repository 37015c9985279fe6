/*
 * Anything that exposes a name.
 */
package fr.pcsoft.wdjava.ws.model;

public interface NamedItem {
    String getName();
}
