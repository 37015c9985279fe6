package fr.pcsoft.wdjava.ws.model;

public class Endpoint implements Component {

    private WsBinding owner = null;
    private String name = "";
    private String label = "";

    public Endpoint(String nom) {
        this.name = nom == null ? "" : nom;
    }

    @Override
    public void release() {
        owner = null;
        name = null;
        
    }
    
    final void setOwner(WsBinding owner) {
        this.owner = owner;
    }

    final void setLabel(String label) {
        this.label = label;
    }
    
    @Override
    public WsdlDocument getDocument() {
        return owner!=null?owner.getDocument():null;
    }

    public final String getLabel() {
        return label;
    }

    public final WsBinding getOwner() {
        return owner;
    }
    
    public final String getName() {
        return name;
    }
}
