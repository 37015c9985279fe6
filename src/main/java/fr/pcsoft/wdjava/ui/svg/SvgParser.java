/*
 * Reads an SVG stream with an XML pull parser into an SvgImage. readDocument walks the tags with a
 * stack of open containers, and createElement picks the model class for each tag. readAttributes
 * converts every attribute with the readers below (lengths, numbers, view box, transform, path
 * data, colours, style properties) and hands it to the element's setters. The parser keeps the
 * pull parser and the image being built in fields, so one instance reads one stream at a time. On
 * any error the partial image is reset and the error is thrown as a ParseException.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import fr.pcsoft.wdjava.ui.dessin.style.StrokeCap;
import fr.pcsoft.wdjava.ui.dessin.style.StrokeJoin;

/**
 * Lecteur d'un document SVG : construit le modèle du document (Viewport, groupes, formes, dégradés) par ses setters.
 * Eléments lus : svg, g, defs, clipPath, use, path, rect (un chemin), circle et ellipse, line, polyline, polygon,
 * linearGradient, radialGradient, stop ; title et desc de la racine. Les autres éléments sont sautés avec leur contenu.
 */
public final class SvgParser
{
	private XmlPullParser xml;
	private SvgImage image;

	public SvgParser()
	{
	}

	public SvgImage parse(InputStream stream, int flags) throws ParseException
	{
		image = new SvgImage();
		try
		{
			xml = Xml.newPullParser();
			// With namespaces on, getName gives the local name, so a prefixed svg:rect still
			// matches the tags in createElement.
			xml.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			xml.setInput(stream, null);
			readDocument();
			if (image.getRoot() == null)
			{
				// This exception is caught by the handler below, so the document is reset in this
				// case too.
				throw new ParseException("SVG: no svg element");
			}
			return image;
		}
		catch (XmlPullParserException e)
		{
			// Frees what was built before the error, so no half-read tree stays attached.
			image.reset();
			throw new ParseException("SVG: " + e.getMessage(), e);
		}
		catch (IOException e)
		{
			image.reset();
			throw new ParseException("SVG: " + e.getMessage(), e);
		}
		catch (ParseException e)
		{
			image.reset();
			throw e;
		}
	}

	public void release()
	{
		// parse sets both fields again, so the parser can still be reused afterwards.
		xml = null;
		image = null;
	}

	private void readDocument() throws XmlPullParserException, IOException, ParseException
	{
		// Holds the containers whose tags are still open. The top is the container of current and
		// is popped when current's end tag arrives.
		ArrayDeque<Container> stack = new ArrayDeque<>();
		Container current = image;
		// Depth inside an unknown element. While it is above 0, every start tag only deepens it
		// and every end tag lowers it, so the unknown element and all its content are passed over.
		// For example, <foo><rect/></foo> counts 1, 2, 1, 0.
		int skipped = 0;
		for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next())
		{
			if (event == XmlPullParser.START_TAG)
			{
				if (skipped > 0)
				{
					skipped++;
					continue;
				}
				String tag = xml.getName();
				// title and desc are read only directly under the root. nextText leaves the parser
				// on their end tag, which the loop's next() then passes, so nothing is pushed and
				// no pop is due.
				if (current == image.getRoot() && (tag.equals("title") || tag.equals("desc")))
				{
					String text = xml.nextText();
					if (tag.equals("title"))
					{
						image.setName(text);
					}
					else
					{
						image.setDescription(text);
					}
					continue;
				}
				BaseElement element = createElement(tag);
				if (element == null)
				{
					skipped = 1;
					continue;
				}
				try
				{
					// The element is attached before its attributes are read. A root element also
					// gets the document as its parent, so that self() reaches it.
					image.attachTo(current, element);
					if (current == image)
					{
						element.setContainer(image);
					}
					readAttributes(tag, element);
				}
				catch (ParseException e)
				{
					// Adds the line and the tag to the message and keeps the caught exception as
					// the cause.
					throw new ParseException("SVG: line " + xml.getLineNumber() + ", <" + tag + ">: " + e.getMessage(), e);
				}
				stack.push(current);
				current = element;
			}
			else if (event == XmlPullParser.END_TAG)
			{
				if (skipped > 0)
				{
					skipped--;
				}
				else
				{
					// Only pushed elements reach here, because the end tags of skipped elements
					// and of title and desc never do.
					current = stack.pop();
				}
			}
		}
	}

	private static BaseElement createElement(String tag)
	{
		// rect becomes a path that rectPath builds once its attributes are read. circle and
		// ellipse share one class, and a circle's r is copied to rx and ry. defs and clipPath
		// share ClipNode. null makes readDocument skip the tag together with its content.
		switch (tag)
		{
			case "svg":
				return new Viewport();
			case "g":
				return new TransformNode();
			case "defs":
			case "clipPath":
				return new ClipNode();
			case "use":
				return new LinkedElement();
			case "path":
			case "rect":
				return new PathData();
			case "circle":
			case "ellipse":
				return new RadialGeometry();
			case "line":
				return new LinearGeometry();
			case "polyline":
				return new PointList();
			case "polygon":
				return new ClosedPointList();
			case "linearGradient":
				return new LinearGradientElement();
			case "radialGradient":
				return new RadialGradientElement();
			case "stop":
				return new StopNode();
			default:
				return null;
		}
	}

	private void readAttributes(String tag, BaseElement element) throws ParseException
	{
		// The style attribute is kept and applied after the others, so its declarations override
		// presentation attributes whatever their order in the tag.
		String style = null;
		// For rect, the slots hold x, y, width, height, rx and ry at their Attribute ordinals 0 to
		// 5. The rect path is built from them at the end.
		Length[] rect = tag.equals("rect") ? new Length[6] : null;
		for (int i = 0; i < xml.getAttributeCount(); i++)
		{
			Attribute attribute = Attribute.fromName(xml.getAttributeName(i));
			if (attribute == null)
			{
				// Unknown attribute names are passed over silently, unlike known ones that an
				// element does not use, which ignore logs.
				continue;
			}
			String value = xml.getAttributeValue(i).trim();
			switch (attribute.kind)
			{
				case Attribute.LENGTH:
					Length length = readLength(value);
					if (rect != null)
					{
						int index = attribute.ordinal();
						// Other lengths on a rect, such as cx, are dropped.
						if (index <= Attribute.ry.ordinal())
						{
							rect[index] = length;
						}
					}
					else if (attribute == Attribute.r && element instanceof RadialGeometry)
					{
						element.setLengthAttribute(Attribute.rx, length);
						// A second Length object, so that rx and ry do not share one instance.
						element.setLengthAttribute(Attribute.ry, new Length(length.getValue(), length.getUnit()));
					}
					else
					{
						element.setLengthAttribute(attribute, length);
					}
					break;
				case Attribute.FLOAT:
					// Only offset may be a percentage: "50%" gives 0.5.
					element.setProperty(attribute, readNumber(value, attribute == Attribute.offset));
					break;
				case Attribute.STRING:
					element.setStringAttribute(attribute, value);
					break;
				case Attribute.RECT:
					element.setRectAttribute(attribute, readViewBox(value));
					break;
				case Attribute.PATH:
					// A d attribute on a rect is not used, and elements that are not shapes drop
					// it.
					if (element instanceof SvgObject && rect == null)
					{
						((SvgObject) element).apply(attribute, readPath(value));
					}
					break;
				case Attribute.POINTS:
					PathTokenizer tokenizer = new PathTokenizer(value);
					// Each number is passed on by itself: "10,20 30,40" makes four setProperty
					// calls, with 10, 20, 30 and 40.
					while (!tokenizer.atEnd())
					{
						element.setProperty(attribute, readNext(tokenizer, value));
						tokenizer.skipSpaces();
					}
					break;
				case Attribute.TRANSFORM:
					if (element instanceof Transformable)
					{
						((Transformable) element).setTransform(readTransform(value));
					}
					break;
				case Attribute.ID:
					element.setName(value);
					break;
				default:
					if (attribute == Attribute.style)
					{
						style = value;
					}
					else
					{
						readStyle(element, attribute, value);
					}
			}
		}
		if (style != null)
		{
			// "fill: red; foo: 1" applies fill only. Declarations without a name, unknown names
			// and attributes that are not of kind STYLE, such as x, are left out.
			for (String declaration : style.split(";"))
			{
				int colon = declaration.indexOf(':');
				Attribute attribute = colon > 0 ? Attribute.fromName(declaration.substring(0, colon).trim()) : null;
				if (attribute != null && attribute.kind == Attribute.STYLE && attribute != Attribute.style)
				{
					readStyle(element, attribute, declaration.substring(colon + 1).trim());
				}
			}
		}
		// Runs last, so the rectangle is built from every geometric attribute of the tag.
		if (rect != null)
		{
			((PathData) element).apply(Attribute.d, rectPath(rect));
		}
	}

	// A rect is the path of its (rounded) rectangle; percentages refer to the size of the root's view box.
	private Path rectPath(Length[] box)
	{
		// Gives the reference for percentages along each axis: 10% of a view 200 wide gives x =
		// 20.
		RectF view = image.computeBounds(SvgRenderer.DPI);
		float x = toUserUnits(box[0], view.width());
		float y = toUserUnits(box[1], view.height());
		float width = toUserUnits(box[2], view.width());
		float height = toUserUnits(box[3], view.height());
		// -1 marks a radius that was not given, so that a missing radius can copy the other one.
		float rx = box[4] != null ? toUserUnits(box[4], view.width()) : -1.0F;
		float ry = box[5] != null ? toUserUnits(box[5], view.height()) : -1.0F;
		Path path = new Path();
		// A zero or negative width or height leaves the path empty.
		if (width > 0.0F && height > 0.0F)
		{
			// rx="5" alone gives ry = 5. With neither radius given, both become 0 and a plain
			// rectangle is drawn.
			if (rx < 0.0F)
			{
				rx = Math.max(ry, 0.0F);
			}
			if (ry < 0.0F)
			{
				ry = rx;
			}
			RectF bounds = new RectF(x, y, x + width, y + height);
			if (rx > 0.0F && ry > 0.0F)
			{
				// Radii are limited to half the sides: width 10, height 4 and rx 5 give radii 5
				// and 2.
				path.addRoundRect(bounds, Math.min(rx, width / 2.0F), Math.min(ry, height / 2.0F), Path.Direction.CW);
			}
			else
			{
				path.addRect(bounds, Path.Direction.CW);
			}
		}
		return path;
	}

	private static float toUserUnits(Length length, float reference)
	{
		if (length == null)
		{
			return 0.0F;
		}
		// A missing length counts as 0. A percentage takes that share of the reference, so 50% of
		// 200 is 100, and with reference 0 (stroke widths, dashes) every percentage gives 0. Other
		// units go through toPixels at the renderer's DPI.
		return length.getUnit() == LengthUnit.percent ? length.getValue() * reference / 100.0F : length.toPixels(SvgRenderer.DPI);
	}

	private static ParseException invalid(String value)
	{
		return new ParseException("invalid value \"" + value + "\"");
	}

	private static Length readLength(String value) throws ParseException
	{
		PathTokenizer tokenizer = new PathTokenizer(value);
		Length length = tokenizer.readLength();
		tokenizer.skipSpaces();
		// The whole value must be one length, so "10px 5" is refused.
		if (length == null || !tokenizer.atEnd())
		{
			throw invalid(value);
		}
		return length;
	}

	private static float readNumber(String value, boolean percentAllowed) throws ParseException
	{
		PathTokenizer tokenizer = new PathTokenizer(value);
		float number = tokenizer.readFloat();
		if (percentAllowed && tokenizer.consumeChar('%'))
		{
			number /= 100.0F;
		}
		tokenizer.skipSpaces();
		// A value that yields NaN, or that has text left after the number, is refused.
		if (Float.isNaN(number) || !tokenizer.atEnd())
		{
			throw invalid(value);
		}
		return number;
	}

	private static float readNext(PathTokenizer tokenizer, String value) throws ParseException
	{
		float number = tokenizer.readFloatAfterComma();
		if (Float.isNaN(number))
		{
			throw invalid(value);
		}
		return number;
	}

	private static RectF readViewBox(String value) throws ParseException
	{
		PathTokenizer tokenizer = new PathTokenizer(value);
		float x = readNext(tokenizer, value);
		float y = readNext(tokenizer, value);
		float width = readNext(tokenizer, value);
		float height = readNext(tokenizer, value);
		tokenizer.skipSpaces();
		// "0 0 100 50" gives the rectangle (0,0)-(100,50). A negative width or height, or a fifth
		// number, is refused.
		if (!tokenizer.atEnd() || width < 0.0F || height < 0.0F)
		{
			throw invalid(value);
		}
		return new RectF(x, y, x + width, y + height);
	}

	private static Matrix readTransform(String value) throws ParseException
	{
		Matrix matrix = new Matrix();
		PathTokenizer tokenizer = new PathTokenizer(value);
		// Shared by every function of the list; count tells how many entries the current function
		// filled.
		float[] args = new float[6];
		while (true)
		{
			tokenizer.skipComma();
			if (tokenizer.atEnd())
			{
				return matrix;
			}
			String function = tokenizer.readFunctionName();
			if (function == null)
			{
				throw invalid(value);
			}
			tokenizer.skipSpaces();
			int count = 0;
			// At most six numbers are read. Reading stops at the first thing that is not a number,
			// and the closing parenthesis must follow.
			while (count < 6)
			{
				float number = count == 0 ? tokenizer.readFloat() : tokenizer.readFloatAfterComma();
				if (Float.isNaN(number))
				{
					break;
				}
				args[count++] = number;
				tokenizer.skipSpaces();
			}
			if (!tokenizer.consumeChar(')'))
			{
				throw invalid(value);
			}
			Matrix step = new Matrix();
			// Each function is accepted only with its allowed argument counts: translate(5) means
			// (5, 0) and scale(2) means (2, 2). Any other count or name is refused.
			if (function.equals("matrix") && count == 6)
			{
				// SVG matrix(a b c d e f) fills the rows a c e / b d f / 0 0 1 of the Android
				// matrix.
				step.setValues(new float[]{args[0], args[2], args[4], args[1], args[3], args[5], 0.0F, 0.0F, 1.0F});
			}
			else if (function.equals("translate") && (count == 1 || count == 2))
			{
				step.setTranslate(args[0], count == 2 ? args[1] : 0.0F);
			}
			else if (function.equals("scale") && (count == 1 || count == 2))
			{
				step.setScale(args[0], count == 2 ? args[1] : args[0]);
			}
			else if (function.equals("rotate") && (count == 1 || count == 3))
			{
				// rotate(a) turns about (0,0), and rotate(a cx cy) turns about (cx, cy).
				step.setRotate(args[0], count == 3 ? args[1] : 0.0F, count == 3 ? args[2] : 0.0F);
			}
			else if (function.equals("skewX") && count == 1)
			{
				// Skew angles are in degrees: skewX(45) gives a shear factor of tan 45° = 1.
				step.setSkew((float) Math.tan(Math.toRadians(args[0])), 0.0F);
			}
			else if (function.equals("skewY") && count == 1)
			{
				step.setSkew(0.0F, (float) Math.tan(Math.toRadians(args[0])));
			}
			else
			{
				throw invalid(value);
			}
			// preConcat makes the rightmost function act on points first: translate(10,0) scale(2)
			// maps (1,0) to (12,0).
			matrix.preConcat(step);
		}
	}

	static Path readPath(String value) throws ParseException
	{
		Path path = new Path();
		PathTokenizer tokenizer = new PathTokenizer(value);
		// Current point, start of the current subpath (used by close) and last control point (used
		// by the smooth commands).
		float x = 0.0F, y = 0.0F, startX = 0.0F, startY = 0.0F, controlX = 0.0F, controlY = 0.0F;
		char command = 0;
		char previous = 0;
		// Arguments of one command; an arc needs the most, seven.
		float[] a = new float[7];
		while (!tokenizer.atEnd())
		{
			// Numbers without a letter repeat the last command. They are refused before any
			// command and after a close, which takes no numbers.
			if (tokenizer.atLetter())
			{
				command = (char) tokenizer.nextChar();
			}
			else if (command == 0 || command == PathData.CLOSE || command == PathData.CLOSE_REL)
			{
				throw invalid(value);
			}
			boolean relative = Character.isLowerCase(command);
			char type = Character.toUpperCase(command);
			// Number of values the command takes, for example 6 for CUBIC_TO and 7 for ARC_TO. An
			// unknown letter is refused.
			int count;
			switch (type)
			{
				case PathData.CLOSE:
					count = 0;
					break;
				case PathData.HORIZ_TO:
				case PathData.VERT_TO:
					count = 1;
					break;
				case PathData.MOVE_TO:
				case PathData.LINE_TO:
				case PathData.SMOOTH_QUAD_TO:
					count = 2;
					break;
				case PathData.SMOOTH_CUBIC_TO:
				case PathData.QUAD_TO:
					count = 4;
					break;
				case PathData.CUBIC_TO:
					count = 6;
					break;
				case PathData.ARC_TO:
					count = 7;
					break;
				default:
					throw invalid(value);
			}
			for (int i = 0; i < count; i++)
			{
				// The large-arc and sweep flags come from readBit as a character code, which is
				// negative when no flag is found. Subtracting '0' gives the flag value.
				if (type == PathData.ARC_TO && (i == 3 || i == 4))
				{
					tokenizer.skipComma();
					int flag = tokenizer.readBit();
					if (flag < 0)
					{
						throw invalid(value);
					}
					a[i] = flag - '0';
				}
				else
				{
					a[i] = readNext(tokenizer, value);
				}
			}
			// Relative commands add the current point: after M 10 10, l 5 0 goes to (15, 10).
			float ox = relative ? x : 0.0F;
			float oy = relative ? y : 0.0F;
			switch (type)
			{
				case PathData.MOVE_TO:
					x = ox + a[0];
					y = oy + a[1];
					path.moveTo(x, y);
					startX = x;
					startY = y;
					// Further coordinate pairs are line-tos.
					command = relative ? PathData.LINE_REL : PathData.LINE_TO;
					break;
				case PathData.LINE_TO:
					x = ox + a[0];
					y = oy + a[1];
					path.lineTo(x, y);
					break;
				case PathData.HORIZ_TO:
					x = ox + a[0];
					path.lineTo(x, y);
					break;
				case PathData.VERT_TO:
					y = oy + a[0];
					path.lineTo(x, y);
					break;
				case PathData.CUBIC_TO:
				case PathData.SMOOTH_CUBIC_TO:
				{
					int k = type == PathData.CUBIC_TO ? 2 : 0;
					// The first control point of a smooth cubic mirrors the previous second
					// control point about the current point when the previous command was a cubic.
					// With current point (10,10) and control point (5,5), it is (15,15). Otherwise
					// it is the current point.
					float x1 = type == PathData.CUBIC_TO ? ox + a[0]
						: previous == PathData.CUBIC_TO || previous == PathData.SMOOTH_CUBIC_TO ? 2 * x - controlX : x;
					float y1 = type == PathData.CUBIC_TO ? oy + a[1]
						: previous == PathData.CUBIC_TO || previous == PathData.SMOOTH_CUBIC_TO ? 2 * y - controlY : y;
					controlX = ox + a[k];
					controlY = oy + a[k + 1];
					x = ox + a[k + 2];
					y = oy + a[k + 3];
					path.cubicTo(x1, y1, controlX, controlY, x, y);
					break;
				}
				case PathData.QUAD_TO:
				case PathData.SMOOTH_QUAD_TO:
				{
					boolean smooth = type == PathData.SMOOTH_QUAD_TO;
					boolean reflect = previous == PathData.QUAD_TO || previous == PathData.SMOOTH_QUAD_TO;
					// A smooth quad mirrors the previous control point in the same way. The
					// mirrored point is kept as the control point for a following smooth quad.
					controlX = smooth ? (reflect ? 2 * x - controlX : x) : ox + a[0];
					controlY = smooth ? (reflect ? 2 * y - controlY : y) : oy + a[1];
					x = ox + a[smooth ? 0 : 2];
					y = oy + a[smooth ? 1 : 3];
					path.quadTo(controlX, controlY, x, y);
					break;
				}
				case PathData.ARC_TO:
					// The flags are 0 or 1 in a[3] and a[4]; the endpoint is a[5], a[6].
					arcTo(path, x, y, a[0], a[1], a[2], a[3] != 0.0F, a[4] != 0.0F, ox + a[5], oy + a[6]);
					x = ox + a[5];
					y = oy + a[6];
					break;
				default:
					// Close moves the current point back to the start of the subpath, and a
					// following relative command starts from there.
					path.close();
					x = startX;
					y = startY;
			}
			// Stored in upper case, so both relative and absolute commands count as previous for
			// the smooth reflections.
			previous = type;
			tokenizer.skipSpaces();
		}
		return path;
	}

	// Elliptical arc as cubic Béziers: endpoint to centre parameterisation (SVG 1.1, appendix F.6), then quarter-turn pieces.
	private static void arcTo(Path path, float x1, float y1, float rx, float ry, float angle, boolean largeArc, boolean sweep,
		float x2, float y2)
	{
		// Equal endpoints draw nothing, and a zero radius draws a straight line to the end.
		if (x1 == x2 && y1 == y2)
		{
			return;
		}
		double radiusX = Math.abs(rx);
		double radiusY = Math.abs(ry);
		if (radiusX == 0.0 || radiusY == 0.0)
		{
			path.lineTo(x2, y2);
			return;
		}
		double phi = Math.toRadians(angle % 360.0F);
		double cos = Math.cos(phi);
		double sin = Math.sin(phi);
		double dx = (x1 - x2) / 2.0;
		double dy = (y1 - y2) / 2.0;
		// The half-chord, rotated into the ellipse's axes.
		double px = cos * dx + sin * dy;
		double py = -sin * dx + cos * dy;
		double lambda = px * px / (radiusX * radiusX) + py * py / (radiusY * radiusY);
		// Radii too small to join the points are scaled up by sqrt(lambda) until they just fit. A
		// circle of radius 1 between points 4 apart becomes radius 2.
		if (lambda > 1.0)
		{
			radiusX *= Math.sqrt(lambda);
			radiusY *= Math.sqrt(lambda);
		}
		double rx2 = radiusX * radiusX;
		double ry2 = radiusY * radiusY;
		double denominator = rx2 * py * py + ry2 * px * px;
		// Whether largeArc equals sweep decides on which side of the chord the centre lies. The
		// max keeps rounding from taking the root of a negative number.
		double coefficient = (largeArc == sweep ? -1.0 : 1.0) * Math.sqrt(Math.max(0.0, (rx2 * ry2 - denominator) / denominator));
		double cpx = coefficient * radiusX * py / radiusY;
		double cpy = -coefficient * radiusY * px / radiusX;
		double cx = cos * cpx - sin * cpy + (x1 + x2) / 2.0;
		double cy = sin * cpx + cos * cpy + (y1 + y2) / 2.0;
		// Start angle and sweep of the arc on the unit circle. delta is then made positive when
		// sweep is set and negative when it is not.
		double theta = Math.atan2((py - cpy) / radiusY, (px - cpx) / radiusX);
		double delta = Math.atan2((-py - cpy) / radiusY, (-px - cpx) / radiusX) - theta;
		if (sweep && delta < 0.0)
		{
			delta += 2.0 * Math.PI;
		}
		else if (!sweep && delta > 0.0)
		{
			delta -= 2.0 * Math.PI;
		}
		// One cubic is used per quarter turn or part of one, so delta = π gives 2 pieces. The
		// small epsilon keeps an exact quarter turn at 1 piece despite rounding.
		int segments = Math.max(1, (int) Math.ceil(Math.abs(delta) / (Math.PI / 2.0) - 1e-7));
		double step = delta / segments;
		// Handle length of a cubic that approximates a circular arc of angle step. For a quarter
		// turn, k = 4/3·tan(π/8) ≈ 0.552.
		double k = 4.0 / 3.0 * Math.tan(step / 4.0);
		for (int i = 0; i < segments; i++)
		{
			double c1 = Math.cos(theta), s1 = Math.sin(theta);
			theta += step;
			double c2 = Math.cos(theta), s2 = Math.sin(theta);
			// Control points and end point on the unit circle. They are then scaled by the radii,
			// rotated by the angle and moved to the centre.
			double[] u = {c1 - k * s1, c2 + k * s2, c2};
			double[] v = {s1 + k * c1, s2 - k * c2, s2};
			float[] p = new float[6];
			for (int j = 0; j < 3; j++)
			{
				p[2 * j] = (float) (cx + radiusX * cos * u[j] - radiusY * sin * v[j]);
				p[2 * j + 1] = (float) (cy + radiusX * sin * u[j] + radiusY * cos * v[j]);
			}
			if (i == segments - 1)
			{
				// The last point is set to the exact endpoint, so rounding leaves no gap before
				// the next command.
				p[4] = x2;
				p[5] = y2;
			}
			path.cubicTo(p[0], p[1], p[2], p[3], p[4], p[5]);
		}
	}

	private static PaintProperties paintOf(BaseElement element)
	{
		PaintProperties paint = element.getPaint();
		// Created on first use, so an element with no style property keeps a null paint.
		if (paint == null)
		{
			paint = new PaintProperties();
			element.setPaint(paint);
		}
		return paint;
	}

	private static void readStyle(BaseElement element, Attribute attribute, String value) throws ParseException
	{
		// "inherit" leaves the property unset, which already means inherited.
		if (value.equals("inherit"))
		{
			return;
		}
		PaintProperties paint = paintOf(element);
		switch (attribute)
		{
			case fill:
				paint.fillKind = readPaintKind(value);
				// The colour is read only for a colour paint and the url only for a url paint.
				// "url(#g)" gives kind URL and url "#g".
				if (paint.fillKind == PaintProperties.COLOR)
				{
					paint.fillColor = readColor(value);
				}
				paint.fillUrl = paint.fillKind == PaintProperties.URL ? readUrl(value) : null;
				break;
			case stroke:
				paint.strokeKind = readPaintKind(value);
				if (paint.strokeKind == PaintProperties.COLOR)
				{
					paint.strokeColor = readColor(value);
				}
				paint.strokeUrl = paint.strokeKind == PaintProperties.URL ? readUrl(value) : null;
				break;
			case fill_opacity:
				paint.fillOpacity = readOpacity(value);
				break;
			case stroke_opacity:
				paint.strokeOpacity = readOpacity(value);
				break;
			case opacity:
				paint.opacity = readOpacity(value);
				break;
			case stop_opacity:
				paint.stopOpacity = readOpacity(value);
				break;
			case fill_rule:
				// Any other value, including nonzero, gives false.
				paint.evenOdd = value.equals("evenodd");
				break;
			case stroke_width:
				paint.strokeWidth = toUserUnits(readLength(value), 0.0F);
				break;
			case stroke_miterlimit:
				paint.miterLimit = readNumber(value, false);
				break;
			case stroke_linecap:
				// Unknown values fall back to BUTT here, and to MITER for the join.
				paint.lineCap = value.equals("round") ? StrokeCap.ROUND : value.equals("square") ? StrokeCap.SQUARE : StrokeCap.BUTT;
				break;
			case stroke_linejoin:
				paint.lineJoin = value.equals("round") ? StrokeJoin.ROUND : value.equals("bevel") ? StrokeJoin.BEVEL : StrokeJoin.MITER;
				break;
			case stroke_dasharray:
				if (value.equals("none"))
				{
					// An empty array, unlike null, records an explicit none.
					paint.dashes = new float[0];
				}
				else
				{
					// Lengths are split on spaces and commas: "5, 3" gives [5, 3].
					String[] parts = value.split("[\\s,]+");
					paint.dashes = new float[parts.length];
					for (int i = 0; i < parts.length; i++)
					{
						paint.dashes[i] = toUserUnits(readLength(parts[i]), 0.0F);
					}
				}
				break;
			case stroke_dashoffset:
				paint.dashOffset = toUserUnits(readLength(value), 0.0F);
				break;
			case stop_color:
				paint.stopColor = readColor(value);
				break;
			case color:
				paint.color = readColor(value);
				break;
			case display:
				// Only "none" hides the element; any other display value shows it.
				paint.hidden = value.equals("none");
				break;
			case visibility:
				// Any value other than "visible", such as hidden or collapse, gives false.
				paint.visible = value.equals("visible");
				break;
			case clip_path:
				// "none" clears a clip set earlier in the same tag, for example by the
				// presentation attribute before the style declarations.
				paint.clipUrl = value.equals("none") ? null : readUrl(value);
				break;
			default:
		}
	}

	private static int readPaintKind(String value)
	{
		if (value.equals("none"))
		{
			return PaintProperties.NONE;
		}
		if (value.equals("currentColor"))
		{
			return PaintProperties.CURRENT_COLOR;
		}
		// Anything else counts as a colour and is checked by readColor, so "foo" throws there.
		return value.startsWith("url(") ? PaintProperties.URL : PaintProperties.COLOR;
	}

	// "url(#id)" (a fallback colour after it is not kept): the reference "#id".
	private static String readUrl(String value) throws ParseException
	{
		int end = value.indexOf(')');
		if (!value.startsWith("url(") || end < 0)
		{
			throw invalid(value);
		}
		// "url('#a') red" gives "#a": quotes and spaces inside the parentheses are removed, and
		// anything after them is dropped.
		return value.substring(4, end).replace("'", "").replace("\"", "").trim();
	}

	private static float readOpacity(String value) throws ParseException
	{
		// Clamped to 0..1: "1.5" gives 1 and "50%" gives 0.5.
		return Math.max(0.0F, Math.min(1.0F, readNumber(value, true)));
	}

	static int readColor(String value) throws ParseException
	{
		if (value.startsWith("#"))
		{
			String hex = value.substring(1);
			// Three digits are doubled: "#f80" becomes "ff8800".
			if (hex.length() == 3)
			{
				hex = new StringBuilder().append(hex.charAt(0)).append(hex.charAt(0)).append(hex.charAt(1)).append(hex.charAt(1))
					.append(hex.charAt(2)).append(hex.charAt(2)).toString();
			}
			try
			{
				if (hex.length() == 6)
				{
					// Hex colours are always opaque. A length other than 3 or 6, or a character
					// that is not a hex digit, is refused.
					return 0xFF000000 | Integer.parseInt(hex, 16);
				}
			}
			catch (NumberFormatException e)
			{
				// falls through to the error
			}
			throw invalid(value);
		}
		if (value.startsWith("rgb("))
		{
			PathTokenizer tokenizer = new PathTokenizer(value.substring(4));
			int[] rgb = new int[3];
			for (int i = 0; i < 3; i++)
			{
				float component = readNext(tokenizer, value);
				if (tokenizer.consumeChar('%'))
				{
					// Percentages scale to 0..255: 50% gives 127.5, which rounds to 128. Every
					// component is then clamped.
					component = component * 255.0F / 100.0F;
				}
				rgb[i] = Math.max(0, Math.min(255, Math.round(component)));
			}
			tokenizer.skipSpaces();
			// Exactly three components, then the closing parenthesis.
			if (!tokenizer.consumeChar(')'))
			{
				throw invalid(value);
			}
			return Color.rgb(rgb[0], rgb[1], rgb[2]);
		}
		// Keywords match in any case: "Red" finds red.
		Integer named = namedColor(value.toLowerCase());
		if (named == null)
		{
			throw invalid(value);
		}
		return named;
	}

	// The colour keywords of SVG 1.1 (CSS3 colours), as "name rrggbb" pairs.
	private static final String COLOR_NAMES = "aliceblue f0f8ff antiquewhite faebd7 aqua 00ffff aquamarine 7fffd4 azure f0ffff "
		+ "beige f5f5dc bisque ffe4c4 black 000000 blanchedalmond ffebcd blue 0000ff blueviolet 8a2be2 brown a52a2a "
		+ "burlywood deb887 cadetblue 5f9ea0 chartreuse 7fff00 chocolate d2691e coral ff7f50 cornflowerblue 6495ed "
		+ "cornsilk fff8dc crimson dc143c cyan 00ffff darkblue 00008b darkcyan 008b8b darkgoldenrod b8860b darkgray a9a9a9 "
		+ "darkgreen 006400 darkgrey a9a9a9 darkkhaki bdb76b darkmagenta 8b008b darkolivegreen 556b2f darkorange ff8c00 "
		+ "darkorchid 9932cc darkred 8b0000 darksalmon e9967a darkseagreen 8fbc8f darkslateblue 483d8b darkslategray 2f4f4f "
		+ "darkslategrey 2f4f4f darkturquoise 00ced1 darkviolet 9400d3 deeppink ff1493 deepskyblue 00bfff dimgray 696969 "
		+ "dimgrey 696969 dodgerblue 1e90ff firebrick b22222 floralwhite fffaf0 forestgreen 228b22 fuchsia ff00ff "
		+ "gainsboro dcdcdc ghostwhite f8f8ff gold ffd700 goldenrod daa520 gray 808080 grey 808080 green 008000 "
		+ "greenyellow adff2f honeydew f0fff0 hotpink ff69b4 indianred cd5c5c indigo 4b0082 ivory fffff0 khaki f0e68c "
		+ "lavender e6e6fa lavenderblush fff0f5 lawngreen 7cfc00 lemonchiffon fffacd lightblue add8e6 lightcoral f08080 "
		+ "lightcyan e0ffff lightgoldenrodyellow fafad2 lightgray d3d3d3 lightgreen 90ee90 lightgrey d3d3d3 lightpink ffb6c1 "
		+ "lightsalmon ffa07a lightseagreen 20b2aa lightskyblue 87cefa lightslategray 778899 lightslategrey 778899 "
		+ "lightsteelblue b0c4de lightyellow ffffe0 lime 00ff00 limegreen 32cd32 linen faf0e6 magenta ff00ff maroon 800000 "
		+ "mediumaquamarine 66cdaa mediumblue 0000cd mediumorchid ba55d3 mediumpurple 9370db mediumseagreen 3cb371 "
		+ "mediumslateblue 7b68ee mediumspringgreen 00fa9a mediumturquoise 48d1cc mediumvioletred c71585 midnightblue 191970 "
		+ "mintcream f5fffa mistyrose ffe4e1 moccasin ffe4b5 navajowhite ffdead navy 000080 oldlace fdf5e6 olive 808000 "
		+ "olivedrab 6b8e23 orange ffa500 orangered ff4500 orchid da70d6 palegoldenrod eee8aa palegreen 98fb98 "
		+ "paleturquoise afeeee palevioletred db7093 papayawhip ffefd5 peachpuff ffdab9 peru cd853f pink ffc0cb plum dda0dd "
		+ "powderblue b0e0e6 purple 800080 red ff0000 rosybrown bc8f8f royalblue 4169e1 saddlebrown 8b4513 salmon fa8072 "
		+ "sandybrown f4a460 seagreen 2e8b57 seashell fff5ee sienna a0522d silver c0c0c0 skyblue 87ceeb slateblue 6a5acd "
		+ "slategray 708090 slategrey 708090 snow fffafa springgreen 00ff7f steelblue 4682b4 tan d2b48c teal 008080 "
		+ "thistle d8bfd8 tomato ff6347 turquoise 40e0d0 violet ee82ee wheat f5deb3 white ffffff whitesmoke f5f5f5 "
		+ "yellow ffff00 yellowgreen 9acd32";

	/**
	 * Built once, on the first lookup. The lock on namedColor keeps parsers running in parallel
	 * from building it twice.
	 */
	private static Map<String, Integer> colorNames;

	private static synchronized Integer namedColor(String name)
	{
		if (colorNames == null)
		{
			colorNames = new HashMap<>();
			String[] parts = COLOR_NAMES.split(" ");
			for (int i = 0; i + 1 < parts.length; i += 2)
			{
				// The table is read in name and value pairs, and each value is made opaque.
				colorNames.put(parts[i], 0xFF000000 | Integer.parseInt(parts[i + 1], 16));
			}
			// transparent is the only keyword with alpha 0.
			colorNames.put("transparent", 0);
		}
		return colorNames.get(name);
	}
}
