/*
 * Stores the Matrix passed to setTransform by reference and returns it from getTransform; reset
 * runs the parent reset, then nulls it.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

class TransformNode extends BaseElement implements Transformable
{
	private Matrix transform;

	@Override
	public void setTransform(Matrix m) {
		transform = m;
	}

	@Override
	public void reset() {
		super.reset();
		transform = null;
	}

	@Override
	public Matrix getTransform() {
		return transform;
	}
}
