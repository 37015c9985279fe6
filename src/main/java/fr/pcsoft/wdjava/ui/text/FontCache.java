/*
 * Converts font sizes between logical and physical units and shares TextFont instances through
 * weak references. Fonts are keyed on name, rounded size and style. getFont feeds getCachedFont,
 * which builds a font only when none is live for the key. getFontWithFlags sends the unmasked case
 * there and builds other styles directly.
 */
package fr.pcsoft.wdjava.ui.text;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.champs.Champ;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public class FontCache
{
  public final static HashMap<Integer, WeakReference<TextFont>> fontMap = new HashMap<Integer,WeakReference<TextFont>>(10);

	public final static float toLogicalPixels(int key, Champ caller)
	{
		// For example, 9 gives round(12.0) = 12, doubled to 24 in the physical display unit.
		float result = Math.round(key * 1.3333334F);
		

		// unité d'affichage physique : taille doublée
		if ((caller != null && caller.getDisplayUnitWL() == 1) || (caller == null && !WDProjet.getInstance().isUniteAffichageLogique()))
			result *= 2;
		
		return result;
	}

	public final static int toPhysicalPixels(float value, Champ caller)
	{
		// For example, 25 gives round(18.75) = 19, halved to 9.5 and truncated to 9 by the cast.
		float result = Math.round(0.75F * value);

		// unité d'affichage physique : taille divisée par deux
		if ((caller != null && caller.getDisplayUnitWL() == 1) || (caller == null && !WDProjet.getInstance().isUniteAffichageLogique()))
			result /= 2;

		return (int) result;
	}

	public final static TextFont getFont(String name, float size, int style)
	{
		return getCachedFont(name, Math.round(size), style);
	}
	
	private final static TextFont getCachedFont(String name, int sizeInt, int style)
	{
		TextFont result=null;
		// name must be non-null, since its hashCode is taken.
		int nKey = name.hashCode() ^ (sizeInt<<8) ^ style;
		WeakReference<TextFont> value = fontMap.get(nKey);

		if(value!=null)
			result =  value.get();

		if (result == null)
		{
			result = new TextFont(name, style, sizeInt);
			fontMap.put(nKey, new WeakReference<TextFont>(result));
			int nbFont = fontMap.size();
			// The sweep runs only when the map size after the insert is a multiple of 5. It
			// removes through the iterator, so the loop does not break its own iteration.
			if(nbFont%5==0)
			{
				// pour faire le ménage dans le cache : retire les entrées dont la fonte a été libérée
				Iterator<Integer> keys=fontMap.keySet().iterator();
				while(keys.hasNext())
				{
					int elem = keys.next();
					WeakReference<TextFont> fontRef = fontMap.get(elem);
					if(fontRef.get()==null)
					{
						keys.remove();
					}
				}
			}
		}
		return result;
	}
	

	public final static TextStyle getFontWithFlags(final String fontName,final float size,int style,int maxMask)
	{
		TextStyle result;
		// A mask of 0 yields null, and a mask other than 0 or 63 gets a new, uncached style.
		if(maxMask==0)
		{
			result = null;
		}
		else if(maxMask==63)
		{
			// pas de flag ignoré => version de base
			result = FontCache.getFont(fontName, size, style);
		}
		else
			result = new MaskedTextStyle(fontName, size, (style&TextStyle.STYLE_BOLD)>0, (style&TextStyle.STYLE_ITALIC)>0, (style&TextStyle.STYLE_UNDERLINE)>0, (style&TextStyle.STYLE_STRIKE)>0, maxMask);
		
		return result;
	}
}
