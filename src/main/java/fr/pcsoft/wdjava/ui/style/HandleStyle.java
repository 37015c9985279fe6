/*
 * Style that holds a text handle under id 4, a colour under id 2, and alignment and spacing as
 * Integers. Unlike the other styles, unknown ids are ignored silently: getProperty returns null
 * and setProperty does nothing, with no call to the base class. Alignment and spacing default to 0
 * and 1.
 */
package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.color.StyleColor;
import fr.pcsoft.wdjava.ui.text.TextStyle;

public class HandleStyle extends AbstractStyle {

    /**
     * These are shared boxed defaults that reset assigns back as the same instances.
     */
    public static final Integer ZERO = new Integer( 0 );

    public static final Integer ONE  = new Integer( 1 );

    private TextStyle handle        = null;

    private StyleColor    color         = null;

    private Integer   alignment     = ZERO;

    private Integer   spacing       = ONE;

    public HandleStyle() {
    }

    public HandleStyle( TextStyle prmFont, StyleColor prmColor, int prmAlign ) {
        handle = prmFont;
        color = prmColor;
        // A new Integer is created only when the value differs from the default. For example,
        // prmAlign 0 keeps the shared ZERO, while prmAlign 4 allocates a new one.
        if( (prmAlign != alignment.intValue() ) ) {
            alignment = new Integer( prmAlign );
        }
    }

    public HandleStyle( TextStyle prmFont, StyleColor prmColor, int prmAlign, int prmSpacing ) {
        handle = prmFont;
        color = prmColor;
        if( (prmAlign != alignment.intValue() ) ) {
            alignment = new Integer( prmAlign );
        }
        if( (prmSpacing != spacing.intValue()) ) {
            spacing = new Integer( prmSpacing );
        }
    }

    @Override
    public Object getProperty( int prmProp ) {
        Object propVal;
        switch( prmProp ) {
            case PROP_ALIGNMENT:
                propVal = alignment;
                break;
            case PROP_SPACING:
                propVal = spacing;
                break;
            case 4:
                propVal = handle;
                break;
            case 2:
                propVal = color;
                break;
            default:
                // Because this is not delegated to AbstractStyle, no debug failure occurs for
                // unknown ids, and getPropertyInherited treats them as missing.
                propVal = null;
                break;
        }
        return propVal;
    }

    @Override
    public void setProperty( int prmProp, Object prmPropValue ) {
        switch( prmProp ) {
            case PROP_ALIGNMENT:
                // The caller must pass an Integer; null is stored as is and replaces the default.
                alignment = (Integer)prmPropValue;
                break;
            case PROP_SPACING:
                spacing = (Integer)prmPropValue;
                break;
            case 4:
                handle = (TextStyle)prmPropValue;
                break;
            case 2:
                color = (StyleColor)prmPropValue;
                break;
            default:
                break;
        }
    }

    /**
     * Restores the constructor-free defaults: no font, no colour, alignment 0 and spacing 1.
     */
    @Override
    public void reset() {
        handle = null;
        color = null;
        alignment = ZERO;
        spacing = ONE;
    }

}
