package fr.pcsoft.wdjava.ui.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Options de chargement d'une image : celles du décodeur Android, plus la taille cible (échantillonnage au décodage,
 * puis mise à l'échelle exacte si demandée), l'image modifiable, le cache, les métadonnées et l'animation.
 */
public class BitmapOptions extends BitmapFactory.Options
{
	public boolean useCache = true;
	public boolean useExtendedDrawable = false;
	public boolean readMetadata = false;
	public ImageMetadata metadata = null;
	/**
	 * 0 in either dimension means no target: no bounds decoding, no sampling and no scaling.
	 */
	public int targetWidth = 0;
	public int targetHeight = 0;
	public int animationDuration = 0;
	public int flags = 0;

	/**
	 * Kept apart from inMutable, so postProcess can still copy a bitmap that came back immutable.
	 */
	private boolean mutable = false;
	private boolean exactSize = false;

	public BitmapOptions()
	{
		super();
	}

	/**
	 * metadata and the decoder's out fields are not copied; the copy starts without them.
	 */
	public BitmapOptions copy()
	{
		BitmapOptions copy = new BitmapOptions();
		copy.useCache = useCache;
		copy.useExtendedDrawable = useExtendedDrawable;
		copy.readMetadata = readMetadata;
		copy.targetWidth = targetWidth;
		copy.targetHeight = targetHeight;
		copy.animationDuration = animationDuration;
		copy.flags = flags;
		copy.mutable = mutable;
		copy.exactSize = exactSize;
		copy.inMutable = inMutable;
		copy.inDensity = inDensity;
		copy.inTargetDensity = inTargetDensity;
		copy.inScreenDensity = inScreenDensity;
		copy.inScaled = inScaled;
		copy.inSampleSize = inSampleSize;
		copy.inPreferredConfig = inPreferredConfig;
		copy.inPurgeable = inPurgeable;
		copy.inInputShareable = inInputShareable;
		return copy;
	}

	public void setMutable( boolean mutable )
	{
		this.mutable = mutable;
		// Also asks the decoder for a mutable bitmap, so postProcess copies only when the decoder
		// did not give one.
		inMutable = mutable;
	}

	/**
	 * @param exactSize true : l'image est mise à l'échelle à exactement width x height après le décodage ;
	 *            false : la taille ne sert qu'à échantillonner le décodage (image au moins aussi grande).
	 */
	public void setTargetSize( int width, int height, boolean exactSize )
	{
		targetWidth = width;
		targetHeight = height;
		this.exactSize = exactSize;
	}

	public final boolean hasFlag( int flag )
	{
		// True only when every bit of flag is set; a flag of 0 always gives true.
		return ( flags & flag ) == flag;
	}

	public static boolean isBoundsDecodingRequired( BitmapOptions options )
	{
		return options.targetWidth > 0 && options.targetHeight > 0;
	}

	/**
	 * Un échantillonnage fixé par l'appelant donne une autre image : il entre dans la clé du cache.
	 */
	public static boolean isSampleSizeInKey( BitmapOptions options )
	{
		// Values of 1 and below mean no sampling, so they leave the key unchanged.
		return options.inSampleSize > 1;
	}

	/**
	 * Calcule l'échantillonnage (puissance de 2) depuis la taille lue (outWidth/outHeight) : la plus grande réduction
	 * qui garde l'image au moins aussi grande que la taille cible.
	 */
	public void computeSampleSize()
	{
		int sample = 1;
		if( targetWidth > 0 && targetHeight > 0 && outWidth > 0 && outHeight > 0 )
		{
			// Example: read 4000x3000, target 800x600. 2000x1500 and 1000x750 still fit, 500x375
			// does not, so the sample is 4.
			while( outWidth / ( sample * 2 ) >= targetWidth && outHeight / ( sample * 2 ) >= targetHeight )
				sample *= 2;
		}
		// Always overwritten: 1 when a target size is missing or the bounds were not read.
		inSampleSize = sample;
	}

	public Bitmap postProcess( Bitmap bitmap )
	{
		if( bitmap == null )
			return null;
		if( exactSize && targetWidth > 0 && targetHeight > 0
			&& ( bitmap.getWidth() != targetWidth || bitmap.getHeight() != targetHeight ) )
		{
			Bitmap scaled = Bitmap.createScaledBitmap( bitmap, targetWidth, targetHeight, true );
			// The source is recycled only when a different bitmap came back; otherwise the result
			// would be freed.
			if( scaled != bitmap )
			{
				// Keeps the density so that the points-to-pixels scale stays the same.
				scaled.setDensity( bitmap.getDensity() );
				bitmap.recycle();
				bitmap = scaled;
			}
		}
		if( mutable && !bitmap.isMutable() )
		{
			// A null config falls back to ARGB_8888.
			Bitmap copy = bitmap.copy( bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, true );
			// If the copy fails, the immutable bitmap is returned unchanged.
			if( copy != null )
			{
				copy.setDensity( bitmap.getDensity() );
				bitmap.recycle();
				bitmap = copy;
			}
		}
		return bitmap;
	}
}
