package fr.pcsoft.wdjava.ui.image;

import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Métadonnées EXIF d'une image (orientation, date, appareil...), lues à la demande du chargeur.
 */
public class ImageMetadata
{
	private ImageMetadata( ExifInterface exif )
	{
	}

	/**
	 * @return les métadonnées du fichier, null si le fichier n'en a pas ou ne peut être lu.
	 */
	public static ImageMetadata read( String path )
	{
		try
		{
			// Runtime exceptions are caught too, so an unreadable file or a null path gives null
			// and the load does not fail.
			return new ImageMetadata( new ExifInterface( path ) );
		}
		catch( IOException | RuntimeException e )
		{
			return null;
		}
	}

	public static ImageMetadata read( byte[] data )
	{
		try
		{
			// A null array throws inside ByteArrayInputStream and is caught, giving null.
			return new ImageMetadata( new ExifInterface( new ByteArrayInputStream( data ) ) );
		}
		catch( IOException | RuntimeException e )
		{
			return null;
		}
	}
}
