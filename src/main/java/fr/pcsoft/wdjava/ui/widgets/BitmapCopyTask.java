/*
 * Makes a mutable copy of a bitmap in the requested config and recycles the source, so callers
 * must use only the returned bitmap afterwards.
 */
package fr.pcsoft.wdjava.ui.widgets;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.util.MemorySafeTask;

//##-------------------------------------------------------------------------
final class BitmapCopyTask extends MemorySafeTask<Bitmap>
{
	final Bitmap bitmap;
	final Bitmap.Config config;

	BitmapCopyTask( Bitmap p_bitmap, Bitmap.Config p_config ){
		bitmap = p_bitmap;
		config = p_config;
	}

	@Override
	public Bitmap call() throws Exception {
		Bitmap newBitmap = bitmap.copy( config, true );
		bitmap.recycle();
		return newBitmap;
	}
}
