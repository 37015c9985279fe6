/*
 * Navigation interface whose select takes a pattern string and returns another XsdNavigator.
 */
package fr.pcsoft.wdjava.ws;

public interface XsdNavigator {
    public XsdNavigator select( String prmXPathPattern );
}
