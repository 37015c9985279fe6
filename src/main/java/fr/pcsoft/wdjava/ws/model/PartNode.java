package fr.pcsoft.wdjava.ws.model;

public class PartNode extends NamedNode {

    public PartNode() {
        this("");
    }

    public PartNode(String name) {
        super(name);
    }
}
