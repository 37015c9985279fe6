/*
 * Groups everything read from one description under one namespace: a type table plus maps of
 * messages, port types, bindings and services keyed by QName. Each create method builds a node,
 * sets this scope as its owner and registers it, so a later get with the same QName finds that
 * node. The Named variants qualify a local name with the scope's namespace. WsdlDocument searches
 * its scopes through these getters, and release() releases every registered node and the type
 * table and drops all maps.
 */
package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.xml.QName;

import java.util.HashMap;
import java.util.Map;

public class SchemaScope implements Component {
    
    /**
     * Two check messages built at class load. Index 0 is reported when a type table is set twice,
     * and index 1 when the document is set twice.
     */
    private static final String[] messageKeys={
            decrypt(toChars("")),
            decrypt(toChars(""))};
    
    private WsdlDocument document=null;
    /**
     * Namespace used to qualify local names. It starts empty, and setNamespace turns null into
     * empty.
     */
    private String namespace="";
    private WsTypeTable typeTable=null;
    /**
     * Each map is created on first registration, so a null map means nothing of that kind was
     * registered.
     */
    private Map<QName,WsMessage> messages=null;
    private Map<QName,WsPortType> portTypes=null;
    private Map<QName,WsBinding> bindings=null;
    private Map<QName,WsPortList> services=null;
    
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
        
        if(messages!=null) {
            for(WsMessage message:messages.values()) {
                message.release();
            }
            messages.clear();
            messages=null;
        }
        
        if(portTypes!=null) {
            for(WsPortType portType:portTypes.values()) {
                portType.release();
            }
            portTypes.clear();
            portTypes=null;
        }
        
        if(bindings!=null) {
            for(WsBinding binding:bindings.values()) {
                binding.release();
            }
            bindings.clear();
            bindings=null;
        }
        
        if(services!=null) {
            for(WsPortList service:services.values()) {
                service.release();
            }
            services.clear();
            services=null;
        }
    }
    
    final void setDocument(WsdlDocument document) {
        // A second call is reported by DebugLog.check, but the new document is still stored.
        DebugLog.check(this.document==null,messageKeys[1]);
        this.document = document;
    }

    
    /**
     * put replaces any node already registered under the same QName, so the most recently created
     * node wins. The other register methods behave the same way.
     */
    private final void registerBinding(WsBinding binding) {
        if(bindings==null) {
            bindings=new HashMap<QName,WsBinding>();
        }
        bindings.put(binding.getNode(), binding);
    }
    
    private final void registerMessage(WsMessage message) {
        if(messages==null) {
            messages=new HashMap<QName,WsMessage>();
        }
        messages.put(message.getNode(), message);
    }
    
    private final void registerPortType(WsPortType portType) {
        if(portTypes==null) {
            portTypes=new HashMap<QName,WsPortType>();
        }
        portTypes.put(portType.getNode(), portType);
    }
    

    private final void registerService(WsPortList service) {
        if(services==null) {
            services=new HashMap<QName,WsPortList>();
        }
        services.put(service.getNode(), service);
    }
    
    /**
     * Unlike setDocument, a second table is reported and ignored, so the first table is kept.
     */
    private final void setTypeTable(WsTypeTable value) {
        DebugLog.check(typeTable==null,messageKeys[0]);
        if(typeTable==null) {
            typeTable = value;
        }
    }

    /**
     * XORs in place with keys 72, 33, 81, 95 and 68 by position modulo 5; the result is interned.
     */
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

    /**
     * A one-character literal is XORed with 68 before decrypt applies its own key.
     */
    private static char[] toChars(String str) {
        char[] result=str.toCharArray();
        if(result.length==1) {
            result[0]=(char) (68^result[0]);
        }
        return result;
    }

    final WsBinding getBinding(QName qname) {
        return bindings==null?null:bindings.get(qname);
    }

    final WsMessage createMessageNamed(String name) {
        // A null name becomes empty. The QName takes the namespace current at call time, so
        // setNamespace must come first for the message to sit under the scope's namespace.
        return createMessage(new QName(namespace,name!=null?name:""));
    }

    @Override
    public final WsdlDocument getDocument() {
        return document;
    }

    final WsMessage getMessage(QName qname) {
        return messages==null?null:messages.get(qname);
    }

    final WsPortList createService(String beName) {
        // Unlike createMessageNamed, this passes beName to QName as is, even when it is null.
        WsPortList beNode=new WsPortList(new QName(namespace,beName));
        beNode.setOwner(this);
        registerService(beNode);
        return beNode;
    }


    final WsBinding createBinding(QName qname) {
        WsBinding part=new WsBinding(qname);
        part.setOwner(this);
        registerBinding(part);
        return part;
    }

    final WsBinding createBindingNamed(String name) {
        return createBinding(new QName(namespace, name));
    }

    /** Table des types de la portée, créée au premier besoin. */
    final WsTypeTable getOrCreateTypeTable() {
        // Calls createTypeTable only when no table exists, so the check in setTypeTable never
        // fires on this path.
        return typeTable!=null?typeTable:createTypeTable();
    }
    public final WsTypeTable getTypeTable() {
        // Null until a table has been created.
        return typeTable;
    }

    final WsPortList getService(QName qname) {
        return services==null?null:services.get(qname);
    }

    public String getNamespace() {
        return namespace;
    }

    final void setNamespace(String namespace) {
        this.namespace = namespace==null?"":namespace;
    }

    final WsPortType getPortType(QName qname) {
        return portTypes==null?null:portTypes.get(qname);
        
    }

    final WsPortType createPortTypeNamed(String name) {
        return createPortType(new QName(namespace,name));
    }

    final WsTypeTable createTypeTable() {
        // Builds a new table, makes this scope its owner and installs it. If a table already
        // exists, the new one is returned but not stored.
        WsTypeTable typeTable=new WsTypeTable();
        typeTable.setOwner(this);
        setTypeTable(typeTable);
        return typeTable;
    }

    final WsPortType createPortType(QName qname) {
        WsPortType type=new WsPortType(qname);
        type.setOwner(this);
        registerPortType(type);
        return type;
    }

    final WsMessage createMessage(QName qname) {
        WsMessage element=new WsMessage(qname);
        element.setOwner(this);
        registerMessage(element);
        return element;
    }
}
