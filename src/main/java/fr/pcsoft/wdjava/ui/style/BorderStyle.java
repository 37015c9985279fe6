/*
 * Style that holds a text handle under id 4 and two colours under ids 2 and 3, and passes every
 * other id to the base class, which reports it as unsupported. The colour under id 3 is protected
 * so FramedBorderStyle can read and write it directly.
 */
package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.color.StyleColor;
import fr.pcsoft.wdjava.ui.text.TextStyle;

public class BorderStyle extends AbstractStyle {

    private TextStyle handle         = null;

    private StyleColor primaryColor  = null;

    protected StyleColor secondaryColor = null;

    /**
     * The explicit nulls repeat the field initialisers.
     */
    public BorderStyle() {
        handle          = null;
        primaryColor = null;
        secondaryColor = null;
    }

    /**
     * Each argument maps to one id: prmFont to 4, prmShadowColor to 2 and prmMarkColor to 3.
     */
    public BorderStyle( TextStyle prmFont, StyleColor prmShadowColor, StyleColor prmMarkColor ) {
        handle          = prmFont;
        primaryColor = prmShadowColor;
        secondaryColor = prmMarkColor;
    }

    @Override
    public Object getProperty( int prmProp ) {
        Object propVal;
        switch( prmProp ) {
            case 4:
                propVal = handle;
                break;
            case 2:
                propVal = primaryColor;
                break;
            case 3:
                propVal = secondaryColor;
                break;
            default:
                propVal = super.getProperty( prmProp );
                break;
        }
        return propVal;
    }

    @Override
    public void setProperty( int prmProp, Object prmPropValue ) {
        switch( prmProp ) {
            case 4:
                // A value of another type causes a ClassCastException; null is accepted and clears
                // the slot.
                handle = (TextStyle)prmPropValue;
                break;
            case 2:
                primaryColor = (StyleColor)prmPropValue;
                break;
            case 3:
                secondaryColor = (StyleColor)prmPropValue;
                break;
            default:
                super.setProperty( prmProp, prmPropValue );
                break;
        }
    }

    /**
     * All three slots go back to null, so inherited reads then consult the parent or the root
     * defaults.
     */
    @Override
    public void reset() {
        handle = null;
        primaryColor = null;
        secondaryColor = null;
    }
}
