/*
 * Base of the SVG shapes. setProperty sends both length and number attributes to the apply
 * overloads. These overloads, like the Path one that the parser calls for d, only log the
 * attribute until a subclass overrides them. The shape also keeps its transform matrix, which
 * reset drops after the children.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;
import android.graphics.Path;

/**
 * Forme SVG (chemin, ellipse, ligne, polyligne) : ses attributs géométriques arrivent par apply.
 */
abstract class SvgObject extends BaseElement implements PaintHolder, Transformable
{
	private Matrix transform;

	public void apply(Attribute attribute, Length value) throws ParseException
	{
		ignore(attribute);
	}

	public void apply(Attribute attribute, Path value) throws ParseException
	{
		ignore(attribute);
	}

	public void apply(Attribute attribute, float value) throws ParseException
	{
		ignore(attribute);
	}

	@Override
	public void setProperty(Attribute attribute, Length length) throws ParseException
	{
		apply(attribute, length);
	}

	@Override
	public void setProperty(Attribute attribute, float value) throws ParseException
	{
		apply(attribute, value);
	}

	@Override
	public void setTransform(Matrix transform)
	{
		this.transform = transform;
	}

	@Override
	public Matrix getTransform()
	{
		return transform;
	}

	public void release()
	{
		transform = null;
	}

	@Override
	public void reset()
	{
		super.reset();
		release();
	}
}
