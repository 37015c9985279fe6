/*
 * Names one service endpoint and keeps its address and the WsBinding it uses. The owning document
 * is reached through that binding.
 */
package fr.pcsoft.wdjava.ws.model;

public class Endpoint implements Component {

    private WsBinding binding = null;
    private String name = "";
    private String address = "";

    /**
     * A null name is stored as the empty string.
     */
    public Endpoint(String nom) {
        this.name = nom == null ? "" : nom;
    }

    @Override
    public void release() {
        binding = null;
        name = null;
        
    }
    
    final void setBinding(WsBinding binding) {
        this.binding = binding;
    }

    final void setAddress(String address) {
        this.address = address;
    }
    
    @Override
    public WsdlDocument getDocument() {
        return binding!=null?binding.getDocument():null;
    }

    public final String getAddress() {
        return address;
    }

    public final WsBinding getBinding() {
        return binding;
    }
    
    public final String getName() {
        return name;
    }
}
