/*
 * Operation output; its constructor string, empty by default, goes to NamedNode.
 */
package fr.pcsoft.wdjava.ws.model;

public class OperationOutput extends NamedNode implements NamedItem {

    public OperationOutput() {
        this("");
    }

    public OperationOutput(String name) {
        super(name);
    }
}
