package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.xml.QName;

import java.util.HashMap;
import java.util.Map;

public class SchemaScope implements Component {
    
    private static final String[] messageKeys={
            decrypt(toChars("")),
            decrypt(toChars(""))};
    
    private WsdlDocument document=null;
    private String namespace="";
    private WsTypeTable typeTable=null;
    private Map<QName,WsMessage> elements=null;
    private Map<QName,WsPortType> types=null;
    private Map<QName,WsBinding> parts=null;
    private Map<QName,WsPortList> ports=null;
    
    public SchemaScope() {
    }


    
    @Override
    public void release() {
        document = null;
        namespace = null;
        
        if(typeTable!=null) {
            typeTable.release();
            typeTable=null;
        }
        
        if(elements!=null) {
            for(WsMessage op:elements.values()) {
                op.release();
            }
            elements.clear();
            elements=null;
        }
        
        if(types!=null) {
            for(WsPortType element:types.values()) {
                element.release();
            }
            types.clear();
            types=null;
        }
        
        if(parts!=null) {
            for(WsBinding part:parts.values()) {
                part.release();
            }
            parts.clear();
            parts=null;
        }
        
        if(ports!=null) {
            for(WsPortList port:ports.values()) {
                port.release();
            }
            ports.clear();
            ports=null;
        }
    }
    
    final void setDocument(WsdlDocument document) {
        DebugLog.check(this.document==null,messageKeys[1]);
        this.document = document;
    }

    
    private final void registerPart(WsBinding part) {
        if(parts==null) {
            parts=new HashMap<QName,WsBinding>();
        }
        parts.put(part.getNode(), part);
    }
    
    private final void registerElement(WsMessage element) {
        if(elements==null) {
            elements=new HashMap<QName,WsMessage>();
        }
        elements.put(element.getNode(), element);
    }
    
    private final void registerType(WsPortType type) {
        if(types==null) {
            types=new HashMap<QName,WsPortType>();
        }
        types.put(type.getNode(), type);
    }
    

    private final void registerPort(WsPortList type) {
        if(ports==null) {
            ports=new HashMap<QName,WsPortList>();
        }
        ports.put(type.getNode(), type);
    }
    
    private final void setTypeTable(WsTypeTable value) {
        DebugLog.check(typeTable==null,messageKeys[0]);
        if(typeTable==null) {
            typeTable = value;
        }
    }

    private static String decrypt(char[] tab) {
        for(int i=0,length=tab.length;length>i;i++) {
            int xor=72;
            switch(i%5) {
                case 0:
                    xor=72;
                    break;
                case 1:
                    xor=33;
                    break;
                case 2:
                    xor=81;
                    break;
                case 3:
                    xor=95;
                    break;
                default:
                    xor=68;
                    break;
            }
            tab[i]=(char) (xor^tab[i]);
        }
        return new String(tab).intern();
    }

    private static char[] toChars(String str) {
        char[] result=str.toCharArray();
        if(result.length==1) {
            result[0]=(char) (68^result[0]);
        }
        return result;
    }

    final WsBinding getPart(QName qname) {
        return parts==null?null:parts.get(qname);
    }

    final WsMessage createElementNamed(String partName) {
        return createElement(new QName(namespace,partName!=null?partName:""));
    }

    @Override
    public final WsdlDocument getDocument() {
        return document;
    }

    final WsMessage getElement(QName qname) {
        return elements==null?null:elements.get(qname);
    }

    final WsPortList createPort(String beName) {
        WsPortList beNode=new WsPortList(new QName(namespace,beName));
        beNode.setOwner(this);
        registerPort(beNode);
        return beNode;
    }


    final WsBinding createPart(QName qname) {
        WsBinding part=new WsBinding(qname);
        part.setOwner(this);
        registerPart(part);
        return part;
    }

    final WsBinding createPartNamed(String responseName) {
        return createPart(new QName(namespace, responseName));
    }

    /** Table des types de la portée, créée au premier besoin. */
    final WsTypeTable getServiceRegistry() {
        return typeTable!=null?typeTable:createTypeTable();
    }
    public final WsTypeTable getTypeTable() {
        return typeTable;
    }

    final WsPortList getPort(QName qname) {
        return ports==null?null:ports.get(qname);
    }

    public String getNamespace() {
        return namespace;
    }

    final void setNamespace(String namespace) {
        this.namespace = namespace==null?"":namespace;
    }

    final WsPortType getType(QName qname) {
        return types==null?null:types.get(qname);
        
    }

    final WsPortType createTypeNamed(String name) {
        return createType(new QName(namespace,name));
    }

    final WsTypeTable createTypeTable() {
        WsTypeTable typeTable=new WsTypeTable();
        typeTable.setOwner(this);
        setTypeTable(typeTable);
        return typeTable;
    }

    final WsPortType createType(QName qname) {
        WsPortType type=new WsPortType(qname);
        type.setOwner(this);
        registerType(type);
        return type;
    }

    final WsMessage createElement(QName qname) {
        WsMessage element=new WsMessage(qname);
        element.setOwner(this);
        registerElement(element);
        return element;
    }
}
