package fr.pcsoft.wdjava.ui.dessin.style;

import android.graphics.Bitmap;

import java.util.LinkedList;
import java.util.Queue;

/**
 * <pre>
 * Remplisseur de surfaces utilisant le Scanline Floodfill.
 * </pre>
 */
public class ScanlineFloodFiller extends FloodFiller
{

	private int[] tolerance = new int[] {
			0, 0, 0
	};		// Degré de tolérance par couleur.
	private int width = 0;							// Largeur de l'image.
	private int height = 0;							// Hauteur de l'image.
	private int[] pixels = null;					// Les pixels de l'image.
	private int fillColor = 0;						// La couleur du remplissage.
	private int[] seedRgb = new int[] {
			0, 0, 0
	};			// Les couleurs du pixel de départ.

	private boolean[] visited; // Mémorisation des pixels déjà traités
	private Queue<Span> spanQueue; // Files de traitement

	/**
	 * Signifie que la couleur du pixel correspond à la couleur de la surface à remplire (€ [<code>seedRgb</code> - <code>tolerance</code> ...
	 * <code>seedRgb</code> + <code>tolerance</code>]).
	 * 
	 * @param index
	 *            - L'indice du pixel à vérifier.
	 * @return <code>true</code> si le pixel correspond à la zone à remplire, <code>false</code> sinon.
	 */
	private final boolean isWithinTolerance( int index )
	{
		int red = ( pixels[index] >>> 16 ) & 0xFF;
		int green = ( pixels[index] >>> 8 ) & 0xFF;
		int blue = pixels[index] & 0xFF;

		return ( red >= ( seedRgb[0] - tolerance[0] ) && red <= ( seedRgb[0] + tolerance[0] ) && green >= ( seedRgb[1] - tolerance[1] )
				&& green <= ( seedRgb[1] + tolerance[1] ) && blue >= ( seedRgb[2] - tolerance[2] ) && blue <= ( seedRgb[2] + tolerance[2] ) );
	}

	protected void fillSpan( int x , int y )
	{
		// On regarde à gauche
		int lx;
		int index = ( width * y + x );
		for( lx = x; true; )
		{
			pixels[index] = fillColor;
			visited[index] = true;

			lx--;
			index--;

			if( lx < 0 || visited[index] || !isWithinTolerance( index ) )
				break;
		}

		// On regarde à droite
		int rx;
		index = ( width * y + x );
		for( rx = x; true; )
		{
			// On remplit
			pixels[index] = fillColor;
			visited[index] = true;

			rx++;
			index++;

			if( rx >= width || visited[index] || !isWithinTolerance( index ) )
				break;
		}

		// On ajoute le span dans la file.
		Span newSpan = new Span(lx + 1, rx - 1, y);
		spanQueue.offer( newSpan );
	}
	
	@Override
	public final void fill( Bitmap image , int x , int y , int color )
	{
		width = image.getWidth();
		height = image.getHeight();
		fillColor = color;
		pixels = new int[width * height];
		image.getPixels( pixels , 0 , width , 0 , 0 , width , height );

		this.visited = new boolean[pixels.length];
		this.spanQueue = new LinkedList<Span>();

		int modelRgb = pixels[( width * y ) + x];

		// On mémorise la couleur à remplire
		seedRgb[0] = ( ( modelRgb >> 16 ) & 0xFF );
		seedRgb[1] = ( ( modelRgb >> 8 ) & 0xFF );
		seedRgb[2] = ( ( modelRgb ) & 0xFF );

		// On remplit la première ligne
		fillSpan( x , y );

		Span span;
		int aboveIndex , belowIndex;
		while( spanQueue.size() > 0 )
		{
			span = spanQueue.remove();
			belowIndex = ( width * ( span.y + 1 ) ) + span.x1;
			aboveIndex = ( width * ( span.y - 1 ) ) + span.x1;
			int aboveY = span.y - 1;
			int belowY = span.y + 1;

			// Lignes au dessus et au dessous
			for( int i = span.x1; i <= span.x2; i++ )
			{
				if( span.y > 0 && !visited[aboveIndex] && isWithinTolerance( aboveIndex ) )
					// On verifie si la ligne au dessus est dans la tolérance
					fillSpan( i , aboveY );

				if( span.y < height - 1 && !visited[belowIndex] && isWithinTolerance( belowIndex ) )
					// On verifie si la ligne au dessous est dans la tolérance
					fillSpan( i , belowY );

				belowIndex++;
				aboveIndex++;
			}
		}

		image.setPixels( pixels , 0 , width , 0 , 0 , width , height );
	}

}
