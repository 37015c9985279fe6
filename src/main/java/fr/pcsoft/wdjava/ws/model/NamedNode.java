/*
 * Base for nodes that carry a name and belong to a WsMessage. The document is reached through that
 * message.
 */
package fr.pcsoft.wdjava.ws.model;

public abstract class NamedNode implements Component {

    private String name=null;
    private WsMessage message=null;
    
    public NamedNode(String name) {
        // The constructor routes through setName, so name starts as non-null.
        setName(name);
    }
    

    @Override
    public void release() {
        name=null;
        message=null;
    }

    final void setMessage(WsMessage message) {
        this.message=message;
    }
    
    final void setName(String name) {
        this.name=name==null?"":name;
    }
    
    @Override
    public WsdlDocument getDocument() {
        return message!=null?message.getDocument():null;
    }
    
    public final String getName() {
        return name;
    }

    public WsMessage getMessage() {
        return message;
    }

    }
