/*
 * Contract for styles whose properties are keyed by integer ids, with plain, defaulted and
 * inherited reads and a reset. Ids 1 to 5 are used directly as numbers by the implementations,
 * alongside the named constants here.
 */
package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.color.StyleColor;

public interface Style {

    int  PROP_ALIGNMENT  = 0x06;
    int  PROP_SPACING    = 0x07;

    int FLAG_MASK_128    = 0x80;
    int FLAG_MASK_512    = 0x200;
    int MODE_2           = 0x2;
    int MODE_1           = 0x1;
    int MODE_DEFAULT_1   = 0x1;
    int ALIGN_4          = 0x4;
    int FLAG_MASK_32     = 0x20;
    int PROP_INDEX       = 0x0A;
    int FLAG_MASK_8      = 0x8;
    // Marker color: the actual value is taken from the parent style
    StyleColor DEFAULT_VALUE  = new StyleColor(0);
    int MASK_ALL_63      = 0x3F;
    int MODE_COUNT_2     = 0x2;
    int ALIGN_4_ALT      = 0x4;
    int FLAG_MASK_256    = 0x100;
    int MODE_5           = 0x5;
    int MODE_NONE        = 0x0;
    int MODE_3           = 0x3;
    int FLAG_MASK_16     = 0x10;

    Style getParent();

    void setProperty( int propName, Object propValue );

    Object getProperty( int propName );

    Object getPropertyOrDefault( int propName, Object defaultPropValue );

    /**
     * With bGoDeep true, the implementations in this package consult getParent() when their own
     * value is missing or identical to DEFAULT_VALUE.
     */
    Object getPropertyInherited( int propName, boolean bGoDeep );

    void reset();
}
