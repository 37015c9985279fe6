/*
 * Lookup table from EWDPropriete ordinals to case numbers 1 to 3 for the existence, type and
 * occurrence properties; every other ordinal maps to 0. Each entry is set in its own try block, so
 * a constant missing at runtime raises NoSuchFieldError and leaves only its own slot at 0.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

// Maps property ordinals to switch cases
class WSExistenceIndex {
    static final int[] switchMap = new int[EWDPropriete.values().length];

    static {
        try {
            switchMap[EWDPropriete.PROP_EXISTE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[EWDPropriete.PROP_TYPE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[EWDPropriete.PROP_OCCURRENCE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
