/*
 * Border style that also holds a Frame under id 1 and a border flag under id 5, and keeps the
 * frame's background in step with the colour under id 3. Setting id 3 pushes the colour into the
 * frame at once. An inherited read of id 1 reapplies the resolved colour whenever id 3 holds
 * DEFAULT_VALUE. reset releases the frame before dropping it.
 */
package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.cadre.Frame;
import fr.pcsoft.wdjava.ui.color.StyleColor;
import fr.pcsoft.wdjava.ui.text.TextStyle;

public class FramedBorderStyle extends BorderStyle {

    private Frame   frame    = null;

    /**
     * Boolean.FALSE is unboxed into the primitive field.
     */
    private boolean hasFrame = Boolean.FALSE;

    public FramedBorderStyle() {
        hasFrame = Boolean.FALSE;
        frame = null;
    }

    public FramedBorderStyle( Frame prmFrame, TextStyle prmFont, StyleColor prmShadowColor, StyleColor prmMarkColor ) {
        super( prmFont, prmShadowColor, prmMarkColor );
        // prmFrame must not be null, because hasBorder() is called on it. The flag records the
        // border state only at construction, and setProperty(5) can later change it independently.
        if( prmFrame.hasBorder() ) {
            hasFrame = Boolean.TRUE;
        }
        frame = prmFrame;
    }

    @Override
    public Object getProperty( int prmProp ) {
        Object propVal;
        switch( prmProp ) {
            case 5:
                // The primitive flag is autoboxed to a Boolean.
                propVal = hasFrame;
                break;
            case 1:
                propVal = frame;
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
        // When the frame is read with recursion and id 3 holds the marker, getPropertyInherited(3,
        // true) resolves the marker through the parent or StyleColor.getDefault(). That colour is
        // written into the frame before the frame is returned.
        if( ((bRecursif) && (prmProp == 1) && (secondaryColor == DEFAULT_VALUE)
            && (propVal != null)) ) {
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
                // Unboxing throws NullPointerException if null is passed.
                hasFrame = ((Boolean)prmPropValue).booleanValue();
                break;
            case 1:
                // Replacing the frame neither releases the old one nor applies the current id 3
                // colour to the new one.
                frame = (Frame)prmPropValue;
                break;
            // Id 3 is handled here rather than in BorderStyle so the frame's background follows
            // the new colour. A null colour is stored but leaves the frame unchanged.
            case 3:
                secondaryColor = (StyleColor)prmPropValue;
                if( (secondaryColor != null) && (frame != null) ) {
                    frame.setBackgroundColor( secondaryColor.getValue() );
                }
                break;
            default:
                super.setProperty( prmProp, prmPropValue );
                break;
        }
    }

    @Override
    public void reset() {
        // The base reset clears the font and both colours; hasFrame keeps its current value.
        super.reset();
        if( (frame != null) ) {
            if( (frame instanceof Frame) ) {
                frame.release();
            }
            frame = null;
        }
    }

}
