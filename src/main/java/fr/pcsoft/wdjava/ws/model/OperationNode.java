package fr.pcsoft.wdjava.ws.model;

public class OperationNode extends WsNamedComponent implements NamedItem {

    public OperationNode() {
        this("");
    }

    public OperationNode(String namespace) {
        super(namespace);
    }

}
