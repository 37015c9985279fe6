/*
 * Operation fault; its constructor string, empty by default, goes to NamedNode.
 */
package fr.pcsoft.wdjava.ws.model;

public class OperationFault extends NamedNode {

    public OperationFault() {
        this("");
    }

    public OperationFault(String name) {
        super(name);
    }
}
