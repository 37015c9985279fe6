/*
 * Lookup table from EWDPropriete ordinals to case numbers 1 to 3 for the address, port and
 * ignore-error properties; all other ordinals stay 0. The separate try blocks let a constant
 * absent at runtime skip only its own entry.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

// Maps property ordinals to switch cases
class WSPropertyIndex {
    static final int[] switchMap = new int[EWDPropriete.values().length];

    static {
        try {
            switchMap[EWDPropriete.PROP_ADRESSE.ordinal()] = 1;
        } catch (NoSuchFieldError e1) {}
        try {
            switchMap[EWDPropriete.PROP_PORT.ordinal()] = 2;
        } catch (NoSuchFieldError e1) {}
        try {
            switchMap[EWDPropriete.PROP_IGNOREERREUR.ordinal()] = 3;
        } catch (NoSuchFieldError e1) {}
    }
}
