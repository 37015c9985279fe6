package fr.pcsoft.wdjava.ui.widgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

//##-------------------------------------------------------------------------
public class ScalableBitmapDrawable extends BitmapDrawable
{
	// Rectangle source dans le bitmap pour le dessin
	protected Rect sourceRect = null;

	public ScalableBitmapDrawable( Bitmap bitmap ){
		// Setup the drawable to use our "regular" bitmap
		super( bitmap );
		// Set the initial source rectangle to the exact size of our bitmap so
		// that it draws the whole bitmap on the canvas
		sourceRect = new Rect( 0, 0, bitmap.getWidth(), bitmap.getHeight() );
	}

	// Set the source rectangle
	public void setSourceRect( int left, int top, int right, int bottom ){
		// Check if the sourceRect is outside the bitmap or not
		if( left > right || top > bottom || ( right - left ) > this.getBitmap().getWidth() || ( bottom - top ) > this.getBitmap().getHeight() ){
			return;
		}
		// Set the sourceRect
		setBounds( 0, 0, right - left, bottom - top );
		sourceRect.set( left, top, right, bottom );
	}

	// Override the draw method and just pass along the source and bounds to 
  // the canvas to let it do all the drawing and stretching
	@Override
	public void draw( Canvas canvas ){
		canvas.drawBitmap( this.getBitmap(), sourceRect, this.getBounds(), null );
	}

	// Set the values we need to allow our size to be dynamic
	@Override
	public int getIntrinsicHeight(){
		return sourceRect.bottom - sourceRect.top;
	}

	@Override
	public int getIntrinsicWidth(){
		return sourceRect.right - sourceRect.left;
	}

}
