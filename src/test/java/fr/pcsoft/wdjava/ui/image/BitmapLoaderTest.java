/*
 * Writes red PNGs to a temporary folder and loads them back through BitmapLoader by path, by
 * registered resource name and from bytes, checking size, density, sampling and the cache. xhdpi
 * makes the screen density 320, so resource scaling shows up. Native graphics mode makes PNG
 * encoding and decoding produce real pixels. The last test goes through BitmapWrapper: it loads a
 * mutable image, crops it, saves it and reloads it.
 */
package fr.pcsoft.wdjava.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.selvilin.geo_parking.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.ressources.ResourceStore;
import fr.pcsoft.wdjava.ui.dessin.style.BitmapWrapper;

/**
 * Bitmaps loaded by path (with sampling to a target size), by resource name at the screen's density, from bytes,
 * and through the bitmap cache; an editable image loaded, cropped and saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class BitmapLoaderTest
{
	/**
	 * TemporaryFolder gives each test a fresh directory and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Encodes a solid red width x height bitmap as PNG bytes; PNG is lossless, so the quality
	 * value has no effect.
	 */
	private static byte[] png( int width, int height )
	{
		Bitmap bitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
		bitmap.eraseColor( Color.RED );
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress( Bitmap.CompressFormat.PNG, 100, out );
		return out.toByteArray();
	}

	private File pngFile( String name, int width, int height ) throws Exception
	{
		File file = folder.newFile( name );
		try( FileOutputStream out = new FileOutputStream( file ) )
		{
			out.write( png( width, height ) );
		}
		return file;
	}

	@Test
	public void loadByPathWithSamplingAndExactSize() throws Exception
	{
		String path = pngFile( "photo.png", 40, 20 ).getPath();
		// Without options, a file bitmap keeps its 40 pixel width and a density of 160, not the
		// screen's 320.
		Bitmap plain = BitmapLoader.loadBitmap( path, null, null );
		assertEquals( 40, plain.getWidth() );
		assertEquals( 160, plain.getDensity() );
		assertEquals( Color.RED, plain.getPixel( 39, 19 ) );

		BitmapOptions sampled = new BitmapOptions();
		// 40x20 down to 10x5 is a factor of 4 on both sides, a power of two, so an inSampleSize of
		// 4 gives exactly 10x5.
		sampled.setTargetSize( 10, 5, false );
		Bitmap small = BitmapLoader.loadBitmap( path, sampled, null );
		assertEquals( 4, sampled.inSampleSize );
		assertEquals( 10, small.getWidth() );
		assertEquals( 5, small.getHeight() );

		BitmapOptions exact = new BitmapOptions();
		// 7x9 matches neither the 2:1 aspect nor any power-of-two sample, yet with the flag set to
		// true the result has exactly that size.
		exact.setTargetSize( 7, 9, true );
		exact.setMutable( true );
		Bitmap sized = BitmapLoader.loadBitmap( path, exact, null );
		assertEquals( 7, sized.getWidth() );
		assertEquals( 9, sized.getHeight() );
		assertTrue( sized.isMutable() );

		// A path to a file that does not exist returns null instead of throwing.
		assertNull( BitmapLoader.loadBitmap( new File( folder.getRoot(), "none.png" ).getPath(), null, null ) );
		assertNull( BitmapLoader.loadBitmap( "", null, null ) );
	}

	@Test
	public void loadByResourceNameAtScreenDensityAndFromTheCache()
	{
		ResourceStore.registerResource( "wps01377.png", R.drawable.wps01377, null );
		// a 24x24 mdpi image shown on an xhdpi screen
		Bitmap bitmap = BitmapLoader.loadBitmap( "wps01377.png", null, WDAppManager.getResources() );
		// The existing 24x24 image is scaled by 320 / 160 = 2, giving 48 pixels at density 320.
		assertEquals( 48, bitmap.getWidth() );
		assertEquals( 320, bitmap.getDensity() );

		BitmapDrawable first = (BitmapDrawable)BitmapLoader.loadDrawable( "wps01377.png" );
		BitmapDrawable second = (BitmapDrawable)BitmapLoader.loadDrawable( "wps01377.png" );
		assertNotNull( first );
		assertSame( "cached", first.getBitmap(), second.getBitmap() );
		// Once the cached bitmap is recycled, the next load must give a live bitmap instead of the
		// recycled one.
		first.getBitmap().recycle();
		BitmapDrawable third = (BitmapDrawable)BitmapLoader.loadDrawable( "wps01377.png" );
		assertTrue( "a recycled bitmap is loaded again", !third.getBitmap().isRecycled() );

		byte[] bytes = png( 6, 6 );
		BitmapDrawable a = (BitmapDrawable)BitmapLoader.loadDrawable( bytes, BitmapLoader.getDefaultOptions() );
		// A cloned array with the same bytes returns the same cached bitmap, so the cache matches
		// on content, not on array identity.
		BitmapDrawable b = (BitmapDrawable)BitmapLoader.loadDrawable( bytes.clone(), BitmapLoader.getDefaultOptions() );
		assertSame( a.getBitmap(), b.getBitmap() );
		// Bitmaps decoded from bytes keep density 160 instead of taking the screen's 320.
		assertEquals( 160, a.getBitmap().getDensity() );
	}

	@Test
	public void editableImageLoadedCroppedAndSaved() throws Exception
	{
		String path = pngFile( "edit.png", 30, 30 ).getPath();
		BitmapWrapper image = BitmapWrapper.loadFile( path, 0, 0 );
		assertTrue( ( (Bitmap)image.getNativeBitmap() ).isMutable() );
		// The crop starts at (20,25) and is clipped to the 30x30 image: 30 - 20 = 10 wide and 30 -
		// 25 = 5 high.
		BitmapWrapper part = (BitmapWrapper)image.crop( 20, 25, 50, 50 );
		assertEquals( 10, part.getWidth() );
		assertEquals( 5, part.getHeight() );
		String saved = new File( folder.getRoot(), "part.png" ).getPath();
		// save returns true when the file is written; reloading it checks that the size and the
		// red survived.
		assertTrue( part.save( saved, 100, 0, "png" ) );
		Bitmap reloaded = BitmapLoader.loadBitmap( saved, null, null );
		assertEquals( 10, reloaded.getWidth() );
		assertEquals( Color.RED, reloaded.getPixel( 0, 0 ) );
	}
}
