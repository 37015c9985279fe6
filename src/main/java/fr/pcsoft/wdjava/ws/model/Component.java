/*
 * Common contract for WSDL model nodes: release() drops references and owned children, and
 * getDocument() gives the owning WsdlDocument.
 */
package fr.pcsoft.wdjava.ws.model;

public interface Component {
    
    void release();

    WsdlDocument getDocument();
}
