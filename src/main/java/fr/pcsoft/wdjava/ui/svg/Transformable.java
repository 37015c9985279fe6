package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

/**
 * Elément qui porte une matrice de transformation (attributs transform, gradientTransform).
 */
interface Transformable
{
	void setTransform(Matrix transform);

	/**
	 * Returns null when there is no transform; callers check for it.
	 */
	Matrix getTransform();
}
