package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.util.Collection;
import java.util.LinkedList;

public class BindingOperation implements Component {
    
    private static final String[] styleNames={
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars(""))};
    
    private Operation operation=null;
    private WsBinding definition=null;
    
    private String name="";
    private String namespace=null;
    private BindingInput serviceNode=null;
    private BindingOutput operationNode=null;
    private java.util.LinkedList<BindingFault> parameters=null;
    private BindingStyle style=null;

    public BindingOperation(String name) {
        this.name=name==null?"":name;
    }

    private static String decrypt(char[] tab) {
        for(int i=0,length=tab.length;length>i;i++) {
            int xor=120;
            switch(i%5) {
                case 0:
                    xor=92;
                    break;
                case 1:
                    xor=101;
                    break;
                case 2:
                    xor=47;
                    break;
                case 3:
                    xor=112;
                    break;
                default:
                    xor=120;
                    break;
            }
            tab[i]=(char) (xor^tab[i]);
        }
        return new String(tab).intern();
    }

    private static char[] toChars(String str) {
        char[] result=str.toCharArray();
        if(result.length==1) {
            result[0]=(char) (120^result[0]);
        }
        return result;
    }

    @Override
    public void release() {
        operation=null;
        name=null;
        if(serviceNode!=null) {
            serviceNode.release();
            serviceNode=null;
        }
        if(operationNode!=null) {
            operationNode.release();
            operationNode=null;
        }
        if(parameters!=null) {
            for(BindingFault param:parameters) {
                param.release();
            }
            parameters.clear();
            parameters=null;
        }
    }

    final void setServiceNode(BindingInput serviceNode) {
        this.serviceNode=serviceNode;
    }

    final void setOperationNode(BindingOutput beNode) {
        this.operationNode=beNode;
    }

    final void setOperation(Operation operation) {
        this.operation=operation;
    }
    
    
    final void setDefinition(WsBinding definition) {
        this.definition=definition;
    }

    final void setStyle(String style) {
        if(style!=null) {
            if(style!=null && style.equalsIgnoreCase(styleNames[2])) {
                this.style=BindingStyle.DOCUMENT;
            } else {
                DebugLog.check(style.equalsIgnoreCase(styleNames[1]),styleNames[0]);
                this.style=BindingStyle.RPC;
            }
        }
    }
    

    final void setParameters(Collection<BindingFault> parameters) {
        this.parameters=new LinkedList<BindingFault>(parameters);
    }

    @Override
    public WsdlDocument getDocument() {
        return operation!=null?operation.getDocument():null;
    }

    final void setNamespace(String namespace) {
        this.namespace=namespace;
    }

    public final String getName() {
        return name;
    }

    public final Operation getOperation() {
        return operation;
    }

    public final BindingInput getServiceNode() {
        return serviceNode;
    }

    public final String getNamespace() {
        return namespace;
    }

    public final WsBinding getDefinition() {
        return definition;
    }

    public final BindingOutput getOperationNode() {
        return operationNode;
    }

    /**
     * Style propre au service, sinon celui de la définition.
     */
    public BindingStyle getStyle() {
        
        return style!=null?style:definition.getStyle() ;
    }
}
