/*
 * Builds fill shaders and caches them. getShader makes the vertical gradient for PATTERN_FILL, and
 * getPatternShader makes hatch tiles whose bitmaps drawPattern paints. Each derives a long key
 * from its arguments and probes a five-slot ring of weak references with findCached. On a miss it
 * builds the shader and records it with storeCached. A shader held nowhere else may be collected,
 * so misses are expected, and both paths share one ring and one static index.
 */
package fr.pcsoft.wdjava.ui.dessin.shader;

import fr.pcsoft.wdjava.ui.dessin.canvas.CanvasPainter;
import fr.pcsoft.wdjava.ui.dessin.style.ShapeRenderer;
import fr.pcsoft.wdjava.ui.dessin.style.StrokeSettings;

import java.lang.ref.WeakReference;

public class ShaderFactory
{	
  public final static int PATTERN_HORIZONTAL =0;
  public final static int PATTERN_VERTICAL =1;
  public final static int PATTERN_DIAGONAL_DOWN =2;
  public final static int PATTERN_DIAGONAL_UP =3;
  public final static int PATTERN_CROSS =4;
  public final static int PATTERN_DIAGONAL_CROSS =5;  
  public final static int PATTERN_FILL =6;	

  /**
   * drawPattern's line coordinates span 0 to 8, matching this value.
   */
  static final int TILE_SIZE = 8; 
  private final static int CACHE_CAPACITY = 5;
	
	// cache circulaire de références faibles vers les derniers shaders créés
	private static WeakReference[] cacheSlots = new WeakReference[CACHE_CAPACITY];
	/**
	 * After a store, this is the slot of the newest entry, and findCached begins its probe here.
	 */
	private static int cacheIndex = 0;
	
	/**
	 * Key for pattern tiles. For example, type 0 and width 1 give 31 + 0 = 31, then 31 * 29 + 1 =
	 * 900.
	 */
	private static final long hashKey(int type, int width)
	{
		long l = 31L;
		l = 1 * l + type;
		l = l * 29L + width;
		return l;
	}
	
	/**
	 * Only PATTERN_FILL yields a shader; any other type returns null and nothing is stored.
	 */
	public static final CachedShader getShader(int type, int color1, int color2, int height)
	{
		CachedShader result = null;
		long key = computeKey(type, color1, color2, height);
		
		result = findCached(key);
		if (result==null)
		{
			switch(type)
			{
				case PATTERN_FILL: result = new GradientShader(key, height, color1, color2); break;
				default:	break;
			}
			
			if(result!=null)
				storeCached(result);			
		}
		return result;
	}
	
	private static final CachedShader findCached(long key)
	{
		CachedShader result=null;
		// Probes the newest slot first, then wraps round from the oldest. result is reset after
		// each miss, so an empty ring or no match returns null.
		for (int i=0; i<CACHE_CAPACITY; i++)
		{
			int index = (cacheIndex + i) % CACHE_CAPACITY;
			WeakReference ref = cacheSlots[index];
			if(ref!=null)
			{
			  result = (CachedShader)ref.get();
			  if (result != null && result.getKey() == key)
			  	break;
			}
			result = null;
		}
		return result;
	}
	
	/**
	 * Strokes lines of the given width in an 8 by 8 space; PATTERN_FILL and unknown types draw
	 * nothing.
	 */
	public static final void drawPattern(CanvasPainter helper, int type, int width)
	{
		ShapeRenderer renderer = new ShapeRenderer(helper, true);

		StrokeSettings stroke = new StrokeSettings();
		stroke.setWidth(width);
		
		stroke.setStrokeStyle(renderer.getPen(1));
		
		switch(type)
		{
			case PATTERN_HORIZONTAL : 
				renderer.drawLine(0.0, 4.0, 8.0, 4.0, stroke);
				break;
			case PATTERN_VERTICAL : 
				renderer.drawLine(4.0, 0.0, 4.0, 8.0, stroke);
				break;
			case PATTERN_DIAGONAL_DOWN : 
				renderer.drawLine(0.0, 0.0, 8.0, 8.0, stroke);
				break;
			case PATTERN_DIAGONAL_UP : 
				renderer.drawLine(0.0, 7.0, 7.0, 0.0, stroke);
				break;
			case PATTERN_CROSS : 
				renderer.drawLine(0.0, 4.0, 8.0, 4.0, stroke);
				renderer.drawLine(4.0, 0.0, 4.0, 8.0, stroke);
				break;
			case PATTERN_DIAGONAL_CROSS : 
				renderer.drawLine(0.0, 0.0, 8.0, 8.0, stroke);
				renderer.drawLine(0.0, 7.0, 7.0, 0.0, stroke);
				break;
		}
	}
	
	private static final void storeCached(CachedShader shader)
	{
		// Advancing before writing puts the first store in slot 1, and the sixth store overwrites
		// that first entry.
		cacheIndex++;
		if(cacheIndex>=CACHE_CAPACITY)
			cacheIndex=0;
		cacheSlots[cacheIndex]= new WeakReference(shader);
	}
	
	/**
	 * Mixes all four arguments in long arithmetic. For example, type 6, both colors 0 and height
	 * 10 step through 37, 1073 and 18241, ending at 237133 + 10 = 237143.
	 */
	private static final long computeKey(int type, int color1, int color2, int height)
	{
		long l = 31L;
		l = 1 * l + type;
		l = l * 29L + color1;
		l = l * 17L + color2;
		l = l * 13L + height;
		return l;
	}
	
	
	/**
	 * A cache hit is cast to PatternShader. PATTERN_FILL and unknown types return null and are not
	 * stored.
	 */
	public static final PatternShader getPatternShader(int type, int width)
	{
		PatternShader result;
		long key = hashKey(type, width);
		CachedShader shader = findCached(key);
		if (shader != null)
		{
			result = (PatternShader) shader;
		}
		else
		{
			switch (type)
			{
			default:
				break;
			case PATTERN_HORIZONTAL:
			case PATTERN_VERTICAL:
			case PATTERN_DIAGONAL_DOWN:
			case PATTERN_DIAGONAL_UP:
			case PATTERN_CROSS:
			case PATTERN_DIAGONAL_CROSS:
				shader = new PatternShader(key, type, width);
			}
			if (shader != null)
				storeCached(shader);
			result = (PatternShader) shader;
		}
		return result;
	}
}
