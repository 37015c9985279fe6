/*
 * One part of a WsMessage: a name plus the QName of its type or element, which can be set only
 * once. Operation reads these QNames to build its parameter and return types, and the document is
 * reached through the owning message.
 */
package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.core.debug.DebugLog;

public class PartRef implements Component {

    /**
     * Check message built at class load through toChars and then decrypt.
     */
    private static final String messageKey=decrypt(toChars(""));
    
    private WsMessage message=null;
    private String name="";
    private fr.pcsoft.wdjava.xml.QName qname = null;
    
    public PartRef(String nom) {
        this.name=nom==null?"":nom;
    }

    /**
     * XORs in place with keys 21, 89, 95, 42 and 109 by position modulo 5. For example, position 5
     * uses 21 again. The result is interned.
     */
    private static String decrypt(char[] tab) {
        for(int i=0,length=tab.length;length>i;i++) {
            int xor=21;
            switch(i%5) {
                case 0:
                    xor=21;
                    break;
                case 1:
                    xor=89;
                    break;
                case 2:
                    xor=95;
                    break;
                case 3:
                    xor=42;
                    break;
                default:
                    xor=109;
                    break;
            }
            tab[i]=(char) (xor^tab[i]);
        }
        return new String(tab).intern();
    }

    /**
     * A one-character literal is XORed with 109 before decrypt applies its own key.
     */
    private static char[] toChars(String str) {
        char[] result=str.toCharArray();
        if(result.length==1) {
            result[0]=(char) (109^result[0]);
        }
        return result;
    }

    @Override
    public void release() {
        message=null;
        name=null;
    }

    final void setMessage(WsMessage msg) {
        this.message=msg;
    }

    /**
     * Le QName ne peut être affecté qu'une seule fois.
     */
    final void setQName(fr.pcsoft.wdjava.xml.QName qname) {
        // A second call is reported by DebugLog.check and ignored, so the first QName stays.
        DebugLog.check(this.qname==null,messageKey);
        if(this.qname==null) {
            this.qname=qname;
        }
    }

    @Override
    public WsdlDocument getDocument() {
        // Reads through the owning message, so setMessage must have been called first.
        return message.getDocument();
    }

    public final WsMessage getMessage() {
        return message;
    }

    public final String getName() {
        return name;
    }

    public final fr.pcsoft.wdjava.xml.QName getQName() {
        return qname;
    }
}
