/*
 * Builds random strings from a SecureRandom created on each call. When allowedChars is given, each
 * position draws from that text. Otherwise the string is assembled from pairs made of one
 * character from each charSets entry, from template fragments filled with a second-set character,
 * and from at most one short run of digits. charSets and templates are built at class load by
 * toKeyChars and decrypt.
 */
package fr.pcsoft.wdjava.core.util;

import java.security.SecureRandom;
import java.util.Random;

public class RandomTextGenerator {
    private static final String[] charSets = {decrypt( toKeyChars( "" ) ), decrypt( toKeyChars( "" ) )};
    private static final String[] templates = {decrypt( toKeyChars( "" ) ), decrypt( toKeyChars( "" ) ), decrypt( toKeyChars( "" ) ), decrypt( toKeyChars( "" ) ), decrypt( toKeyChars( "" ) ), decrypt( toKeyChars( "" ) ), decrypt( toKeyChars( "" ) ), decrypt( toKeyChars( "" ) ), decrypt( toKeyChars( "" ) ), decrypt( toKeyChars( "" ) ), decrypt( toKeyChars( "" ) ), decrypt( toKeyChars( "" ) )};

    private static final char randomFirstSetChar( Random generator ) {
        // The index is taken modulo 39, so charSets[0] must hold at least 39 characters; in the
        // same way, charSets[1] needs at least 11.
        return charSets[ 0 ].charAt( Math.abs( generator.nextInt() ) % 39 );
    }

    private static final char randomSecondSetChar( Random generator ) {
        return charSets[ 1 ].charAt( Math.abs( generator.nextInt() ) % 11 );
    }

    public static final String randomString( int length, String allowedChars ) {
        StringBuilder builder;
        int index = 0;
        if( length <= 0 ) {
            return "";
        }
        Random generator = new SecureRandom();
        if( !StringUtils.isEmpty( allowedChars ) ) {
            int charCount = allowedChars.length();
            if( charCount == 1 ) {
                // A one-character alphabet needs no randomness: a zero-filled array is replaced
                // wholesale, so "x" with length 3 gives "xxx".
                return new String( new char[ length ] ).replace( '\0', allowedChars.charAt( 0 ) );
            }
            builder = new StringBuilder( length );
            while( index < length ) {
                // Each character is drawn on its own, so repeats are allowed.
                builder.append( allowedChars.charAt( Math.abs( generator.nextInt() ) % charCount ) );
                index++;
            }
        } else if( length == 1 ) {
            // A single character comes from either set with equal odds.
            return Math.abs( generator.nextInt() ) % 2 == 0 ? String.valueOf( randomFirstSetChar( generator ) ) : String.valueOf( randomSecondSetChar( generator ) );
        } else {
            builder = new StringBuilder( length );
            int digitRunStart = Math.abs( generator.nextInt() ) % length;
            // The run length stays below both length / 2 and 5: length 8 gives 0 to 3, and length
            // 3 always gives 0 because length / 2 is 1.
            int digitRunLength = Math.abs( generator.nextInt() ) % ( length / 2 ) % 5;
            int position = 0;
            while( position < length ) {
                // a short run of digits '2' to '9' follows the chosen start position
                if( position > digitRunStart && position < digitRunLength + digitRunStart ) {
                    builder.append( (char)( ( Math.abs( generator.nextInt() ) % 8 ) + 50 ) );
                    position++;
                } else {
                    String part;
                    // A template is tried only when exactly 3 or at least 5 characters remain, and
                    // then only on a coin flip; otherwise a two-character pair is used.
                    if( ( length - position == 3 || length - position >= 5 ) && Math.abs( generator.nextInt() ) % 2 == 0 ) {
                        part = StringUtils.format( templates[ Math.abs( generator.nextInt() ) % templates.length ], new String[]{ String.valueOf( randomSecondSetChar( generator ) ) } );
                    } else {
                        part = String.valueOf( randomFirstSetChar( generator ) ) + String.valueOf( randomSecondSetChar( generator ) );
                    }
                    builder.append( part );
                    // The position advances by the part's actual length, so template fragments of
                    // any width keep the count in step.
                    position = part.length() + position;
                }
            }
        }
        return builder.toString();
    }

    private static char[] toKeyChars( String arg ) {
        char[] chars = arg.toCharArray();
        if( chars.length == 1 ) {
            chars[ 0 ] = (char)( chars[ 0 ] ^ 12 );
        }
        return chars;
    }

    /**
     * XORs each character in place with a key picked by index modulo 5 and interns the result.
     */
    private static String decrypt( char[] chars ) {
        int length = chars.length;
        int index = 0;
        while( length > index ) {
            char ch = chars[ index ];
            int keyIndex = index % 5;
            chars[ index ] = (char)( ch ^ ( keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 12 : 79 : 87 : 82 : 84 ) );
            index++;
        }
        return new String( chars ).intern();
    }
}
