/*
 * Iterator over an XsdElementList that checks each new current element. An element that is not a
 * WDWSEntiteXSD is reported through WDErreurManager, with a message naming its type and the name
 * CoreUtils gives type 2005. An XSD entity whose type node differs from the list's element type is
 * rebound to the list's document and type. Rebinding releases the entity's old SOAP value and
 * builds a fresh one, so any content it held is lost.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.source.CollectionParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

class XsdElementIterator extends CollectionParcours {
    private static final String message             = decodeString( prepareChars( "" ) );

    /**
     * The list being walked; its parent entity's document and its elementType drive the rebinding.
     */
    final XsdElementList        list;

    /**
     * The base class walks the collection argument; XsdElementList passes itself both as liste and
     * as collection.
     */
    XsdElementIterator( XsdElementList liste,
                        IWDCollection           collection,
                        WDObjet                 rangMin,
                        WDObjet                 rangMax,
                        WDObjet                 courant,
                        boolean                 sens,
                        boolean                 inverse ) {
        super( collection,
               rangMin,
               rangMax,
               courant,
               sens,
               inverse );
        list = liste;
    }

    @Override
    protected void updateCurrentElement() {
        // The base class moves currentElement first, so the check below inspects the new element.
        super.updateCurrentElement();
        WDWSEntiteXSD pWSEntiteXSD = currentElement.checkType( WDWSEntiteXSD.class );
        if( (pWSEntiteXSD == null) ) {
            String[] messageErreur = { MessageFormatter.formatMessage( message,
                                                                currentElement.getNomType(),
                                                                CoreUtils.getTypeName( 2005 ) ) };
            WDErreurManager.signalerErreur( messageErreur );
        }
        else {
            // Rebind the element to the list's type when it differs
            if( (pWSEntiteXSD.getTypeNode() != list.elementType) ) {
                // Document and type node are set before initValue so the fresh value is built for
                // the list's type. The old value is released and nulled beforehand so no reference
                // to it remains.
                pWSEntiteXSD.document = list.entity.document;
                pWSEntiteXSD.typeNode = list.elementType;
                pWSEntiteXSD.value.release();
                pWSEntiteXSD.value = null;
                pWSEntiteXSD.initValue();
            }
        }
    }

    // Decodes an obfuscated string with a 5-byte xor key
    private static String decodeString( char[] cryptedHandle ) {
        int stringLength = cryptedHandle.length;
        for( int index = 0; stringLength > index; index++ ) {
            int dxorIndex;
            switch( index % 5 ) {
                case 0:
                    dxorIndex = 0x78;
                    break;
                case 1:
                    dxorIndex = 0x64;
                    break;
                case 2:
                    dxorIndex = 0x1e;
                    break;
                case 3:
                    dxorIndex = 0x68;
                    break;
                default:
                    dxorIndex = 0x76;
                    break;
            }
            cryptedHandle[ index ] = (char)(cryptedHandle[ index ] ^ dxorIndex);
        }
        return new String( cryptedHandle ).intern();
    }

    private static char[] prepareChars( String messageStr ) {
        char[] messageArray = messageStr.toCharArray();
        if( messageArray.length == 1 ) {
            messageArray[ 0 ] ^= 0x76;
        }
        return messageArray;
    }

}
