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
	    index = index;
	    limit = j;
	    type = k;
	}

	public int getLength() {
		return type;
	}
	public void setIndex(int i) {
		index = i;
	}
	public int getIndex() {
		return index;
	}
	public int getLimit() {
		return limit;
	}
}
