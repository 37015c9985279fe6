/*
 * Maps each recognised SVG attribute name to the kind of value it takes. SvgParser.readAttributes
 * looks a name up with fromName and switches on kind to pick the reader and the setter. Every
 * STYLE attribute goes to readStyle, except style itself, whose declarations are read after the
 * other attributes.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Attributs SVG reconnus, avec la forme de leur valeur. Le nom d'une constante est celui de l'attribut,
 * un tiret y devenant un souligné (stroke-width : stroke_width).
 */
enum Attribute
{
	/**
	 * Order matters: readAttributes stores the rect attributes x to ry at their ordinals 0 to 5,
	 * and AttributeIndex is indexed by ordinal.
	 */
	x(Attribute.LENGTH), y(Attribute.LENGTH), width(Attribute.LENGTH), height(Attribute.LENGTH),
	rx(Attribute.LENGTH), ry(Attribute.LENGTH), cx(Attribute.LENGTH), cy(Attribute.LENGTH), r(Attribute.LENGTH),
	x1(Attribute.LENGTH), y1(Attribute.LENGTH), x2(Attribute.LENGTH), y2(Attribute.LENGTH),
	fx(Attribute.LENGTH), fy(Attribute.LENGTH),
	offset(Attribute.FLOAT), pathLength(Attribute.FLOAT),
	version(Attribute.STRING), href(Attribute.STRING), gradientUnits(Attribute.STRING), spreadMethod(Attribute.STRING),
	viewBox(Attribute.RECT),
	d(Attribute.PATH),
	points(Attribute.POINTS),
	transform(Attribute.TRANSFORM), gradientTransform(Attribute.TRANSFORM),
	id(Attribute.ID),
	style(Attribute.STYLE), fill(Attribute.STYLE), fill_opacity(Attribute.STYLE), fill_rule(Attribute.STYLE),
	stroke(Attribute.STYLE), stroke_width(Attribute.STYLE), stroke_opacity(Attribute.STYLE),
	stroke_linecap(Attribute.STYLE), stroke_linejoin(Attribute.STYLE), stroke_miterlimit(Attribute.STYLE),
	stroke_dasharray(Attribute.STYLE), stroke_dashoffset(Attribute.STYLE), opacity(Attribute.STYLE),
	stop_color(Attribute.STYLE), stop_opacity(Attribute.STYLE), display(Attribute.STYLE), visibility(Attribute.STYLE),
	clip_path(Attribute.STYLE), color(Attribute.STYLE);

	/**
	 * These are compile-time constants, so the constant arguments above may name them before their
	 * declaration.
	 */
	static final int LENGTH = 1;
	static final int FLOAT = 2;
	static final int STRING = 3;
	static final int RECT = 4;
	static final int PATH = 5;
	static final int POINTS = 6;
	static final int TRANSFORM = 7;
	static final int ID = 8;
	static final int STYLE = 9;

	final int kind;

	Attribute(int kind)
	{
		this.kind = kind;
	}

	/** L'attribut de ce nom SVG, null s'il n'est pas reconnu. */
	static Attribute fromName(String name)
	{
		try
		{
			// "stroke-width" becomes stroke_width. The lookup is case-sensitive, and an unknown
			// name makes valueOf throw, which gives null.
			return valueOf(name.replace('-', '_'));
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}
}
