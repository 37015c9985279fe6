/*
 * Parallel arrays of parameter names and resolvable values, filled in place through package access
 * by Operation.getParams.
 */
package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.ws.schema.WsResolvable;

public class ParamValues {

    String[] names;
    WsResolvable[] values;

    /**
     * A count of zero or less leaves both arrays null, so size() returns 0 and both getters return
     * null for any index. When the arrays exist, an out-of-range index throws
     * ArrayIndexOutOfBoundsException.
     */
    public ParamValues(int count) {
        if(count>0) {
            this.names=new String[count];
            this.values=new WsResolvable[count];
        } 
    }


    public int size() {
        return names!=null?names.length:0;
    }

    public final WsResolvable getValue(int index) {
        return values!=null?values[index]:null;
    }
    
    public final String getName(int index) {
        return names!=null?names[index]:null;
    }
}
