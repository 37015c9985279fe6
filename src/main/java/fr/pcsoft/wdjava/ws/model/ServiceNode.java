package fr.pcsoft.wdjava.ws.model;

public class ServiceNode extends WsNamedComponent implements Named {

    public ServiceNode() {
        this("");
    }

    public ServiceNode(String nom) {
        super(nom);
    }
}
