/*
 * Decodes standard Base64 bytes into raw bytes. decode reads its input in 512-byte chunks and
 * passes each byte through sextetValue. It gathers four 6-bit values into a block, and the three
 * DecodedByte helpers turn each full block into three bytes, or into fewer when padding appears.
 * The block and its fill count live outside the chunk loop, so a block can span two chunks.
 * errorText is built once at class load by toKeyChars and decrypt and serves only as the message
 * for truncated input.
 */
package fr.pcsoft.wdjava.core.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

class Base64Decoder {
    private static final char PAD_CHAR = '=';
    private static final String errorText = decrypt( toKeyChars( "" ) );

    /**
     * A one-character argument has its character XORed with 2 before decrypt sees it; empty and
     * longer arguments pass through unchanged.
     */
    private static char[] toKeyChars( String arg ) {
        char[] chars = arg.toCharArray();
        if( chars.length == 1 ) {
            chars[ 0 ] = (char)( chars[ 0 ] ^ 2 );
        }
        return chars;
    }

    /**
     * Rewrites the array in place, XORing each character with a key picked by its index modulo 5,
     * and interns the result so equal texts share one instance.
     */
    private static String decrypt( char[] chars ) {
        int length = chars.length;
        int index = 0;
        while( length > index ) {
            char ch = chars[ index ];
            int keyIndex = index % 5;
            chars[ index ] = (char)( ch ^ ( keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 2 : 19 : 63 : 120 : 100 ) );
            index++;
        }
        return new String( chars ).intern();
    }

    // padding ('=') yields 65, characters outside the alphabet yield -1
    static final int sextetValue( int v ) {
        // Uppercase letters map to 0 to 25, so 'T' (84) gives 19.
        if( v >= 65 && v <= 90 ) {
            return v - 65;
        }
        // Lowercase letters map to 26 to 51, so 'u' (117) gives 46.
        if( v >= 97 && v <= 122 ) {
            return ( v - 97 ) + 26;
        }
        // Digits map to 52 to 61, so '0' (48) gives 52.
        if( v >= 48 && v <= 57 ) {
            return ( v - 48 ) + 52;
        }
        if( v == 43 ) {
            return 62;
        }
        if( v == 47 ) {
            return 63;
        }
        // Bytes above 127 arrive here as negative ints and fall through to -1, so they are skipped
        // like any other character outside the alphabet.
        return v == PAD_CHAR ? 65 : -1;
    }

    private static final int firstDecodedByte( byte[] block, int startIndex ) {
        // Takes all six bits of sextet 0 shifted left by two, plus the top two bits of sextet 1;
        // for "TWFu" (19, 22, 5, 46) this is 76 | 1 = 77, 'M'.
        return ( ( block[ startIndex + 1 ] & 48 ) >>> 4 ) | ( ( block[ startIndex ] & 63 ) << 2 );
    }

    private static final int secondDecodedByte( byte[] block, int startIndex ) {
        // Takes the low four bits of sextet 1 and the top four bits of sextet 2; the same block
        // gives 96 | 1 = 97, 'a'.
        return ( ( block[ startIndex + 2 ] & 60 ) >>> 2 ) | ( ( block[ startIndex + 1 ] & 15 ) << 4 );
    }

    private static final int thirdDecodedByte( byte[] block, int startIndex ) {
        // Takes the low two bits of sextet 2 and all of sextet 3; the same block gives 64 | 46 =
        // 110, 'n'.
        return ( ( block[ startIndex + 2 ] & 3 ) << 6 ) | ( block[ startIndex + 3 ] & 63 );
    }

    public static byte[] decode( byte[] data ) throws IOException {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream( data );
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] result;
        try {
            byte[] buffer = new byte[ 512 ];
            byte[] block = new byte[ 4 ];
            int blockLength = 0;
            readLoop:
            while( true ) {
                int read = byteArrayInputStream.read( buffer );
                if( read > 0 ) {
                    int position = 0;
                    while( true ) {
                        // an incomplete block is completed from the next chunk
                        while( blockLength < 4 ) {
                            if( position >= read ) {
                                continue readLoop;
                            }
                            int sextetValue = sextetValue( buffer[ position ] );
                            position++;
                            // Negative values, such as line breaks and spaces, are dropped without
                            // counting toward the block, so wrapped input decodes the same as
                            // unwrapped input.
                            if( sextetValue >= 0 ) {
                                block[ blockLength ] = (byte)sextetValue;
                                blockLength++;
                            }
                        }
                        // Padding in the third slot means the block holds one byte, so "TQ=="
                        // gives 'M'; nothing after the padded block is read.
                        if( block[ 2 ] == 65 ) {
                            byteArrayOutputStream.write( firstDecodedByte( block, 0 ) );
                            result = byteArrayOutputStream.toByteArray();
                            break readLoop;
                        } else if( block[ 3 ] == 65 ) {
                            // Padding only in the fourth slot means two bytes, so "TWE=" gives
                            // "Ma".
                            byteArrayOutputStream.write( firstDecodedByte( block, 0 ) );
                            byteArrayOutputStream.write( secondDecodedByte( block, 0 ) );
                            result = byteArrayOutputStream.toByteArray();
                            break readLoop;
                        } else {
                            byteArrayOutputStream.write( firstDecodedByte( block, 0 ) );
                            byteArrayOutputStream.write( secondDecodedByte( block, 0 ) );
                            byteArrayOutputStream.write( thirdDecodedByte( block, 0 ) );
                            // Resetting the count lets the inner loop fill the next block from the
                            // rest of the same chunk.
                            blockLength = 0;
                        }
                    }
                } else if( blockLength != 0 ) {
                    // The input ended with one to three sextets collected, which cannot form a
                    // block.
                    throw new IOException( errorText );
                } else {
                    // Reached only when the input ends on a block boundary without padding; empty
                    // input lands here and yields an empty array.
                    byteArrayOutputStream.flush();
                    result = byteArrayOutputStream.toByteArray();
                    break;
                }
            }
        } catch( Throwable th ) {
            // The closes run both here and after the loop, so they cover the failing exit as well
            // as the normal one.
            if( byteArrayInputStream != null ) {
                byteArrayInputStream.close();
            }
            if( byteArrayOutputStream != null ) {
                byteArrayOutputStream.close();
            }
            throw th;
        }
        if( byteArrayInputStream != null ) {
            byteArrayInputStream.close();
        }
        if( byteArrayOutputStream != null ) {
            byteArrayOutputStream.close();
        }
        return result;
    }
}
