/*
 * Provides stream helpers: copying a stream into a file, reading a stream fully into memory,
 * closing without throwing, and opening an input stream for a File or a named source. The copy and
 * read helpers close the stream they receive whether they succeed or fail, so callers give up
 * ownership of it. openInputStream resolves a name first as a registered resource and then as a
 * file, and buffers file reads. When a callback is given, it wraps the stream, reads the byte
 * order mark and reports the attributes before returning the wrapper. Log and exception messages
 * come from messageKeys, built at class load.
 */
package fr.pcsoft.wdjava.core.util;

import fr.pcsoft.wdjava.core.FileInfoCallback;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.ResourceStore;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.file.FileAttributes;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.file.MonitoredInputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
    private static final String[] messageKeys = {decrypt( toKeyChars( "" ) ), decrypt( toKeyChars( "" ) ), decrypt( toKeyChars( "" ) ), decrypt( toKeyChars( "" ) ), decrypt( toKeyChars( "" ) )};

    private static char[] toKeyChars( String arg ) {
        char[] chars = arg.toCharArray();
        if( chars.length == 1 ) {
            chars[ 0 ] = (char)( chars[ 0 ] ^ '@' );
        }
        return chars;
    }

    private static String decrypt( char[] chars ) {
        int length = chars.length;
        int index = 0;
        while( length > index ) {
            char ch = chars[ index ];
            int keyIndex = index % 5;
            chars[ index ] = (char)( ch ^ ( keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 64 : 46 : 34 : 12 : 9 ) );
            index++;
        }
        return new String( chars ).intern();
    }

    /**
     * Ignores null and logs a failed close instead of throwing it, so the call can sit in a
     * finally block without hiding an earlier exception.
     */
    public static final void closeQuietly( Closeable closeable ) {
        if( closeable != null ) {
            try {
                closeable.close();
            } catch( IOException e ) {
                DebugLog.error( messageKeys[ 0 ], e );
            }
        }
    }

    public static final void copyToFile( InputStream in, File file ) throws IOException {
        BufferedOutputStream bufferedOutputStream = null;
        try {
            bufferedOutputStream = new BufferedOutputStream( new FileOutputStream( file ) );
            byte[] buffer = new byte[ 4092 ];
            while( true ) {
                int read = in.read( buffer );
                if( read < 0 ) {
                    break;
                }
                bufferedOutputStream.write( buffer, 0, read );
            }
            bufferedOutputStream.flush();
        } finally {
            // Both streams are closed on success and on failure, including the input the caller
            // passed in; if opening the file fails, the output is still null and closeQuietly
            // skips it.
            closeQuietly( in );
            closeQuietly( bufferedOutputStream );
        }
    }

    public static final byte[] readAllBytes( InputStream inputStream ) throws IOException {
        try {
            // available() only sizes the initial buffer; the loop reads to the end of the stream
            // regardless, so an estimate of 0 simply starts small.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream( inputStream.available() );
            byte[] buffer = new byte[ 4092 ];
            while( true ) {
                int read = inputStream.read( buffer );
                if( read < 0 ) {
                    return byteArrayOutputStream.toByteArray();
                }
                byteArrayOutputStream.write( buffer, 0, read );
            }
        } finally {
            closeQuietly( inputStream );
        }
    }

    /**
     * source must not be null, since anything other than a File is turned into a name with
     * toString.
     */
    public static final InputStream openInputStream( Object source, FileInfoCallback<FileAttributes> callback ) throws FileException {
        File file;
        InputStream inputStream;
        String str = null;
        try {
            if( source instanceof File ) {
                file = (File)source;
                inputStream = null;
                str = file.getPath();
            } else {
                str = source.toString();
                // A registered resource wins over a file of the same name; when one is found, the
                // existence check and buffering below are skipped.
                inputStream = ResourceStore.openRegisteredResource( str );
                if( inputStream == null ) {
                    file = FileUtils.getFile( str );
                } else {
                    file = null;
                }
            }
            if( file != null ) {
                if( !file.exists() ) {
                    String message = MessageFormatter.formatMessage( messageKeys[ 1 ], file.toString() );
                    String detail = MessageFormatter.getMessage( messageKeys[ 3 ] );
                    throw new FileException( message, detail );
                }
                long length = file.length();
                // Files longer than Integer.MAX_VALUE bytes are refused with messageKeys[2].
                if( length <= Integer.MAX_VALUE ) {
                    // BufferedInputStream rejects a size of 0, so an empty file gets a one-byte
                    // buffer.
                    if( length <= 0 ) {
                        length = 1;
                    }
                    FileInputStream fileInputStream = new FileInputStream( file );
                    // The buffer is the file length capped at 8192: a 300-byte file gets 300
                    // bytes, and a 20000-byte file gets 8192.
                    inputStream = new BufferedInputStream( fileInputStream, (int)( length <= 8192 ? length : 8192 ) );
                } else {
                    throw new FileException( messageKeys[ 2 ] );
                }
            }
            if( callback == null ) {
                return inputStream;
            }
            // readBom runs before the callback, so the attributes are queried after the mark has
            // been examined; callers receive the wrapper, not the underlying stream.
            MonitoredInputStream monitoredInputStream = new MonitoredInputStream( inputStream );
            monitoredInputStream.readBom();
            callback.onResult( monitoredInputStream.getAttributes() );
            return monitoredInputStream;
        } catch( IOException e ) {
            // I/O failures, such as FileInputStream not finding the file, are rethrown as a
            // FileException whose message is messageKeys[4] formatted with the path or name in
            // str, and whose detail is the original message.
            String message = MessageFormatter.formatMessage( messageKeys[ 4 ], str );
            String detail = e.getMessage();
            throw new FileException( message, detail );
        }
    }
}
