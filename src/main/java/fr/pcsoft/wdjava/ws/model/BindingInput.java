/*
 * Binding operation input; its constructor string, empty by default, goes to WsNamedComponent.
 */
package fr.pcsoft.wdjava.ws.model;

public class BindingInput extends WsNamedComponent implements Named {

    public BindingInput() {
        this("");
    }

    public BindingInput(String nom) {
        super(nom);
    }
}
