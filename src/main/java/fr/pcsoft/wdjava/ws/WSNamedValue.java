/*
 * NamedValue subtype for the web-service package, built either from a name alone or from a name
 * and a string value.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.base.NamedValue;

public
class WSNamedValue extends NamedValue {

    public WSNamedValue( String prmCpNom ) {
        super( prmCpNom );
    }

    public WSNamedValue( String name, String value ) {
        super( name, value );
    }
}
