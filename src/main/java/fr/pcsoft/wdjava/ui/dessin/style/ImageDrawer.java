package fr.pcsoft.wdjava.ui.dessin.style;

/**
 * Contexte de dessin d'une image : fabrique des stylos et brosses, et opérations de dessin sur l'image.
 */
public interface ImageDrawer
{
	/**
	 * Factory only: nothing is drawn until the returned pen or fill is applied to the Paint.
	 */
	StrokeDefinition createStroke( double width, DashType dashType, StrokeCap cap, StrokeJoin join );

	FillDefinition createColorFill( int color, int alpha );

	/** Trace le cadre de l'image de la couleur et de l'épaisseur données. */
	boolean setStroke( int color, double width );

	/** Remplit la zone de même couleur autour du point (x, y). */
	boolean setFill( int color, int x, int y );

	/** Dessine une autre image sur l'image (opacité 0..255). */
	boolean setImage( ImageSource image, int alpha );
}
