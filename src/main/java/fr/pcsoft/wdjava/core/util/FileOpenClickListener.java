/*
 * Handles a dialog click by setting the held Intent's data to the held File's URI and its type to
 * a string chosen by the clicked item. The four type strings are produced at class load by
 * toKeyChars and decrypt. onClick only sets data and type, so launching the Intent is left to
 * whoever holds it.
 */
package fr.pcsoft.wdjava.core.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

final class FileOpenClickListener implements DialogInterface.OnClickListener {
    private static final String[] labels = {decrypt( toKeyChars( "" ) ), decrypt( toKeyChars( "" ) ), decrypt( toKeyChars( "" ) ), decrypt( toKeyChars( "" ) )};
    final File fichier;
    final Intent intent;

    /**
     * A one-character argument has its character XORed with 'X' first; other arguments pass
     * through unchanged.
     */
    private static char[] toKeyChars( String arg ) {
        char[] chars = arg.toCharArray();
        if( chars.length == 1 ) {
            chars[ 0 ] = (char)( chars[ 0 ] ^ 'X' );
        }
        return chars;
    }

    /**
     * XORs each character in place with a key picked by index modulo 5, then interns the result.
     */
    private static String decrypt( char[] chars ) {
        int length = chars.length;
        int index = 0;
        while( length > index ) {
            char ch = chars[ index ];
            int keyIndex = index % 5;
            chars[ index ] = (char)( ch ^ ( keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 88 : 14 : 51 : 37 : 29 ) );
            index++;
        }
        return new String( chars ).intern();
    }

    FileOpenClickListener( Intent intent, File file ) {
        this.intent = intent;
        this.fichier = file;
    }

    @Override
    public void onClick( DialogInterface dialog, int item ) {
        String str = "";
        // Items map to labels out of array order (0 to 0, 1 to 3, 2 to 1, 3 to 2); any other item
        // leaves the type as the empty string.
        switch( item ) {
            case 0:
                str = labels[ 0 ];
                break;
            case 1:
                str = labels[ 3 ];
                break;
            case 2:
                str = labels[ 1 ];
                break;
            case 3:
                str = labels[ 2 ];
                break;
        }
        this.intent.setDataAndType( Uri.fromFile( this.fichier ), str );
    }
}
