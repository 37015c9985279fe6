/*
 * Holds an editable position together with a fixed kind and length for a DateTimeMask. Only the
 * position can change after construction, through setPosition.
 */
package fr.pcsoft.wdjava.ui.input;

class Cursor {

    final DateTimeMask owner;
    private int index = 0;
    private int kind = 15;
    private int length = 0;
    
    public Cursor(DateTimeMask datetimemask, String s, int i, int kind, int length) {	
		owner  = datetimemask;
	    index = i;
	    this.kind = kind;
	    this.length = length;
	}

	public int getLength() {
		return length;
	}
	public void setPosition(int i) {
		index = i;
	}
	public int getPosition() {
		return index;
	}
	public int getKind() {
		return kind;
	}
}
