/*
 * XSD entity that is also a collection; subclasses implement setContent to fill themselves from
 * another collection.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.ws.model.WsdlDocument;
import fr.pcsoft.wdjava.ws.schema.TypeNode;

abstract class AbstractXsdEntity extends WDWSEntiteXSD implements IWDCollection {
    AbstractXsdEntity( WsdlDocument prmDocument, TypeNode prmTypeNoeud ) {
        super( prmDocument, prmTypeNoeud );
    }

    public abstract void setContent( IWDCollection prmPseudoGroupe );
}
