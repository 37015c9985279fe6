/*
 * Passes text on to a target Writer and breaks lines that grow past lineWidth characters. The
 * current column is kept in a field, so wrapping carries across separate write calls. Each break
 * writes wrapMarker, then separator, and restarts the count. Line ends reset the column. writeLine
 * appends wrapMarker through the same logic, because Writer.write(String) ends up in write(char[],
 * int, int).
 */
package fr.pcsoft.wdjava.core.util;

import java.io.IOException;
import java.io.Writer;

public class LineWrapWriter extends Writer {
    private static final String wrapMarker = decrypt( toKeyChars( "" ) );
    public final String separator = " ";
    private int column = 0;
    private int lineWidth = 100;
    private Writer target;

    private static char[] toKeyChars( String arg ) {
        char[] chars = arg.toCharArray();
        if( chars.length == 1 ) {
            chars[ 0 ] = (char)( chars[ 0 ] ^ 29 );
        }
        return chars;
    }

    private static String decrypt( char[] chars ) {
        int length = chars.length;
        int index = 0;
        while( length > index ) {
            char ch = chars[ index ];
            int keyIndex = index % 5;
            chars[ index ] = (char)( ch ^ ( keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 29 : 61 : 40 : 126 : 9 ) );
            index++;
        }
        return new String( chars ).intern();
    }

    public LineWrapWriter( Writer target, int maxLength ) {
        this.target = target;
        // Widths below 10 are raised to 10, so a width of 4 wraps at 10.
        this.lineWidth = maxLength < 10 ? 10 : maxLength;
    }

    public final Writer getTarget() {
        return this.target;
    }

    public void writeLine( String data ) throws IOException {
        write( data );
        write( wrapMarker );
    }

    @Override
    public void write( char[] buffer, int offset, int count ) throws IOException {
        // start marks the first character not yet handed to target; pending characters are written
        // in bulk at line ends, at wrap points and at the end of the call.
        int end = offset + count;
        int start = offset;
        int index = offset;
        while( index < end ) {
            char ch = buffer[ index ];
            if( ch == '\n' ) {
                this.target.write( buffer, start, ( index - start ) + 1 );
                this.column = 0;
                start = index + 1;
            } else if( ch != '\r' ) {
                // With width 10, column reaches 10 after ten ordinary characters, so the eleventh
                // triggers the break and opens the new line.
                if( this.column >= this.lineWidth ) {
                    // skip the whitespace at the wrap point
                    if( Character.isWhitespace( ch ) ) {
                        while( Character.isWhitespace( ch ) && index < end - 1 ) {
                            index++;
                            ch = buffer[ index ];
                        }
                        // When only whitespace remains to the end of the buffer, everything
                        // pending is written without a break and column is left as it was.
                        if( Character.isWhitespace( ch ) ) {
                            this.target.write( buffer, start, end - start );
                            return;
                        }
                    }
                    // The segment ends at index, so any whitespace skipped above stays on the
                    // finished line and the new line starts at the first non-whitespace character.
                    this.target.write( buffer, start, index - start );
                    this.target.write( wrapMarker );
                    this.target.write( this.separator );
                    // Counts two columns: one for the one-character separator and one for the
                    // character at index, which the increment below steps past.
                    this.column = this.separator.length() + 1;
                    start = index;
                } else {
                    this.column++;
                }
            } else if( index == end - 1 || buffer[ index + 1 ] != '\n' ) {
                // A '\r' that is last in the buffer, or not followed by '\n', ends a line by
                // itself; a '\r' followed by '\n' counts as a column, and the '\n' then resets it.
                this.target.write( buffer, start, ( index - start ) + 1 );
                this.column = 0;
                start = index + 1;
            } else {
                this.column++;
            }
            index++;
        }
        this.target.write( buffer, start, end - start );
    }

    @Override
    public void flush() throws IOException {
        this.target.flush();
    }

    @Override
    public void close() throws IOException {
        this.target.close();
    }

    @Override
    public String toString() {
        // Returns the target's text, so a StringWriter target shows the wrapped output.
        return this.target != null ? this.target.toString() : super.toString();
    }
}
