/*
 * Decodes an image file, rotates it by angle with BitmapUtils.transform at the same size, and
 * saves the result over the same path through BitmapWrapper. A UiException from the save is logged
 * and not rethrown. Once processing ends, the original bitmap and any new result are recycled.
 */
package fr.pcsoft.wdjava.ui.widgets;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.util.MemorySafeTask;
import fr.pcsoft.wdjava.ui.UiException;
import fr.pcsoft.wdjava.ui.dessin.style.BitmapWrapper;

//##-------------------------------------------------------------------------
final class RotatedImageSaveTask extends MemorySafeTask<Void>
{
	/**
	 * Strings passed to DebugLog.error and as the last argument of BitmapWrapper.save.
	 */
	private static final String[] messages = {
			decodeChars( toXoredChars( "" ) ),
			decodeChars( toXoredChars( "" ) )
	};
	
	final String imagePath;
	final int angle;

	RotatedImageSaveTask( String p_sImagePath, int p_nAngle ){
		imagePath = p_sImagePath;
		angle = p_nAngle;
	}
	

	//##-------------------------------------------------------------------------
	private static String decodeChars( char[] p_cAnsiChars ){
		char key = 0;
		for( int i=0,len=p_cAnsiChars.length;len>i;i++) {
			key = 0;
			switch( i % 5 ){
				case 0:
					key = 105;
					break;
				case 1:
					key = 13;
					break;
				case 2:
					key = 107;
					break;
				case 3:
					key = 54;
					break;
				case 4:
					key = 74;
					break;
			}
			p_cAnsiChars[i] = (char)( p_cAnsiChars[i] ^ key );
		}
		return new String( p_cAnsiChars ).intern();
	}
	
	//##-------------------------------------------------------------------------
	private static char[] toXoredChars( String p_sValue ){
		char[] toFinal = p_sValue.toCharArray();
		if( toFinal.length == 1 ){
			toFinal[0] = (char)( toFinal[0] ^ 0x4A );
		}
		return toFinal;
	}

	@Override
	public Void call() throws Exception {
		Bitmap originalBitmap = BitmapFactory.decodeFile( imagePath );
		// A file that cannot be decoded is left untouched and the task returns null.
		if( originalBitmap != null ){
			Bitmap rotatedBitmap = BitmapUtils.transform( originalBitmap, angle, BitmapUtils.SAME_SIZE, BitmapUtils.SAME_SIZE, 1 );
			// When transform returns the same instance there is nothing new to save, so only the
			// original is recycled.
			if( rotatedBitmap != originalBitmap ){
				try{
					BitmapWrapper image = new BitmapWrapper( rotatedBitmap );
					try{
						image.save( imagePath, 100, 0, messages[1] );
					} catch( UiException e ){
						DebugLog.error( messages[0], e );
					}
				} finally{
					// The finally block releases both bitmaps even when save throws something
					// other than UiException.
					originalBitmap.recycle();
					if( rotatedBitmap != null ){
						rotatedBitmap.recycle();
					}
				}
			} else {
				originalBitmap.recycle();
			}
		}
		return null;
	}
}
