/*
 * Binding operation output; its constructor string, empty by default, goes to WsNamedComponent.
 */
package fr.pcsoft.wdjava.ws.model;

public class BindingOutput extends WsNamedComponent implements NamedItem {

    public BindingOutput() {
        this("");
    }

    public BindingOutput(String namespace) {
        super(namespace);
    }

}
