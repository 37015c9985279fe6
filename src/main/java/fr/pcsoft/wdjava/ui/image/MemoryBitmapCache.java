package fr.pcsoft.wdjava.ui.image;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.ArrayList;

/**
 * Cache mémoire des bitmaps chargés, limité au huitième de la mémoire de la VM (les moins utilisés sortent en premier).
 */
public class MemoryBitmapCache implements BitmapCache<Bitmap>
{
	private static final char SEPARATOR = '\u0001';

	private final LruCache<String, Bitmap> cache;

	public MemoryBitmapCache()
	{
		int maxBytes = (int)Math.min( Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8 );
		cache = new LruCache<String, Bitmap>( maxBytes )
		{
			@Override
			protected int sizeOf( String key, Bitmap bitmap )
			{
				return bitmap.getByteCount();
			}
		};
	}

	private static String makeKey( String key, int targetWidth, int targetHeight )
	{
		return key + SEPARATOR + targetWidth + 'x' + targetHeight;
	}

	@Override
	public Bitmap get( String key, int targetWidth, int targetHeight )
	{
		return cache.get( makeKey( key, targetWidth, targetHeight ) );
	}

	@Override
	public void put( String key, Bitmap image, int targetWidth, int targetHeight )
	{
		if( key != null && image != null )
			cache.put( makeKey( key, targetWidth, targetHeight ), image );
	}

	@Override
	public void remove( String key, int targetWidth, int targetHeight )
	{
		cache.remove( makeKey( key, targetWidth, targetHeight ) );
	}

	@Override
	public void flush( String key, int targetWidth, int targetHeight )
	{
		// toutes les tailles du nom, y compris les variantes suffixées par l'échantillonnage
		for( String cacheKey : new ArrayList<String>( cache.snapshot().keySet() ) )
		{
			int sep = cacheKey.lastIndexOf( SEPARATOR );
			if( cacheKey.startsWith( key ) && cacheKey.substring( key.length(), sep ).matches( "[0-9]*" ) )
				cache.remove( cacheKey );
		}
	}
}
