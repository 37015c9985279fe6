package fr.pcsoft.wdjava.ui.svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * SVG images loaded through SvgImage (parser + model + renderer) and checked pixel by pixel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvgImageTest
{
	// 200x200 user units shown in 100x100 pixels: one user unit is half a pixel.
	private static final String SHAPES = "<?xml version=\"1.0\"?>\n"
		+ "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.1//EN\" \"http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd\">\n"
		+ "<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" version=\"1.1\"\n"
		+ "     width=\"100\" height=\"100\" viewBox=\"0 0 200 200\">\n"
		+ "  <title>Shapes</title>\n"
		+ "  <defs>\n"
		+ "    <linearGradient id=\"grad\" x1=\"0\" y1=\"0\" x2=\"100%\" y2=\"0\">\n"
		+ "      <stop offset=\"0\" stop-color=\"#ff0000\"/>\n"
		+ "      <stop offset=\"100%\" style=\"stop-color:rgb(0,0,255)\"/>\n"
		+ "    </linearGradient>\n"
		+ "  </defs>\n"
		+ "  <rect x=\"0\" y=\"0\" width=\"100\" height=\"100\" fill=\"#0f0\"/>\n"
		+ "  <circle cx=\"150\" cy=\"50\" r=\"40\" style=\"fill: blue; stroke: none\"/>\n"
		+ "  <path d=\"M0 200 L100 200 L0 100 Z\" fill=\"yellow\"/>\n"
		+ "  <g transform=\"translate(100,100) scale(2)\">\n"
		+ "    <rect width=\"50\" height=\"50\" fill=\"url(#grad)\"/>\n"
		+ "  </g>\n"
		+ "</svg>\n";

	/**
	 * The loaders take bytes, so the SVG text is given as UTF-8.
	 */
	private static byte[] bytes(String text)
	{
		return text.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Colours are compared as hex strings so a failure shows readable ARGB values; an expected
	 * value of 0 means fully transparent, nothing drawn there.
	 */
	private static void assertPixel(Bitmap bitmap, int x, int y, int expected)
	{
		assertEquals("pixel (" + x + "," + y + ")", Integer.toHexString(expected), Integer.toHexString(bitmap.getPixel(x, y)));
	}

	@Test
	public void shapesRenderWhereAndInTheColoursTheFileSays()
	{
		// Requested at the size the width and height attributes give, so the viewBox scale of 2
		// user units per pixel applies.
		Bitmap bitmap = SvgImage.loadBitmapFromBytes(bytes(SHAPES), 100, 100);
		assertNotNull(bitmap);
		assertEquals(100, bitmap.getWidth());
		assertEquals(100, bitmap.getHeight());
		// rect: top-left quarter, green
		assertPixel(bitmap, 25, 25, 0xFF00FF00);
		// The rect spans user units 0..100, pixels 0..49; (5,45) is near its lower-left corner.
		assertPixel(bitmap, 5, 45, 0xFF00FF00);
		// circle: centre (75,25), radius 20 px, blue; outside it nothing
		assertPixel(bitmap, 75, 25, 0xFF0000FF);
		// (75,8) is 17 px from the centre, inside the 20 px radius; (75,2) is 23 px away, outside.
		assertPixel(bitmap, 75, 8, 0xFF0000FF);
		assertPixel(bitmap, 75, 2, 0);
		// Inside the circle's bounding box but outside the circle: dx = dy = 17, distance about 24
		// px.
		assertPixel(bitmap, 58, 8, 0);
		// path: triangle (0,100) (50,100) (0,50), yellow
		assertPixel(bitmap, 10, 90, 0xFFFFFF00);
		// The hypotenuse runs from (50,100) to (0,50), that is y = x + 50; at x = 40 it is at y =
		// 90, so (40,60) lies above it, outside the triangle.
		assertPixel(bitmap, 40, 60, 0);
		// group: translate then scale puts the gradient square on the bottom-right quarter, red on the left to blue on the right
		int left = bitmap.getPixel(51, 75);
		int middle = bitmap.getPixel(75, 75);
		int right = bitmap.getPixel(98, 75);
		assertTrue(Integer.toHexString(left), Color.red(left) > 240 && Color.blue(left) < 15 && Color.alpha(left) == 255);
		assertTrue(Integer.toHexString(right), Color.blue(right) > 240 && Color.red(right) < 15);
		assertTrue(Integer.toHexString(middle), Math.abs(Color.red(middle) - 128) < 20 && Math.abs(Color.blue(middle) - 128) < 20);
		// Neither stop has any green.
		assertEquals(0, Color.green(middle));
		// Just above the square, which starts at y = 50, and 23 px below the circle's centre, so
		// outside both.
		assertPixel(bitmap, 75, 48, 0);
	}

	@Test
	public void pictureDrawableHasTheImageSizeAndDrawsIt()
	{
		PictureWrapper picture = SvgImage.loadPictureFromBytes(bytes(SHAPES));
		assertNotNull(picture);
		// The intrinsic size comes from width and height, not from the 200-unit viewBox.
		assertEquals(100, picture.getIntrinsicWidth());
		assertEquals(100, picture.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		// Bounds equal to the intrinsic size draw at scale 1, so the pixels match those of the
		// bitmap test.
		picture.setBounds(0, 0, 100, 100);
		picture.draw(new Canvas(bitmap));
		assertPixel(bitmap, 25, 25, 0xFF00FF00);
		assertPixel(bitmap, 75, 25, 0xFF0000FF);
	}

	@Test
	public void pathCommandsStylesAndReferences()
	{
		String svg = "<svg xmlns='http://www.w3.org/2000/svg' xmlns:xlink='http://www.w3.org/1999/xlink' viewBox='0 0 100 100'>"
			// relative move, implicit line-to pairs, h/v, close: a square from (10,10) to (40,40), red
			+ "<path d='m10,10 30,0 v30 h-30z' fill='red'/>"
			// arc: upper half disc of radius 20 round (75,30), from (55,30) to (95,30), sweep through the top
			+ "<path d='M55 30A20 20 0 0 1 95 30Z' fill='#00f' id='arc'/>"
			// the arc again, 50 units lower, through use
			+ "<use xlink:href='#arc' y='50'/>"
			// a blue stroke 6 units wide along y=65 from x=10 to x=40, half transparent
			+ "<line x1='10' y1='65' x2='40' y2='65' stroke='blue' stroke-width='6' stroke-opacity='0.5'/>"
			// hidden and evenodd: the inner square of the frame stays empty
			+ "<rect x='0' y='0' width='5' height='5' fill='red' display='none'/>"
			+ "<path d='M10 80h20v20h-20z M15 85h10v10h-10z' fill='lime' fill-rule='evenodd'/>"
			+ "</svg>";
		// A viewBox of 100 drawn in 100x100 pixels: one user unit per pixel.
		Bitmap bitmap = SvgImage.loadBitmapFromBytes(bytes(svg), 100, 100);
		assertNotNull(bitmap);
		assertPixel(bitmap, 25, 25, 0xFFFF0000);
		// The square ends at x = 40.
		assertPixel(bitmap, 45, 25, 0);
		assertPixel(bitmap, 75, 15, 0xFF0000FF);
		// Below the chord y = 30, so outside the upper half disc.
		assertPixel(bitmap, 75, 35, 0);
		// The use copy is shifted 50 down, so its chord lies at y = 80.
		assertPixel(bitmap, 75, 65, 0xFF0000FF);
		assertPixel(bitmap, 75, 85, 0);
		int stroke = bitmap.getPixel(25, 65);
		// An opacity of 0.5 gives an alpha of about 128; getPixel is not premultiplied, so blue
		// stays near 255.
		assertTrue(Integer.toHexString(stroke), Math.abs(Color.alpha(stroke) - 128) < 4 && Color.blue(stroke) > 250);
		// A 6-unit stroke on y = 65 covers y 62..68.
		assertPixel(bitmap, 25, 70, 0);
		assertPixel(bitmap, 2, 2, 0);
		assertPixel(bitmap, 12, 82, 0xFF00FF00);
		// The inner square overlaps the frame; with evenodd it is left unfilled.
		assertPixel(bitmap, 20, 90, 0);
	}

	@Test
	public void tokenizerReadsOnlyWhatIsThere()
	{
		PathTokenizer tokenizer = new PathTokenizer("12");
		assertEquals(12, tokenizer.readInt());
		// Nothing is left to read: Integer.MIN_VALUE stands for "no number".
		assertEquals(Integer.MIN_VALUE, tokenizer.readInt());
		// no number: no length; two letters after a number that name no unit stay to be read
		assertNull(new PathTokenizer("abc").readLength());
		PathTokenizer letters = new PathTokenizer("5zz");
		assertNotNull(letters.readLength());
		assertEquals("zz", letters.remainder());
	}

	@Test
	public void malformedFilesGiveTheirParseError() throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		Handler handler = new Handler()
		{
			@Override
			public void publish(LogRecord record)
			{
				records.add(record);
			}

			@Override
			public void flush()
			{
			}

			@Override
			public void close()
			{
			}
		};
		Logger logger = Logger.getLogger("WDJava");
		// Logger.getLogger gives a shared logger, so the handler is removed in finally or it would
		// keep collecting in later tests.
		logger.addHandler(handler);
		try
		{
			// badly nested XML: SvgImage logs the parser's error and gives no bitmap
			String broken = "<svg xmlns='http://www.w3.org/2000/svg' width='10' height='10'>\n<g>\n<rect width='5' height='5'/>\n</svg>";
			assertNull(SvgImage.loadBitmapFromBytes(bytes(broken), 10, 10));
			assertTrue(records.size() > 0);
			// Only the last record is checked, because earlier ones may come from other logging.
			Throwable error = records.get(records.size() - 1).getThrown();
			assertTrue(String.valueOf(error), error instanceof ParseException);
		}
		finally
		{
			logger.removeHandler(handler);
		}
		// well-formed XML whose path data is wrong: the error names the line and the element
		String badPath = "<svg xmlns='http://www.w3.org/2000/svg' width='10' height='10'>\n<path d='M 1 1 L 5'/>\n</svg>";
		SvgParser parser = new SvgParser();
		try
		{
			parser.parse(new ByteArrayInputStream(bytes(badPath)), 0);
			fail("no parse error");
		}
		catch (ParseException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("line 2") && e.getMessage().contains("<path>"));
		}
		finally
		{
			// Released even when the expected exception is thrown.
			parser.release();
		}
		// a document whose root is no svg element
		assertNull(SvgImage.parseStream(new ByteArrayInputStream(bytes("<html/>")), 0));
	}
}
