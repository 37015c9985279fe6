/*
 * Wraps an Android Typeface with a font name, an integer size and style bits, and applies them to
 * a Paint, a TextView or a RemoteViews. The constructor asks resolveTypeface, which tries a system
 * family chosen by name prefix and SDK level and then ResourceStore, and otherwise falls back to
 * the default typeface for the style. Instances are shared through FontCache, so withSize and
 * withStyle return cached variants instead of changing this one. A fifteen-entry string table
 * filled at class load supplies the prefixes, family names and RemoteViews method names.
 */
package fr.pcsoft.wdjava.ui.text;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.annotation.AndroidApiLevel;
import fr.pcsoft.wdjava.core.ressources.ResourceStore;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.core.util.SystemInfo;
import fr.pcsoft.wdjava.ui.widgets.DensityUtil;

public class TextFont implements TextStyle
{
  public Typeface typeface;
	
  private int fontSize;
  private String fontName;
  /**
   * Mask of TextStyle.STYLE_* bits; only bold and italic influence the typeface.
   */
  private int  styleFlags;
  
  private static final String[] stringTable = new String[15];
  /**
   * All fifteen entries are filled at class load, each passed through encodeChars and then
   * decodeString.
   */
  static
  {
		// Obfuscation des String 
	  stringTable[0] = decodeString(encodeChars(""));
	  stringTable[1] = decodeString(encodeChars(""));
	  stringTable[2] = decodeString(encodeChars(""));
	  stringTable[3] = decodeString(encodeChars(""));
	  stringTable[4] = decodeString(encodeChars(""));
	  stringTable[5] = decodeString(encodeChars(""));
    stringTable[6] = decodeString(encodeChars(""));
    stringTable[7] = decodeString(encodeChars(""));
	  stringTable[8] = decodeString(encodeChars(""));
    stringTable[9] = decodeString(encodeChars(""));
    stringTable[10] = decodeString(encodeChars(""));
    stringTable[11] = decodeString(encodeChars(""));
    stringTable[12] = decodeString(encodeChars(""));
    stringTable[13] = decodeString(encodeChars(""));
    stringTable[14] = decodeString(encodeChars(""));
 }

  
	private static TextFont defaultFont=null;
  
	public TextFont(String fontName,int style,int size)
	{
		// Android's Typeface.BOLD and ITALIC are 1 and 2, so the sum is BOLD_ITALIC when both are
		// set.
		int tfStyle = 0;
		this.fontName = fontName;
		this.styleFlags = style;
		this.fontSize = size;
		
		if(isBold())
			tfStyle = Typeface.BOLD;
		if(isItalic())
			tfStyle += Typeface.ITALIC;
			
		if(!StringUtils.isEmpty(this.fontName))
			typeface = resolveTypeface(this.fontName, tfStyle);
		
		if(typeface == null)
		{
			// Pour loader l'attribut bold/italic
			typeface = Typeface.defaultFromStyle(tfStyle);
		}
	}
	
	/**
	 * Lower-cases the name and tests it against prefixes from the table. The second group is
	 * checked even after the first matched, and sets a family only on newer SDK levels. When no
	 * family is chosen, or Typeface.create returns null, the original name goes to
	 * ResourceStore.loadTypeface.
	 */
	public final static Typeface resolveTypeface(String name, int style)
  {
  	String strFontFamily = null;
  	
  	String lcName = name.toLowerCase();
  	if(lcName.startsWith(stringTable[12]))
  	{
    	if(lcName.startsWith(stringTable[0]))
    		strFontFamily = stringTable[7];
    	else if(lcName.startsWith(stringTable[2]))
    		strFontFamily = stringTable[10];
    	else
    		strFontFamily = stringTable[4];
  	}
  	if(lcName.startsWith(stringTable[8]))
  	{
    	int androidVersion = SystemInfo.getSdkVersion();
    	if (androidVersion>=AndroidApiLevel.ICE_CREAM_SANDWICH.getNumero()) // Android ICS
    	{
    		if(lcName.startsWith(stringTable[11]))
    		{
    			if (androidVersion>=AndroidApiLevel.JELLY_BEAN.getNumero()) // Android JB
    				strFontFamily = stringTable[9];
    		}
    		else if(lcName.startsWith(stringTable[5]) )
    		{
    			if (androidVersion>=AndroidApiLevel.JELLY_BEAN.getNumero()) // Android JB
    				strFontFamily = stringTable[1];
    		}
    		else if(lcName.startsWith(stringTable[3]) )
    		{
    			if (androidVersion>=AndroidApiLevel.JELLY_BEAN_MR1.getNumero()) // Android JB
    				strFontFamily = stringTable[6];
    		}
    		else
    			strFontFamily = stringTable[4];
    	}
  	}
 		
  	Typeface result = null;
  	
  	if(!StringUtils.isEmpty(strFontFamily))
  	{
  		result = Typeface.create(strFontFamily, style);
  		if(result!=null)
  			return result;
  	}
  	 	
		result = ResourceStore.loadTypeface(name);
		return result;
  	
  }
  
 	/**
 	 * A lazily created shared font with no name, size 10 and no style, which is not stored in
 	 * FontCache.
 	 */
 	public static TextFont getDefault()
	{
		if(null == defaultFont)
			defaultFont = new TextFont("",0,10);
		
		return defaultFont;
	}

 	/**
 	 * Obfuscation des String
 	 */
 	private static String decodeString(char[] content)
 	{
 		// XORs each char in place with a key that cycles every five positions, then interns the
 		// result.
 		int len = content.length;
 		for(int i=0;len>i;i++)
 		{
 			char c= content[i];
 			char d;
 			switch (i % 5)
		    {
		      case 0: d=69; break;
		      case 1: d=106; break;
		      case 2: d=67; break;
		      case 3: d=2; break;
		      default:
		      d=101; break;
		    }
 			content[i]= (char)(c ^ d);
 		}
 		return (new String(content)).intern();
 	}

	/**
	 * Only a one-character input is XORed with 0x65; any other length comes back unchanged.
	 */
	private static char[] encodeChars(String text)
  {
    char[] chars = text.toCharArray();
    if (chars.length == 1)
      chars[0] ^= 0x65;
    return chars;
  }
  
  public final Typeface getTypeface()
  {
    return this.typeface;
  }

	@Override
	public final boolean isUnderline()
	{
		return ((styleFlags & TextStyle.STYLE_UNDERLINE) == TextStyle.STYLE_UNDERLINE);
	}	
	
	@Override
	public final boolean isBold()
	{
		return ((styleFlags & TextStyle.STYLE_BOLD) == TextStyle.STYLE_BOLD);
	}
	
	@Override
	public final boolean isItalic()
	{
		return ((styleFlags & TextStyle.STYLE_ITALIC) == TextStyle.STYLE_ITALIC);
	}
	
	@Override
	public final boolean isStrikeThrough()
	{
		return ((styleFlags & TextStyle.STYLE_STRIKE) == TextStyle.STYLE_STRIKE);
	}
  
	@Override
	public final boolean isPartial()
  {
  	return false;
  }
  
  /**
   * A null paint is replaced by a new one; a paint that is passed in is restyled by applyToPaint.
   * The width is rounded up, so 42.3 gives 43.
   */
  public final int measureWidth(String text, Paint paint)
  {
  	if(paint==null)
  		paint = new Paint();
  	this.applyToPaint(paint);
  	return (int) Math.ceil(paint.measureText(text));
  } 
  
	/**
	 * Uses the TextView's own paint, which this call restyles; any other view gets a new Paint.
	 */
	public final int measureWidth(String text, View textView)
	{
		Paint paint = null;
		if (textView instanceof TextView)
			paint = ((TextView) textView).getPaint();

		return measureWidth(text, paint);
	}
	 
  /**
   * Renvoie une TextFont dont la taille a été modifiée selon le paramètre
   */
  public TextFont withSize(float size)
  {
  	// A float equal to the int size returns this. Otherwise FontCache rounds it, so 12.4 looks up
  	// size 12 with the same name and style.
  	return (size!=fontSize) ? FontCache.getFont(fontName, size, styleFlags):this;
  }
  
	/**
	 * Renvoie une TextFont dont le style a été modifié selon le paramètre
	 */
  public TextFont withStyle(int style)
  {
  	return (style!=styleFlags) ? FontCache.getFont(fontName, fontSize, style):this;  	
  }
	
	public final void applyToPaint(Paint paint)
  {
  	Typeface tf = getTypeface();
  	paint.setTypeface(tf);
  	
  	int bitmapToMimic = tf.getStyle();
  	int style = 0;
  	
  	if (isBold())
  		style += Typeface.BOLD;
  	
  	if (isItalic())
  		style += Typeface.ITALIC;
  	
  	// simule uniquement les attributs que la typeface ne fournit pas
  	style = ~bitmapToMimic & style;
  	
  	// For example, bold and italic requested on a bold-only typeface give 3 & ~1 = 2, so only
  	// italic is faked, through a -0.25 skew.
  	paint.setFakeBoldText((style & Typeface.BOLD) != 0);
    paint.setTextSkewX((style & Typeface.ITALIC) != 0 ? -0.25f : 0);
    
    paint.setUnderlineText(isUnderline());
  	paint.setStrikeThruText(isStrikeThrough());
  		
  	// 2 is the value of TypedValue.COMPLEX_UNIT_SP, which PatternShader passes by name to
  	// DensityUtil.toPixels.
  	paint.setTextSize(DensityUtil.toPixels(getSize(), 2));
  }

	/**
	 * RemoteViews setFloat and setInt call view methods named by table entries 14 and 13, passing
	 * the size and a mask of strike-through and underline flags.
	 */
	public final void applyToRemoteViews(RemoteViews widgetView, int idWidgetView)
	{
		widgetView.setFloat(idWidgetView, stringTable[14], getSize());
		
		int paintFlags = 0;
		if(isStrikeThrough())
			paintFlags |= Paint.STRIKE_THRU_TEXT_FLAG;
		if(isUnderline())
			paintFlags |= Paint.UNDERLINE_TEXT_FLAG;
		widgetView.setInt(idWidgetView, stringTable[13], paintFlags);
	}
  
  
  public final void applyToTextView(TextView textView)
  {
  	// Passing the style lets TextView synthesize bold or italic that the typeface lacks.
  	textView.setTypeface(getTypeface(),(isBold() ? Typeface.BOLD : 0) + (isItalic() ? Typeface.ITALIC : 0));
    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getSize());

    // Each flag is set or cleared, so decoration from a previous font is removed. The flags are
    // written only when the result differs.
    int flags = textView.getPaintFlags();
    if(isStrikeThrough())
    	flags |= Paint.STRIKE_THRU_TEXT_FLAG;
    else
    	flags &= ~Paint.STRIKE_THRU_TEXT_FLAG;
    
	if(isUnderline())
		flags |= Paint.UNDERLINE_TEXT_FLAG;
    else
    	flags &= ~Paint.UNDERLINE_TEXT_FLAG;
    
    if(textView.getPaintFlags()!= flags)
    	textView.setPaintFlags(flags);

  }
  
	@Override
	public final int getSize()
	{
		return fontSize;
	}
	
	@Override
	public final int getStyleFlags()
	{
		return styleFlags;
	}
	
	@Override
	public final String getName()
	{
		return fontName;
	}
}
