/*
 * Holds a growable sequence of ints in data, between indexes start and end inclusive. It serves as
 * a stack (add and pop at the end) or as a queue (removeFirst at the front). Front removals
 * advance start and leave free slots before it. When the array fills, ensureCapacity reclaims
 * those slots by moving the live items back to index 0. An empty sequence has start 0 and end -1,
 * and copy gives it its own array.
 */
package fr.pcsoft.wdjava.core.util;

import fr.pcsoft.wdjava.core.debug.DebugLog;

public class IntStack implements Cloneable {

	  public IntStack(int capacity) {
	    // At least 4 slots, so growing by half the size in ensureCapacity always adds room: a full
	    // array of 4 grows to 6.
	    data = new int[Math.max(4, capacity)];
    }
	  
	  /**
	   * Capacity 0 means 1.5 times the live size. If that does not exceed the array, the live
	   * items are only moved to the front. Either way start becomes 0.
	   */
	  private final void ensureCapacity(int capacity) {
		  int n = capacity;
		  if(n == 0) {
			  n = size();
			  n = n + n / 2;
		  }
		  if(n > data.length) {
			  int[] d = new int[n];
			  System.arraycopy(data,start,d,0,size());
			  data = d;
		  }else {
			  System.arraycopy(data,start,data,0,size());
		  }
		  // Must come after the copy, which still reads the old start.
		  end = end - start;
		  start = 0;
	  }
	  
	  private static char[] toChars(String str) {
			final char[] chars = str.toCharArray();
			if( chars.length == 1 )
				chars[0] ^= 0x7F;
			return chars;
		}


		private static String decode(char[] chars) {
			final int len = chars.length;
			for( int i=0; i < len; i++ ) {
				final char cle;
				switch( i % 5 ) {
					case 0 : cle = 0x6F; break;
					case 1 : cle = 0x42; break;
					case 2 : cle = 0x46; break;
					case 3 : cle = 0x39; break;
					default : cle = 0x7F; break;
				}
				chars[i] ^= cle;
			}
			return new String(chars).intern();
		}

		private static final String tag = decode(toChars(""));
		
	  
	  int[] data;
    int start = 0;
  	int end = -1;
       
    /**
     * Clears the front slot and advances start. Removing the last item resets the empty state. An
     * empty sequence throws ArrayIndexOutOfBoundsException.
     */
    public int removeFirst() {
		if ( start < end )
		{
			final int v = data[start];
			data[start++] = 0;
			return v;
		}
		else if ( start == end )
		{
			final int i = data[start];
			start = 0;
			end = -1;
			return i;
		}
    	
        throw new ArrayIndexOutOfBoundsException();
    }

  	public int get(int idx) {
		if (idx < 0 || idx >= size())
			throw new ArrayIndexOutOfBoundsException();
	        
		return data[start + idx];
    }

  	/**
  	 * The value comes first and the index second. Writing past end extends the sequence to idx,
  	 * and any skipped slots become part of it.
  	 */
  	public final void set( int value, int idx ) {
		if ( idx < 0 )
			throw new ArrayIndexOutOfBoundsException();
		if ( start + idx >= data.length )
		{
			// Grows to at least idx+1 and at least 1.5 times the array length. start is then 0, so
			// idx indexes data directly.
			ensureCapacity(Math.max(idx + 1, data.length + data.length / 2));
			data[idx] = value;
			end = idx;
		}
		else
		{
			idx+=start;
			data[idx] = value;
			if ( idx > end )
				end = idx;
		}
    }

    public int peekFirst() {
		if ( start <= end )
			return data[start];
        throw new ArrayIndexOutOfBoundsException();
    }

    /**
     * An empty sequence gives 0 rather than throwing; min does the same.
     */
    public final int max() {
      int v = 0;
		if ( size() > 0 )
		{
			v = Integer.MIN_VALUE;
			for (int i = start; i <= end; i++)
			{
				if ( data[i] > v )
					v = data[i];
			}
		}
        return v;
    }

    public void add( int value ) {
		// When the last slot is used, ensureCapacity either grows the array or compacts it in
		// place.
		if ( end == data.length - 1 )
		{
			ensureCapacity(0);
		}
        data[++end] = value;
    }

    /**
     * Mirrors removeFirst at the end of the sequence.
     */
    public int pop() {
		if ( start < end ) {
			final int v = data[end];
			data[end--] = 0;
			return v;
		}
		else if ( start == end ){
			final int i = data[end];
			start = 0;
			end = -1;
			return i;
		}
        throw new ArrayIndexOutOfBoundsException();
    }

    /**
     * clone copies fields shallowly, so data is cloned to keep the copy independent. If cloning
     * fails, the error is logged and this same instance is returned.
     */
    public IntStack copy() {
       try
  		{
	  			final IntStack r = (IntStack)clone();
	  			r.data = data.clone();
	  			return r;
  		}
  		catch ( CloneNotSupportedException ce )
  		{
  				DebugLog.error(tag,ce);
  		}
  		return this;
  	}
  	
    public int peekLast() {
		if ( start <= end )
			return data[end];
        throw new ArrayIndexOutOfBoundsException();
    }

    public int size() {
        return end - start + 1;
    }

    public final int min() {
    	int v = 0;
		if ( size() > 0 )
		{
			v = Integer.MAX_VALUE;
			for (int i = start; i <= end; i++)
			{
				if ( data[i] < v )
					v = data[i];
			}
		}
        return v;
    }

	  /**
	   * Copies the live items in order, from start to end.
	   */
	  public final int[] toArray() {
    		final int[] a = new int[size()];
    		System.arraycopy(data,start,a,0,a.length);
    		return a;
	  }
}
