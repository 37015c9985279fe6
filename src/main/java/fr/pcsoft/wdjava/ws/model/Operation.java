/*
 * Models one abstract operation of a port type: its request and response messages, faults, style
 * and flags, linked back to its WsPortType. Setters fill it while the description is read.
 * getValue and getParams turn the response's first part and the request's parts into type objects,
 * looking up non-builtin types in the WsdlDocument reached through the port type, and cache what
 * they build on the first call. getRequestName and getOutputName derive default message names from
 * the operation name and its style.
 */
package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ws.model.schema.BuiltinTypes;
import fr.pcsoft.wdjava.ws.schema.ElementNode;
import fr.pcsoft.wdjava.ws.schema.TypeNode;
import fr.pcsoft.wdjava.ws.schema.WildcardType;
import fr.pcsoft.wdjava.xml.QName;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public class Operation implements Component {
    
    /**
     * Four texts built at class load through toChars and then decrypt: a check message key and
     * three name suffixes used by getRequestName and getOutputName.
     */
    private static final String messageKey=decrypt(toChars(""));
    private static final String outputSuffix=decrypt(toChars(""));
    private static final String requestSuffix=decrypt(toChars(""));
    private static final String responseSuffix=decrypt(toChars(""));
    
    /**
     * Shared result for operations whose request has no parts. Its size() is 0 and its getters
     * return null.
     */
    private static final ParamValues emptyParams=new ParamValues(0);
    
    private WsPortType portType=null;
    private String name="";
    private OperationStyle style=OperationStyle.NONE;
    
    private OperationInput request = null;
    private OperationOutput response = null;
    
    private java.util.LinkedList<OperationFault> faults=null;
    private String soapAction=null;
    private boolean oneWay=false;
    private boolean pending=false;
    private String parameterOrder=null;
    private ParamValues params=null;
    /**
     * Result of getValue, kept after the first successful lookup. Nothing in this class resets it,
     * so later changes to the response are not seen.
     */
    private Object cachedValue=null;

    public Operation(String nom) {
        this.name=nom==null?"":nom;
    }

    /**
     * Uses the same in-place scheme as the other model classes, with keys 120, 33, 92, 80 and 35
     * for positions modulo 5. For example, position 6 uses 33. The result is interned.
     */
    private static String decrypt(char[] tab) {
        for(int i=0,length=tab.length;length>i;i++) {
            int xor=120;
            switch(i%5) {
                case 0:
                    xor=120;
                    break;
                case 1:
                    xor=33;
                    break;
                case 2:
                    xor=92;
                    break;
                case 3:
                    xor=80;
                    break;
                default:
                    xor=35;
                    break;
            }
            tab[i]=(char) (xor^tab[i]);
        }
        return new String(tab).intern();
    }

    /**
     * A one-character literal is XORed with 35 before decrypt applies its own key.
     */
    private static char[] toChars(String str) {
        char[] result=str.toCharArray();
        if(result.length==1) {
            result[0]=(char) (35^result[0]);
        }
        return result;
    }
    
    @Override
    public void release() {
        portType=null;
        name=null;
        if(request!=null) {
            request.release();
            request=null;
        }
        if(response!=null) {
            response.release();
            response=null;
        }
        if(faults!=null) {
            for(OperationFault item:faults) {
                item.release();
            }
            faults.clear();
            faults=null;
        }
    }

    final void setRequest(OperationInput operationNode) {
        this.request = operationNode;
    }


    final void setResponse(OperationOutput element) {
        this.response = element;
    }
    

    final void setPortType(WsPortType portType) {
        this.portType=portType;
    }

    final void setStyle(OperationStyle style) {
        this.style=style;
    }
    
    final void setSoapAction(String action) {
        this.soapAction = action;
    }

    /**
     * Copies into a new LinkedList, so the caller's collection stays separate. A null collection
     * throws NullPointerException.
     */
    final void setFaults(Collection<OperationFault> faults) {
        this.faults = new LinkedList<OperationFault>(faults);
    }

    /** Vrai tant que l'opération n'est connue que par une référence. */
    final void setPending(boolean value) {
        this.pending=value;
    }
    final void setParameterOrder(String order) {
        this.parameterOrder=order;
    }
    final void setOneWay(boolean value) {
        this.oneWay=value;
    }

    @Override
    public WsdlDocument getDocument() {
        // Returns null until setPortType has been called. getValue and getParams use this document
        // for non-builtin lookups.
        return portType!=null?portType.getDocument():null;
    }

    public final String getName() {
        return name;
    }

    /**
     * Type de la première partie de la réponse, mis en cache ; type générique si la réponse n'a pas de partie.
     */
    public final Object getValue() {
        // On a cache hit, later calls return the same object without repeating the lookup.
        if(cachedValue!=null) {
            return cachedValue;
        }
        OperationOutput output=getResponse();
        if(output!=null) {
            WsMessage msg=output.getMessage();
            // Only item 0 of the response message is used; any further parts are ignored.
            PartRef part=msg!=null?msg.getItem(0):null;
            if(part!=null) {
                QName type=part.getQName();
                // A builtin QName maps to a builtin type by its local name. Other QNames are
                // looked up in the document. A failed lookup is reported by DebugLog.check and
                // stores null, so the next call repeats the lookup.
                if(BuiltinTypes.isBuiltin(type)) {
                    cachedValue=BuiltinTypes.getBuiltin(type.getLocalName());
                } else {
                    cachedValue=getDocument().findTypeNode(type);
                    DebugLog.check(cachedValue!=null,messageKey);
                }
                return cachedValue;
            }
        }
        // When there is no response, no message or no first part, WildcardType.INSTANCE is used
        // and cached.
        cachedValue=WildcardType.INSTANCE;
        return cachedValue;
    }
    
    public final OperationInput getRequest() {
        return request;
    }

    public final ParamValues getParams() {
        // Built once; the same ParamValues object is returned on later calls.
        if(params!=null) {
            return params;
        }
        OperationInput input=getRequest();
        WsMessage request=input!=null?input.getMessage():null;
        // The arrays are sized by the message's part count. j advances only when a part gets an
        // entry, so a part whose type is not found leaves a trailing slot null while size() still
        // reports the full count.
        if(request!=null && request.getCount()>0) {
            int j=0;
            params=new ParamValues(request.getCount());
            for(Iterator<PartRef> it=request.getItemIterator();it.hasNext();) {
                PartRef param=it.next();
                QName qname=param.getQName();
                if(BuiltinTypes.isBuiltin(qname)) {
                    params.names[j]=param.getName();
                    params.values[j++]=BuiltinTypes.getBuiltin(qname.getLocalName());
                } else {
                    TypeNode part=getDocument().findTypeNode(qname);
                    DebugLog.check(part!=null,messageKey);
                    if(part!=null) {
                        // An element type contributes its own name, and any other type keeps the
                        // part's name. resolve() turns the type node into the stored value.
                        params.names[j]=part instanceof ElementNode?part.getName():param.getName();
                        params.values[j++]=part.resolve();
                    }
                }
            }
        } else {
            // With no request, no message or zero parts, the shared empty instance is used.
            params=emptyParams;
        }
        return params;
    }

    public final OperationOutput getResponse() {
        return response;
    }

    public final WsPortType getPortType() {
        return portType;
    }

    /**
     * For example, an operation named X in REQUEST_RESPONSE style gets X followed by
     * requestSuffix. SOLICIT_RESPONSE appends responseSuffix instead, and every other style
     * returns the bare name.
     */
    final String getRequestName() {
        String result=null;
        switch(style) {
            default:
                result=name;
                break;
            case REQUEST_RESPONSE:
                result=name+requestSuffix;
                break;
            case SOLICIT_RESPONSE:
                result=name+responseSuffix;
                break;
        }
        return result;
    }

    /**
     * Both response-bearing styles append the same outputSuffix; other styles return the bare
     * name.
     */
    final String getOutputName() {
        String result=null;
        switch(style) {
            default:
                result=name;
                break;
            case REQUEST_RESPONSE:
            case SOLICIT_RESPONSE:
                result=this.name+outputSuffix;
                break;
        }
        return result;
    }

    public final boolean isOneWay() {
        return oneWay;
    }

    public final OperationStyle getStyle() {
        return this.style;
    }
}
