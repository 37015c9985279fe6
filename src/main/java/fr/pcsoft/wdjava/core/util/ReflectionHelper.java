/*
 * Resolves once, when the class loads, the value of a static field of one class and a method of
 * another class that takes a CharSequence and that first class, both through the context class
 * loader. The getters expose the results, and isReady tells whether resolution succeeded. A null
 * class loader leaves it false.
 */
package fr.pcsoft.wdjava.core.util;

import java.lang.reflect.Method;

class ReflectionHelper {

	private static boolean ready = false;
	private static Method method = null;
	private static Object target = null;

	private ReflectionHelper() {}

	static boolean isReady() {
		return ready;
	}

	static Object getTarget() {
		return target;
	}

	static Method getMethod() {
		return method;
	}
    
	private static char[] toChars(String str) {
		final char[] c = str.toCharArray();
		if( c.length == 1 ) {
			c[0] ^= 0x15;
		}
		return c;
	}

	private static String decode(char[] chars) {
		final int len = chars.length;
		for( int i=0; i < len; i++ ) {
			final char cle = switch( i % 5 ) {
				case 0  -> 0x2F;
				case 1  -> 0x2C;
				case 2  -> 0x0B;
				case 3  -> 0x64;
				default -> 0x15;
			};
			chars[i] ^= cle;
		}
		return new String(chars).intern();
	}

	// Looks up the target field and method by reflection; everything stays unset when unavailable
	static {
		try {
			final ClassLoader cl = Thread.currentThread().getContextClassLoader();
			if(cl!=null) {
				final Class<?> cls = cl.loadClass(decode(toChars("")));
				target = cls.getField(decode(toChars(""))).get(null);
				method = cl.loadClass(decode(toChars("")))
						.getMethod(decode(toChars("")), CharSequence.class, cls);
				ready = true;
			}
		}
		catch( Exception e ) { 
			// Everything is reset, so a field found before a later failure is not left set.
			ready = false;
			method = null;
			target = null;
		}
	}

}
