/*
 * Holds one operation entry of a WSDL binding: its name, SOAP action, input, output, fault list
 * and optional style. It links back to the abstract Operation and to the owning WsBinding.
 * Package-private setters fill it while the description is read, and public getters expose it
 * afterwards. getStyle falls back to the binding's style when none was set here, and release()
 * tears down the owned input, output and faults.
 */
package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.util.Collection;
import java.util.LinkedList;

public class BindingOperation implements Component {
    
    /**
     * Three texts built once at class load by passing each literal through toChars and then
     * decrypt. Index 0 is the check message; indexes 1 and 2 are the style words compared in
     * setStyle.
     */
    private static final String[] styleNames={
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars(""))};
    
    private Operation operation=null;
    private WsBinding binding=null;
    
    private String name="";
    private String soapAction=null;
    private BindingInput input=null;
    private BindingOutput output=null;
    private java.util.LinkedList<BindingFault> faults=null;
    private BindingStyle style=null;

    /**
     * A null name becomes the empty string, so getName never returns null until release() runs.
     */
    public BindingOperation(String name) {
        this.name=name==null?"":name;
    }

    /**
     * Decodes in place by XORing each char with a key chosen by its position modulo 5: 92, 101,
     * 47, 112 and 120 for positions 0 to 4, repeating. For example, position 7 uses 47. The result
     * is interned, so equal texts share one String instance.
     */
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

    /**
     * Prepares input for decrypt. A one-character literal is first XORed with 120, so its single
     * char ends up XORed with both 120 and 92. Longer literals pass through unchanged.
     */
    private static char[] toChars(String str) {
        char[] result=str.toCharArray();
        if(result.length==1) {
            result[0]=(char) (120^result[0]);
        }
        return result;
    }

    /**
     * Only the owned children are released, in the order input, output, faults. binding,
     * soapAction and style stay set. name becomes null, so getName returns null afterwards.
     */
    @Override
    public void release() {
        operation=null;
        name=null;
        if(input!=null) {
            input.release();
            input=null;
        }
        if(output!=null) {
            output.release();
            output=null;
        }
        if(faults!=null) {
            for(BindingFault fault:faults) {
                fault.release();
            }
            faults.clear();
            faults=null;
        }
    }

    final void setInput(BindingInput input) {
        this.input=input;
    }

    final void setOutput(BindingOutput output) {
        this.output=output;
    }

    final void setOperation(Operation operation) {
        this.operation=operation;
    }
    
    
    final void setBinding(WsBinding binding) {
        this.binding=binding;
    }

    /**
     * A null argument leaves any earlier style untouched. A case-insensitive match on
     * styleNames[2] selects DOCUMENT. Any other text selects RPC, and DebugLog.check reports it
     * when it is not styleNames[1].
     */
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
    

    /**
     * Copies the collection into a fresh LinkedList, so later changes to the caller's collection
     * don't reach this object. A null argument throws NullPointerException from the LinkedList
     * constructor.
     */
    final void setFaults(Collection<BindingFault> faults) {
        this.faults=new LinkedList<BindingFault>(faults);
    }

    @Override
    public WsdlDocument getDocument() {
        // Resolves through the linked Operation, so the result is null until setOperation has been
        // called.
        return operation!=null?operation.getDocument():null;
    }

    final void setSoapAction(String soapAction) {
        this.soapAction=soapAction;
    }

    public final String getName() {
        return name;
    }

    public final Operation getOperation() {
        return operation;
    }

    public final BindingInput getInput() {
        return input;
    }

    public final String getSoapAction() {
        return soapAction;
    }

    public final WsBinding getBinding() {
        return binding;
    }

    public final BindingOutput getOutput() {
        return output;
    }

    /**
     * Style propre au service, sinon celui de la définition.
     */
    public BindingStyle getStyle() {
        
        // A style set on this entry wins. Otherwise the binding's style is returned, which
        // requires setBinding to have been called.
        return style!=null?style:binding.getStyle() ;
    }
}
