package fr.pcsoft.wdjava.ws.model;

public class BindingNode extends NamedNode implements Named {

    public BindingNode() {
        this("");
    }

    public BindingNode(String name) {
        super(name);
    }
}
