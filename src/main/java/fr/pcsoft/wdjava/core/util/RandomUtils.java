/*
 * Wraps one shared java.util.Random, locked on the class, for doubles, bounded ints and reseeding.
 * It also builds random UUID strings with or without braces. random is a public static field.
 */
package fr.pcsoft.wdjava.core.util;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.util.Random;
import java.util.UUID;

public class RandomUtils {

	public final static int NO_BRACES=0;
	public final static int BRACED=1;
	
	private static final String[] strings = new String[] {
		decode(toChars("")),
		decode(toChars(""))
	};
	
	public static Random random = new Random();

	public final static synchronized double nextDouble( ) {
		return random.nextDouble();
	}
	
	/**
	 * The range is inclusive: min 1 and max 6 give nextInt(6)+1, a value from 1 to 6. Lowering
	 * Integer.MAX_VALUE by one keeps max-min+1 from overflowing when min is 0. If min > max, an
	 * error is signalled.
	 */
	public final static synchronized int nextInRange( final int min,int max ) {
		if(max==Integer.MAX_VALUE)
			max--;
		if(min>max)
			WDErreurManager.signalerErreur(MessageFormatter.formatMessage(strings[0],MessageFormatter.getMessage(strings[1])));

		final int diff = Math.abs(max-min)+1;
		return ((random.nextInt(diff))+min);
	}
	
	public final static synchronized void setSeed( final int seed ) {		
		// A seed with all bits set (-1) reseeds from the current time in milliseconds.
		if( seed == 0xFFFF_FFFF )
			random.setSeed(System.currentTimeMillis());
		else
			random.setSeed(seed);
	}

	public final static String randomUuid(int format) {
		final String uid = UUID.randomUUID().toString();
		// Any format other than NO_BRACES wraps the 36-character UUID text in braces, giving 38
		// characters.
		return format==NO_BRACES?StringUtils.replace(uid, "", ""):new StringBuilder(uid.length()+2).append('{').append(uid).append('}').toString();
	}

  private static char[] toChars(String str) {
		final char[] chars = str.toCharArray();
		if( chars.length == 1 )
			chars[0] ^= 0x24;
		return chars;
	}


	private static String decode(char[] chars) {
		final int len = chars.length;
		for( int i=0; i < len; i++ ) {
			final char cle;
			switch( i % 5 ) {
				case 0 : cle = 0x66; break;
				case 1 : cle = 0x49; break;
				case 2 : cle = 0x43; break;
				case 3 : cle = 0x3A; break;
				default : cle = 0x24; break;
			}
			chars[i] ^= cle;
		}
		return new String(chars).intern();
	}

}
