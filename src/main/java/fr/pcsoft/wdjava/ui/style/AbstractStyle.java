/*
 * Base for style objects that store properties under integer ids and resolve inherited values up a
 * parent chain. Subclasses override getProperty and setProperty for the ids they hold and fall
 * back to the versions here, which report a debug failure for any id left unhandled.
 * getPropertyOrDefault and getPropertyInherited are built on getProperty, so they use whatever
 * storage a subclass provides. When recursing, a missing value is looked up in the parent, and at
 * the root id 4 falls back to TextFont.getDefault(). A value identical to DEFAULT_VALUE is
 * replaced by the parent's value, or by StyleColor.getDefault() at the root.
 */
package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.color.StyleColor;
import fr.pcsoft.wdjava.ui.text.TextFont;
import fr.pcsoft.wdjava.ui.text.TextStyle;
import fr.pcsoft.wdjava.ui.text.MaskedTextStyle;

public abstract class AbstractStyle implements Style {
    private static final String[] messages = { decodeString( prepareChars( "" ) ),
            decodeString( prepareChars( "" ) ) };

    /**
     * With prmGetTree false the stored handle is returned as is, possibly null. With it true, a
     * null handle is taken from the nearest AbstractStyle ancestor, or is TextFont.getDefault()
     * when there is no parent or the parent is another kind of Style. A partial handle is
     * completed against this style.
     */
    private TextStyle resolveHandle( boolean prmGetTree ) {
        TextStyle style = getHandle();
        if( prmGetTree ) {
            if( style == null ) {
                Style myParent = getParent();
                if( (myParent != null) && (myParent instanceof AbstractStyle) ) {
                    style = ((AbstractStyle)myParent).resolveHandle( prmGetTree );
                }
                else {
                    style = TextFont.getDefault();
                }
            }
            else if( style.isPartial() ) {
                // The cast assumes every partial TextStyle is a MaskedTextStyle.
                style = ((MaskedTextStyle)style).resolve( this );
            }
        }
        return style;
    }

    @Override
    public Style getParent() {
        // Returning null makes every style a root unless a subclass overrides this, so inherited
        // lookups stop at the built-in defaults.
        return null;
    }

    @Override
    public void setProperty( int propName, Object propValue ) {
        // Reached only for ids that no subclass handled; the id is placed between the two prebuilt
        // message parts.
        DebugLog.fail( messages[ 0 ] + propName + messages[ 1 ] );
    }

    @Override
    public Object getProperty( int propName ) {
        DebugLog.fail( messages[ 0 ] + propName + messages[ 1 ] );
        return null;
    }

    @Override
    public Object getPropertyOrDefault( int propName, Object propValueDefault ) {
        Object propValue = getProperty( propName );
        // A stored null and an unhandled id both yield the given default, and an unhandled id also
        // triggers the debug failure in getProperty.
        return ((propValue != null) ? propValue : propValueDefault);
    }

    @Override
    public Object getPropertyInherited( int propName, boolean bRecursif ) {
        Object propValue = getProperty( propName );
        // The three branches are tried in order: a missing value, then a partial font under id 4,
        // then the DEFAULT_VALUE marker.
        if( ((propValue == null) && bRecursif) ) {
            Style parent = getParent();
            if( (parent != null) ) {
                propValue = parent.getPropertyInherited( propName, bRecursif );
            }
            else if( (propName == 4) ) {
                propValue = TextFont.getDefault();
            }
            else {
                propValue = null;
            }
        }
        else if( ((bRecursif) && (propName == 4) && ((TextStyle)propValue).isPartial()) ) {
            propValue = ((MaskedTextStyle)propValue).resolve( this );
        }
        else if( ((bRecursif) && (propValue == DEFAULT_VALUE)) ) {
            Style parent = getParent();
            if( (parent != null) ) {
                propValue = parent.getPropertyInherited( propName, true );
            }
            else {
                // At the root the marker becomes StyleColor.getDefault() whatever the property id.
                propValue = StyleColor.getDefault();
            }
        }
        return propValue;
    }

    /**
     * Subclasses override this to expose their text handle to resolveHandle; the default is none.
     */
    protected TextStyle getHandle() {
        return null;
    }

    /**
     * Empty by default; subclasses may override it to react when the handle is replaced.
     */
    protected void onHandleChanged( TextStyle oldHandle ) {
    }

    // Decodes an obfuscated string with a 5-byte xor key
    private static String decodeString( char[] cryptedHandle ) {
        int stringLength = cryptedHandle.length;
        for( int index = 0; stringLength > index; index++ ) {
            int dxorIndex;
            switch( index % 5 ) {
                case 0:
                    dxorIndex = 13;
                    break;
                case 1:
                    dxorIndex = 94;
                    break;
                case 2:
                    dxorIndex = 95;
                    break;
                case 3:
                    dxorIndex = 17;
                    break;
                default:
                    dxorIndex = 55;
                    break;
            }
            cryptedHandle[ index ] = (char)(cryptedHandle[ index ] ^ dxorIndex);
        }
        return new String( cryptedHandle ).intern();
    }

    private static char[] prepareChars( String messageStr ) {
        char[] messageArray = messageStr.toCharArray();
        if( messageArray.length == 1 ) {
            messageArray[ 0 ] ^= 55;
        }
        return messageArray;
    }
}
