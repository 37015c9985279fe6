package fr.pcsoft.wdjava.ws.model;

public abstract class NamedNode implements Component {

    private String name=null;
    private WsMessage element=null;
    
    public NamedNode(String name) {
        setName(name);
    }
    

    @Override
    public void release() {
        name=null;
        element=null;
    }

    final void setElement(WsMessage element) {
        this.element=element;
    }
    
    final void setName(String name) {
        this.name=name==null?"":name;
    }
    
    @Override
    public WsdlDocument getDocument() {
        return element!=null?element.getDocument():null;
    }
    
    public final String getName() {
        return name;
    }

    public WsMessage getElement() {
        return element;
    }

    }
