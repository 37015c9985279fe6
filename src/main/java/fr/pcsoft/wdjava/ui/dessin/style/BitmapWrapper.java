/*
 * Wraps an Android Bitmap as an ImageSource: static loaders decode a file or bytes into a mutable
 * bitmap, crop returns a new wrapper over a sub-region, and save and toBytes encode it as JPEG or
 * PNG. Drawing calls each go through a fresh drawer from createDrawer. The background color
 * matters only when JPEG encoding flattens transparency. After recycle the bitmap is null, so save
 * and toBytes throw ImageException.
 */
package fr.pcsoft.wdjava.ui.dessin.style;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.ui.ImageException;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.image.BitmapLoader;
import fr.pcsoft.wdjava.ui.image.BitmapOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapWrapper implements ImageSource
{

	/**
	 * Built once at class load by decode; the first entry selects JPEG output, and the other two
	 * are the message patterns used when the bitmap is missing and when the file cannot be opened.
	 */
	private static final String[] strings = {
			decode( "" ), decode( "" ), decode( "" )
	};

	private ColorValue background = null;

	private Bitmap bitmap = null;

	public BitmapWrapper( Bitmap bitmap )
	{
		this.bitmap = bitmap;
	}

	/**
	 * Scales by the bitmap density over the 160 dpi baseline and truncates: at density 320 a value
	 * of 10 gives 20, at 240 it gives 15.
	 */
	private int scaleToDensity( int value )
	{
		return (int)( bitmap.getDensity() / 160.0f * value );
	}

	public final static BitmapWrapper loadFile( String imageName , int width , int height )
	{
		BitmapOptions options = new BitmapOptions();
		// Mutable, because Android only lets a mutable bitmap be drawn into or have its pixels
		// set.
		options.setMutable( true );
		// A target size applies only when both dimensions are positive, and a null decode yields a
		// null wrapper rather than an exception.
		if( width > 0 && height > 0 )
			options.setTargetSize( width , height , true );
		Bitmap bitmap = BitmapLoader.loadBitmap( imageName , options , WDAppManager.getResources() );
		return bitmap != null ? new BitmapWrapper( bitmap ) : null;
	}

	public final static BitmapWrapper loadBytes( byte[] tabImg , int width , int height )
	{
		BitmapOptions options = new BitmapOptions();
		options.setMutable( true );
		if( width > 0 && height > 0 )
			options.setTargetSize( width , height , true );
		Bitmap bitmap = BitmapLoader.decodeBytes( tabImg , options );
		return bitmap != null ? new BitmapWrapper( bitmap ) : null;
	}

	private boolean savePng( OutputStream fs , int dpi )
	{
		// The quality 0 has no effect, since Android ignores quality for lossless PNG.
		return bitmap.compress( Bitmap.CompressFormat.PNG , 0 , fs );
	}

	private boolean saveJpeg( OutputStream fs , int quality , int dpi )
	{
		Bitmap bmp = bitmap;
		// Only a bitmap with alpha is copied, onto an opaque RGB_565 bitmap of the same size and
		// density; an opaque bitmap is compressed as is.
		if( bitmap.hasAlpha() )
		{
			// JPEG does not support Alpha layer
			bmp = Bitmap.createBitmap( bitmap.getWidth() , bitmap.getHeight() , Bitmap.Config.RGB_565 );
			bmp.setDensity( bitmap.getDensity() );
			Canvas canvas = new Canvas( bmp );
			// Colors the transparent areas
			if( background != null )
				canvas.drawColor( background.getArgb() );
			// Copy the bitmap
			canvas.drawBitmap( bitmap , 0f , 0f , null );
		}
		// Quality is clamped to 0..100, so 150 is encoded as 100 and -3 as 0.
		return bmp.compress( Bitmap.CompressFormat.JPEG , Math.min( 100 , Math.max( 0 , quality ) ) , fs );
	}

	/**
	 * XORs each character with a key picked by its index modulo 5, XORs a single-character input
	 * once more beforehand, and interns the result.
	 */
	private static String decode( String encoded )
	{
		char[] texts = encoded.toCharArray();
		if( texts.length == 1 )
			texts[0] ^= 0x74;
		for( int i = 0; i < texts.length; i++ )
		{
			int shift;
			switch( i % 5 )
			{
				case 0 :
					shift = 88;
					break;
				case 1 :
					shift = 36;
					break;
				case 2 :
					shift = 45;
					break;
				case 3 :
					shift = 41;
					break;
				default :
					shift = 116;
					break;
			}
			texts[i] = (char)( shift ^ texts[i] );
		}
		return new String( texts ).intern();
	}

	@Override
	public int getHeight()
	{
		return bitmap.getHeight();
	}

	@Override
	public ImageSource crop( int x , int y , int width , int height )
	{
		// Coordinates are scaled to bitmap pixels first, then the size is clamped to what remains
		// right of and below the origin: on a 100-pixel-wide bitmap, x 80 with width 50 gives
		// width 20.
		x = scaleToDensity( x );
		y = scaleToDensity( y );
		width = scaleToDensity( width );
		height = scaleToDensity( height );

		// Retaille l'image
		width = Math.max( 0 , Math.min( width , bitmap.getWidth() - x ) );
		height = Math.max( 0 , Math.min( height , bitmap.getHeight() - y ) );
		return new BitmapWrapper( Bitmap.createBitmap( bitmap , x , y , width , height ) );
	}

	@Override
	public void setBackground( ColorValue backgroundColor )
	{
		this.background = backgroundColor;
	}

	/**
	 * Each call uses its own drawer, so no drawer state carries over between calls.
	 */
	@Override
	public boolean setStroke( int color , double width )
	{
		return createDrawer().setStroke( color , width );
	}

	@Override
	public boolean setFill( int color , int x , int y )
	{
		return createDrawer().setFill( color , x , y );
	}

	@Override
	public boolean setImage( ImageSource image , int alpha )
	{
		return createDrawer().setImage( image , alpha );
	}

	@Override
	public boolean save( String fileName , int quality , int dpi , String format ) throws ImageException
	{
		if( bitmap == null )
			throw new ImageException( MessageFormatter.formatMessage( strings[1] , fileName ) );
		FileOutputStream fs = null;
		boolean success = false;
		File file = null;
		try
		{
			if( fileName == null )
				fileName = "";
			// A name without a dot gets the format appended.
			if( fileName.indexOf( '.' ) == -1 )
				fileName += "" + format;
			file = FileUtils.getFile( fileName );
			fs = new FileOutputStream( file );
			// A format equal to the first entry of strings writes JPEG; any other value writes
			// PNG.
			if( format.equals( strings[0] ) )
				success = saveJpeg( fs , quality , dpi );
			else
				success = savePng( fs , dpi );
			if( success )
				BitmapLoader.getCache().flush( file.getPath() , 1 , 0 );
		}
		catch( FileNotFoundException e )
		{
			throw new ImageException( MessageFormatter.formatMessage( strings[2] , fileName ) , e.getMessage() );
		}
		finally
		{
			if( fs != null )
				try
				{
					fs.close();
				}
				catch( IOException e )
				{
				}
			// On failure, including an exception thrown while writing, the file named by fileName
			// is deleted; errors from close and delete are ignored.
			if( !success )
				try
				{
					new File( fileName ).delete();
				}
				catch( Exception e )
				{
				}
		}
		return success;
	}

	@Override
	public byte[] toBytes( int quality , int dpi , String format ) throws ImageException
	{
		byte[] result = null;
		ByteArrayOutputStream fs = null;
		boolean success = false;
		try
		{
			if( bitmap == null )
				throw new ImageException( MessageFormatter.formatMessage( strings[1] , "" ) );
			fs = new ByteArrayOutputStream();
			if( format.equals( strings[0] ) )
				success = saveJpeg( fs , quality , dpi );
			else
				success = savePng( fs , dpi );
			// A failed compression returns null rather than throwing.
			if( success )
				result = fs.toByteArray();
		}
		finally
		{
			if( fs != null )
				try
				{
					fs.close();
				}
				catch( IOException e )
				{
				}
		}
		return result;
	}

	@Override
	public boolean hasAlpha()
	{
		return bitmap != null ? bitmap.hasAlpha() : false;
	}

	@Override
	public int getWidth()
	{
		return bitmap.getWidth();
	}

	@Override
	public final Object getNativeBitmap()
	{
		return bitmap;
	}

	@Override
	public void recycle()
	{
		// Clearing the field makes a second recycle a no-op.
		if( bitmap != null )
		{
			bitmap.recycle();
			bitmap = null;
		}
	}

	public ImageDrawer createDrawer()
	{
		return new ShapeRenderer( ThreadLock.forBitmap( bitmap ) , true );
	}

}
