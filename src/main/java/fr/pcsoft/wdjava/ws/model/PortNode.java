package fr.pcsoft.wdjava.ws.model;

public class PortNode extends NamedNode implements NamedItem {

    public PortNode() {
        this("");
    }

    public PortNode(String name) {
        super(name);
    }
}
