package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.ui.dessin.style.StrokeCap;
import fr.pcsoft.wdjava.ui.dessin.style.StrokeJoin;

/**
 * Propriétés de présentation d'un élément (attributs fill, stroke, opacity... et attribut style).
 * Une propriété non renseignée (UNSET, NaN ou null) est héritée du parent ou prend sa valeur initiale.
 */
final class PaintProperties
{
	/**
	 * Kinds for fillKind and strokeKind. UNSET is 0, so a new object starts unset without
	 * initialisation.
	 */
	static final int UNSET = 0;
	static final int NONE = 1;
	static final int COLOR = 2;
	static final int URL = 3;
	static final int CURRENT_COLOR = 4;

	int fillKind = UNSET;
	int fillColor;
	String fillUrl;
	/**
	 * NaN marks an unset float, since 0 is a valid opacity or width.
	 */
	float fillOpacity = Float.NaN;
	Boolean evenOdd;

	int strokeKind = UNSET;
	int strokeColor;
	String strokeUrl;
	float strokeOpacity = Float.NaN;
	float strokeWidth = Float.NaN;
	float miterLimit = Float.NaN;
	StrokeCap lineCap;
	StrokeJoin lineJoin;
	/**
	 * null is unset; an empty array is an explicit none.
	 */
	float[] dashes;
	float dashOffset = Float.NaN;

	Integer color;
	Boolean visible;

	// Non hérités.
	float opacity = Float.NaN;
	/**
	 * Set from display: none.
	 */
	boolean hidden = false;
	Integer stopColor;
	float stopOpacity = Float.NaN;
	String clipUrl;
}
