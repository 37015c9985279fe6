/*
 * Handle style that adds a Frame under id 1, a border flag under id 5 and a border colour under id
 * 3, keeping the frame's background in step with that colour. Setting id 3 pushes the colour into
 * the frame immediately. An inherited read of id 1 reapplies the resolved id 3 colour when it is
 * the DEFAULT_VALUE marker. reset releases the frame and clears the extra colour along with the
 * base fields.
 */
package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.cadre.Frame;
import fr.pcsoft.wdjava.ui.color.StyleColor;
import fr.pcsoft.wdjava.ui.text.TextStyle;

public class FramedHandleStyle extends HandleStyle {

    private Frame   frame    = null;

    private boolean hasFrame = Boolean.FALSE;

    private StyleColor    brush = null;

    public FramedHandleStyle() {
        hasFrame = Boolean.FALSE;
        frame = null;
        brush = null;
    }

    /**
     * prmBgColor becomes id 2 in HandleStyle, prmBorderColor becomes id 3 here, and prmAlign and
     * prmInterspace become the alignment and spacing. prmFrame must not be null.
     */
    public FramedHandleStyle( Frame prmFrame, TextStyle prmFont, StyleColor prmBgColor, StyleColor prmBorderColor, int prmAlign,
            int prmInterspace ) {
        super( prmFont, prmBgColor, prmAlign, prmInterspace );
        // Only the border state at construction is recorded; setProperty(5) can change it later.
        if( (prmFrame.hasBorder() ) ) {
            hasFrame = Boolean.TRUE;
        }
        frame = prmFrame;
        brush = prmBorderColor;
    }

    @Override
    public Object getProperty( int prmProp ) {
        Object propVal;
        switch( prmProp ) {
            case 5:
                propVal = hasFrame;
                break;
            case 1:
                propVal = frame;
                break;
            // Id 3 is answered here; HandleStyle alone would return null for it.
            case 3:
                propVal = brush;
                break;
            default:
                propVal = super.getProperty( prmProp );
                break;
        }
        return propVal;
    }

    @Override
    public Object getPropertyInherited( int prmProp, boolean bRecursif ) {
        Object propVal = super.getPropertyInherited( prmProp, bRecursif );
        // When the frame is read with recursion and brush is the marker, the concrete colour
        // resolved through the parent or StyleColor.getDefault() is written into the frame before
        // it is returned.
        if( ((prmProp == 1) && (bRecursif) && (brush == DEFAULT_VALUE) && (propVal != null)) ) {
            StyleColor bgcolor = (StyleColor)getPropertyInherited( 3, true );
            if( (bgcolor != null) ) {
                ((Frame)propVal).setBackgroundColor( bgcolor.getValue() );
            }
        }
        return propVal;
    }

    @Override
    public void setProperty( int prmProp, Object prmPropValue ) {
        switch( prmProp ) {
            case 5:
                // Unboxing throws NullPointerException on a null value.
                hasFrame = ((Boolean)prmPropValue).booleanValue();
                break;
            case 1:
                frame = (Frame)prmPropValue;
                break;
            // A non-null colour is applied to the frame at once; null is stored without touching
            // the frame.
            case 3:
                brush = (StyleColor)prmPropValue;
                if( (brush != null) && (frame != null) ) {
                    frame.setBackgroundColor( brush.getValue() );
                }
                break;
            default:
                super.setProperty( prmProp, prmPropValue );
                break;
        }
    }

    @Override
    public void reset() {
        super.reset();
        if( (frame != null) ) {
            if( (frame instanceof Frame) ) {
                frame.release();
            }
            frame = null;
        }
        // brush is cleared here because HandleStyle.reset does not know about it.
        brush = null;
    }

}
