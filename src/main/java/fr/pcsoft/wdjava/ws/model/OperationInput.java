/*
 * Operation input; its constructor string, empty by default, goes to NamedNode.
 */
package fr.pcsoft.wdjava.ws.model;

public class OperationInput extends NamedNode implements Named {

    public OperationInput() {
        this("");
    }

    public OperationInput(String name) {
        super(name);
    }
}
