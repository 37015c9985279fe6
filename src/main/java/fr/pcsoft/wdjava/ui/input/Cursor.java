package fr.pcsoft.wdjava.ui.input;

class Cursor {

    final DateTimeMask owner;
    private int index = 0;
    private int limit = 15;
    private int type = 0;
    
    public Cursor(DateTimeMask datetimemask, String s, int i, int j, int k) {	
		owner  = datetimemask;
		this.index = 0;
		this.limit = 15;
		this.type  = 0;
	    index = i;
	    limit = j;
	    type = k;
	}

	public int getLength() {
		return type;
	}
	public void setPosition(int i) {
		index = i;
	}
	public int getPosition() {
		return index;
	}
	public int getKind() {
		return limit;
	}
}
