/*
 * Presents the repeated children of one SOAP complex value that share the element type's name as a
 * 1-based collection. The parent entity's value becomes the backing store at construction.
 * Counting, lookup, appending and clearing all act only on children with that name, leaving other
 * children untouched. Elements are wrapped in WDWSEntiteXSD objects on demand and kept in a
 * position-indexed soft-reference cache, which bulk changes discard. Index-based replacement,
 * removal and method calls are refused with an error, and release drops both the store and the
 * cache.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.ws.model.WsdlDocument;
import fr.pcsoft.wdjava.ws.schema.TypeNode;
import fr.pcsoft.wdjava.ws.soap.SoapComplexValue;
import fr.pcsoft.wdjava.ws.soap.SoapValue;

import java.lang.ref.SoftReference;

class XsdElementList extends AbstractXsdEntity {
    private static final String[] messages = {
        decodeString( prepareChars( "" ) ),
        decodeString( prepareChars( "" ) ),
        decodeString( prepareChars( "" ) ),
        decodeString( prepareChars( "" ) ),
        decodeString( prepareChars( "" ) ),
    };

    /**
     * Parent entity; its document is given to every wrapper created here.
     */
    final WDWSEntiteXSD    entity;
    /**
     * Type node of the repeated element; its name selects the children in store.
     */
    final TypeNode    elementType;

    /**
     * Taken from the parent entity's value, so children added or removed here are children of that
     * value.
     */
    private SoapComplexValue          store;
    /**
     * Slot i holds the wrapper for 0-based position i. Soft references let unused wrappers be
     * collected, and cleared slots are rebuilt on the next request.
     */
    private SoftReference<WDWSEntiteXSD>[] elementCache = null;

    XsdElementList( WDWSEntiteXSD prmEntiteXSDParente, WsdlDocument prmWSDocument, TypeNode prmGroupeType,
            TypeNode prmTypeNoeud ) {
        super( prmWSDocument, prmGroupeType );
        entity = prmEntiteXSDParente;
        elementType = prmTypeNoeud;
        // The parent's value must already be set and must be a SoapComplexValue, or the cast
        // fails.
        store = (SoapComplexValue)entity.value;
    }

    /**
     * Returns the wrapper for 0-based position prmIndice. It checks the cache first, then scans
     * store. With bAllowed set and prmIndice equal to the count, it appends a new element.
     * Otherwise the result is null, including for negative positions.
     */
    private WDObjet getOrCreateElement( long prmIndice, boolean bAllowed ) {
        WDWSEntiteXSD entiteXSD = null;
        if( (elementCache != null) && (prmIndice >= 0) && (prmIndice < elementCache.length) ) {
            SoftReference r = elementCache[ (int)prmIndice ];
            if( (r != null) ) {
                entiteXSD = (WDWSEntiteXSD)r.get();
                if( (entiteXSD != null) ) {
                    return entiteXSD;
                }
                else {
                    // A collected reference is cleared so the slot is refilled by the lookup
                    // below.
                    elementCache[ (int)prmIndice ] = null;
                }
            }
        }
        String elementName = elementType.getName();

        int sizeGroupe = (int)getCount();

        if( (prmIndice >= 0) && (prmIndice < sizeGroupe) ) {
            int indice = 0;
            // indexOfName finds the next child with the name from a start index, and indice counts
            // the matches. For example, with children named A, B, A, A and position 2 requested,
            // the matches are children 0, 2 and 3, so the wrapper takes child 3.
            int childInd = store.indexOfName( elementName, 0, false );
            while( (childInd >= 0) ) {
                if( (indice == prmIndice) ) {
                    entiteXSD = new WDWSEntiteXSD( entity.document, elementType );
                    entiteXSD.value = store.getChild( childInd );
                    break;
                }
                else {
                    childInd = store.indexOfName( elementName, ++childInd, false );
                    indice++;
                }
            }
        }
        else if( (bAllowed) && (prmIndice == sizeGroupe) ) {
            // Appending right after the last element creates it
            entiteXSD = new WDWSEntiteXSD( entity.document, elementType );
            // initValue builds a fresh value for elementType, which is named and appended to
            // store, so the count grows by one.
            entiteXSD.initValue();
            SoapValue soapVal = entiteXSD.getSoapValue();
            soapVal.setName( elementType.getName() );
            store.addChild( soapVal );
        }
        if( (entiteXSD != null) ) {
            if( (elementCache == null) ) {
                // The array is sized from the count after any append, so an element just appended
                // at position n fits.
                elementCache = new SoftReference[ (int)getCount() ];
            }

            // The array grows when store has gained entries since the cache was built. For
            // example, a cache of length 2 asked for position 4 is replaced by one of length 5,
            // with the old slots copied over.
            if( (elementCache.length - 1 < prmIndice) ) {
                SoftReference[] pLeCacheSup = new SoftReference[ (int)prmIndice + 1 ];
                System.arraycopy( elementCache, 0, pLeCacheSup, 0, elementCache.length );
                elementCache = pLeCacheSup;
            }
            elementCache[ (int)prmIndice ] = new SoftReference( entiteXSD );
        }
        return entiteXSD;
    }

    // Decodes an obfuscated string with a 5-byte xor key
    private static String decodeString( char[] cryptedHandle ) {
        int stringLength = cryptedHandle.length;
        for( int index = 0; stringLength > index; index++ ) {
            int dxorIndex;
            switch( index % 5 ) {
                case 0:
                    dxorIndex = 104;
                    break;
                case 1:
                    dxorIndex = 125;
                    break;
                case 2:
                    dxorIndex = 16;
                    break;
                case 3:
                    dxorIndex = 19;
                    break;
                default:
                    dxorIndex = 44;
                    break;
            }
            cryptedHandle[ index ] = (char)(cryptedHandle[ index ] ^ dxorIndex);
        }
        return new String( cryptedHandle ).intern();
    }

    private static char[] prepareChars( String messageStr ) {
        char[] messageArray = messageStr.toCharArray();
        if( messageArray.length == 1 ) {
            messageArray[ 0 ] ^= 44;
        }
        return messageArray;
    }

    @Override
    public int getKind() {
        // Fixed kind code reported for this collection type.
        return 2009;
    }

    @Override
    public int callMethod( int idMethod, WDObjet[] params ) {
        // Method calls are refused: an error with the message and this type's name is signalled,
        // and 0 is returned.
        WDErreurManager.signalerErreur( new String[] { MessageFormatter.getMessage( messages[ 2 ] ), getNomType() } );
        return 0;
    }

    @Override
    public int removeElement( WDObjet e ) {
        WDErreurManager.signalerErreur( new String[] { MessageFormatter.getMessage( messages[ 2 ] ), getNomType() } );
        return 0;
    }

    @Override
    public WDObjet getElementAt( long prmIndice ) {
        // Uses 0-based positions and never appends.
        return getOrCreateElement( prmIndice, false );
    }

    @Override
    public WDObjet lookupElement( String prmDescrNoeud ) {
        // Delegates to getElement, inherited through WDWSEntiteXSD.
        return getElement( prmDescrNoeud );
    }

    @Override
    public IWDParcours createIterator( WDObjet rangMin, WDObjet rangMax, WDObjet courant, WDObjet debut,
            boolean sens, boolean inverse ) {
        // The list is passed both as owner and as the collection to walk, so the iterator can
        // rebind elements to elementType.
        return new XsdElementIterator( this,
                                       this,
                                       rangMin,
                                       rangMax,
                                       courant,
                                       sens,
                                       inverse );
    }

    @Override
    public void setElementAt( int index, WDObjet e ) {
        WDErreurManager.signalerErreur( new String[] { MessageFormatter.getMessage( messages[ 2 ] ), getNomType() } );
    }

    @Override
    public void replaceElement( WDObjet wdObjetRemplace, WDObjet wdObjetRemplacement ) {
        WDErreurManager.signalerErreur( new String[] { MessageFormatter.getMessage( messages[ 2 ] ), getNomType() } );
    }


    @Override
    public void setContent( IWDCollection pPseudoGroupe ) {
        // The cache is dropped first because inserting children shifts positions.
        elementCache = null;
        int indGrpSource = 0;
        int sizeSource = (int)pPseudoGroupe.getCount();
        if( (sizeSource > 0) ) {
            String elementName = elementType.getName();
            // The first existing named child takes source element 0 in place, and each further
            // source element i is created from the type, named and inserted at childInd + i. For
            // example, with 3 source elements and the first match at child 4, child 4 is updated
            // and new children go to 5 and 6. Apart from the cache reset, nothing changes when the
            // source is empty or store has no child with the name.
            int childInd = store.indexOfName( elementName, 0, false );
            if( (childInd >= 0) ) {
                SoapValue childSoapVal = store.getChild( childInd );
                childSoapVal.setFromObject( pPseudoGroupe.getElementAt( indGrpSource ) );
                int indInsertion = 1;
                while( (indInsertion < sizeSource) ) {
                    childSoapVal = elementType.resolve().createValue();
                    childSoapVal.setFromObject( pPseudoGroupe.getElementAt( indGrpSource + indInsertion ) );
                    childSoapVal.setName( elementName );
                    store.insertChild( childSoapVal, childInd + indInsertion );
                    indInsertion++;
                }
            }
        }
    }


    @Override
    public int appendElement( WDObjet pWDObjetElement ) {
        WDWSEntiteXSD pElement = null;
        // A null argument appends a fresh element of the list's type.
        if( (pWDObjetElement == null) ) {
            pElement = new WDWSEntiteXSD( entity.document, elementType );
        }
        else {
            pElement = pWDObjetElement.checkType( WDWSEntiteXSD.class );
            // The argument must be an XSD entity whose type matches the resolved element type;
            // otherwise an error naming both types is signalled.
            if( (pElement == null || !pElement.getType().matches( elementType.resolve() )) ) {
                String       typeArg    = (pElement != null ? pElement.getXsdTypeName() : pWDObjetElement.getNomType());
                String[] msgErreurs = { MessageFormatter.formatMessage( messages[ 1 ],
                                                                 typeArg,
                                                                 elementType.getName() ) };
                WDErreurManager.signalerErreur( msgErreurs );
            }
        }

        SoapValue soapVal = pElement.getSoapValue();
        SoapValue newsoapVal;
        // An element without a value gets one built for it. Otherwise the appended child is
        // soapVal.copy() rather than the argument's own value.
        if( (soapVal == null) ) {
            pElement.initValue();
            newsoapVal = pElement.getSoapValue();
        }
        else {
            newsoapVal = soapVal.copy();
        }
        // The child is renamed so that countName and indexOfName find it under the list's element
        // name.
        newsoapVal.setName( elementType.getName() );
        if( getCount() == 0 ) {
            // An empty list may still hold a placeholder child: reuse it
            SoapValue child = store.findChild( elementType.getName(), false );
            if( child != null ) {
                // The placeholder's dirty state is checked in debug builds before it is
                // overwritten.
                DebugLog.check( child.isDirty(), messages[ 0 ] );
                child.setFromObject( newsoapVal );
            }
            else {
                store.addChild( newsoapVal );
            }
        }
        else {
            store.addChild( newsoapVal );
        }

        return (int)getCount();
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getCount() {
        // Recomputed from store on every call rather than cached, so it reflects appends made
        // through any path.
        return store.countName( elementType.getName(), true );
    }


    @Override
    public void clearElements() {
        // The cache is dropped, every named child is removed, and one newly created child is added
        // back so store keeps a placeholder with the element's name. appendElement on a list
        // counted as empty then overwrites that placeholder instead of adding a second child.
        elementCache = null;
        store.removeByName( elementType.getName() );
        SoapValue soapVal = elementType.resolve().createValue();
        soapVal.setName( elementType.getName() );
        store.addChild( soapVal );
    }

    @Override
    public WDObjet newElement() {
        // Builds a detached element that is not added to store.
        WDWSEntiteXSD ret = new WDWSEntiteXSD( entity.document, elementType );
        ret.initValue();
        return ret;
    }

    @Override
    public Class getElementClass() {
        return TypeNode.class;
    }

    @Override
    public WDObjet get( int pIndex ) {
        // A negative index signals an error, but the lookup still runs, and getOrCreateElement
        // returns null for negative positions.
        if( pIndex < 0 ) {
            WDErreurManager.signalerErreur( new String[] { MessageFormatter.getMessage( messages[ 4 ] ) } );
        }
        // Indexing is 1-based: pIndex 1 maps to position 0, and pIndex equal to count + 1 appends.
        // For example, with 3 elements get(4) creates a fourth, while get(6), or get(0) mapping to
        // position -1, signals an error naming the index and the count.
        WDObjet e = getOrCreateElement( pIndex - 1, true );
        if( (e == null) ) {
            WDErreurManager.signalerErreur( new String[] { MessageFormatter.formatMessage( messages[ 3 ],
                                                                                String.valueOf( pIndex ),
                                                                                String.valueOf( getCount() ) ) } );
        }
        return e;
    }

    @Override
    public WDEntier getOccurrence() {
        // The occurrence is the current count, wrapped as a WDEntier.
        return new WDEntier( getCount() );
    }

    @Override
    public void release() {
        // After the base release, store and cache are dropped, and the list cannot be used
        // afterwards because every access reads store.
        super.release();
        store = null;
        elementCache = null;
    }

}
