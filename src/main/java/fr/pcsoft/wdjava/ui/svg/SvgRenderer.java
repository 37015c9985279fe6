/*
 * Renders a parsed SVG model onto an android.graphics Canvas, either into a new bitmap at a
 * requested size or recorded into a Picture at the image's own size. Both entry points bind a
 * renderer to one canvas and call drawRoot, which maps the root view box into the target and then
 * walks the element tree recursively through drawElement. Each element derives a State from its
 * parent's by overlaying its own presentation properties, then saves the canvas, applies its
 * transform, clip and group opacity, draws, and restores. viewportWidth and viewportHeight hold
 * the innermost viewport's size so that percentage lengths resolve against it. Shapes become Paths
 * that are filled and then stroked, with gradient references turned into shaders.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.ui.dessin.style.StrokeCap;
import fr.pcsoft.wdjava.ui.dessin.style.StrokeJoin;

/**
 * Dessine le modèle d'une image SVG sur un Canvas android.graphics, dans un Bitmap ou dans une Picture.
 * La vue (viewBox) est ajustée à la cible en gardant ses proportions, centrée.
 */
public final class SvgRenderer
{
	/** Résolution des unités absolues (in, cm, pt...) : celle du CSS. */
	static final float DPI = 96.0F;

	private final SvgImage image;
	private final Canvas canvas;
	/**
	 * Size in user units of the viewport currently being drawn, read by resolve and coordinate; it
	 * stays zero until the first drawViewport call.
	 */
	private float viewportWidth;
	private float viewportHeight;

	private SvgRenderer(SvgImage image, Canvas canvas)
	{
		this.image = image;
		this.canvas = canvas;
	}

	/** Rend l'image à la taille demandée ; une dimension nulle ou négative est tirée de la taille propre de l'image. */
	public static Bitmap createBitmap(SvgImage image, int width, int height)
	{
		RectF size = intrinsicSize(image);
		// With only one dimension given, the other keeps the intrinsic ratio, e.g. intrinsic
		// 200x100 with width 50 and height 0 gives height round(50*100/200) = 25.
		if (width <= 0 && height <= 0)
		{
			width = Math.round(size.width());
			height = Math.round(size.height());
		}
		else if (width <= 0)
		{
			// When the intrinsic height is zero the ratio is undefined, so the missing width
			// simply copies the height.
			width = size.height() > 0.0F ? Math.round(height * size.width() / size.height()) : height;
		}
		else if (height <= 0)
		{
			height = size.width() > 0.0F ? Math.round(width * size.height() / size.width()) : width;
		}
		// Still no positive size, for instance when the intrinsic size is 0x0 and nothing was
		// requested, so no bitmap is made.
		if (width <= 0 || height <= 0)
		{
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new SvgRenderer(image, new Canvas(bitmap)).drawRoot(width, height);
		return bitmap;
	}

	/** Enregistre le dessin de l'image, à sa taille propre, dans une Picture. */
	public static Picture createPicture(SvgImage image)
	{
		RectF size = intrinsicSize(image);
		// Rounds up so a fractional intrinsic size such as 10.2 records on 11 pixels instead of
		// cutting the edge.
		int width = (int) Math.ceil(size.width());
		int height = (int) Math.ceil(size.height());
		Picture picture = new Picture();
		Canvas canvas = picture.beginRecording(width, height);
		try
		{
			new SvgRenderer(image, canvas).drawRoot(width, height);
		}
		finally
		{
			// Ends the recording even if drawing throws, so the Picture is never left in recording
			// state.
			picture.endRecording();
		}
		return picture;
	}

	private static RectF intrinsicSize(SvgImage image)
	{
		// The image's size at CSS resolution; when it yields none, its computed bounds serve
		// instead.
		RectF size = image.computeSize(DPI);
		return size != null ? size : image.computeBounds(DPI);
	}

	private void drawRoot(int width, int height)
	{
		Viewport root = image.getRoot();
		if (root == null)
		{
			return;
		}
		RectF size = intrinsicSize(image);
		RectF viewBox = root.getViewBox();
		// Without a view box the intrinsic size is used as one, so drawing is then scaled from the
		// image's own size to the target; the root's own paint seeds the default State.
		drawViewport(root, viewBox != null ? viewBox : new RectF(0.0F, 0.0F, size.width(), size.height()),
			new RectF(0.0F, 0.0F, width, height), new State().derive(root.getPaint()));
	}

	// Maps the view box into the target (uniform scale, centred), clips to the target and draws the children.
	private void drawViewport(Viewport viewport, RectF viewBox, RectF target, State state)
	{
		// An empty view box or target would divide by zero in the scale or draw nothing, so the
		// viewport is skipped.
		if (viewBox.width() <= 0.0F || viewBox.height() <= 0.0F || target.width() <= 0.0F || target.height() <= 0.0F)
		{
			return;
		}
		// Uniform fit, e.g. view box 100x50 into 300x300 gives scale min(3, 6) = 3; the scaled
		// 300x150 content is then shifted down by (300 - 150) / 2 = 75.
		float scale = Math.min(target.width() / viewBox.width(), target.height() / viewBox.height());
		// The enclosing viewport's size is kept because children resolve percentages against the
		// fields, and it is put back after the children so siblings see the outer values again.
		float savedWidth = viewportWidth;
		float savedHeight = viewportHeight;
		int saved = canvas.save();
		// Clipping happens before the transforms, so the clip is in target coordinates and content
		// overflowing the view box is cut off.
		canvas.clipRect(target);
		canvas.translate(target.left + (target.width() - viewBox.width() * scale) / 2.0F,
			target.top + (target.height() - viewBox.height() * scale) / 2.0F);
		canvas.scale(scale, scale);
		// Moves the view box's top-left corner to the origin of the scaled space.
		canvas.translate(-viewBox.left, -viewBox.top);
		viewportWidth = viewBox.width();
		viewportHeight = viewBox.height();
		for (Child child : viewport.getCommands())
		{
			drawElement(child, state);
		}
		canvas.restoreToCount(saved);
		viewportWidth = savedWidth;
		viewportHeight = savedHeight;
	}

	private void drawElement(Child child, State parentState)
	{
		// Definitions (defs, clipPath, gradients, stops) are drawn only through a reference.
		if (!(child instanceof BaseElement) || child instanceof DefinitionContainer || child instanceof GradientElement || child instanceof StopNode)
		{
			return;
		}
		BaseElement element = (BaseElement) child;
		PaintProperties paint = element.getPaint();
		// A hidden element skips its whole subtree, unlike visible, which is inherited and checked
		// only when a shape is drawn.
		if (paint != null && paint.hidden)
		{
			return;
		}
		State state = parentState.derive(paint);
		// Everything pushed below (transform, clip, opacity layer, use offset) is undone by the
		// single restoreToCount at the end.
		int saved = canvas.save();
		if (element instanceof Transformable && ((Transformable) element).getTransform() != null)
		{
			// The transform is applied before the clip so the clip path is read in the element's
			// own user space.
			canvas.concat(((Transformable) element).getTransform());
		}
		if (paint != null && paint.clipUrl != null)
		{
			Path clip = clipPath(paint.clipUrl);
			if (clip != null)
			{
				canvas.clipPath(clip);
			}
		}
		if (paint != null && paint.opacity < 1.0F)
		{
			// Group opacity: children draw into an offscreen layer that is composited once, e.g.
			// opacity 0.5 gives alpha round(127.5) = 128.
			canvas.saveLayerAlpha(null, Math.round(paint.opacity * 255.0F));
		}
		if (element instanceof SvgObject)
		{
			drawShape((SvgObject) element, state);
		}
		else if (element instanceof LinkedElement)
		{
			LinkedElement use = (LinkedElement) element;
			Child target = image.findByPath(use.getHref());
			if (target != null)
			{
				// The referenced element draws after the use element's transform, shifted by its x
				// and y, and inherits the use element's State.
				canvas.translate(resolve(use.x, 0, 0.0F), resolve(use.y, 1, 0.0F));
				drawElement(target, state);
			}
		}
		else if (element instanceof Viewport)
		{
			Viewport viewport = (Viewport) element;
			float x = resolve(viewport.x, 0, 0.0F);
			float y = resolve(viewport.y, 1, 0.0F);
			// A missing width or height defaults to the whole current viewport dimension.
			RectF target = new RectF(x, y, x + resolve(viewport.width, 0, viewportWidth), y + resolve(viewport.height, 1, viewportHeight));
			RectF viewBox = viewport.getViewBox();
			// Without its own view box the nested viewport maps at scale 1, its target size acting
			// as view box.
			drawViewport(viewport, viewBox != null ? viewBox : new RectF(0.0F, 0.0F, target.width(), target.height()), target, state);
		}
		else
		{
			// Any other element is treated as a group whose children inherit its State.
			for (Child item : element.getCommands())
			{
				drawElement(item, state);
			}
		}
		canvas.restoreToCount(saved);
	}

	private void drawShape(SvgObject shape, State state)
	{
		Path path = shapePath(shape);
		if (path == null || !state.visible)
		{
			return;
		}
		// Fill is drawn before stroke so the stroke lies over it.
		if (state.fillKind != PaintProperties.NONE)
		{
			Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
			fill.setStyle(Paint.Style.FILL);
			if (setPaintSource(fill, state.fillKind, state.fillColor, state.fillUrl, state.fillOpacity, path))
			{
				// The fill rule is set on the path only for the fill; a stroke is unaffected by
				// it.
				path.setFillType(state.evenOdd ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
				canvas.drawPath(path, fill);
			}
		}
		if (state.strokeKind != PaintProperties.NONE && state.strokeWidth > 0.0F)
		{
			Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
			stroke.setStyle(Paint.Style.STROKE);
			stroke.setStrokeWidth(state.strokeWidth);
			stroke.setStrokeMiter(state.miterLimit);
			if (state.lineCap != null)
			{
				// The style enum is translated through its mapping table; values 2 and 3 select
				// round and square caps, anything else butt.
				int cap = StyleEnumMappings.capMap[state.lineCap.ordinal()];
				stroke.setStrokeCap(cap == 2 ? Paint.Cap.ROUND : cap == 3 ? Paint.Cap.SQUARE : Paint.Cap.BUTT);
			}
			if (state.lineJoin != null)
			{
				int join = StyleEnumMappings.joinMap[state.lineJoin.ordinal()];
				stroke.setStrokeJoin(join == 2 ? Paint.Join.ROUND : join == 3 ? Paint.Join.BEVEL : Paint.Join.MITER);
			}
			float[] dashes = state.dashes;
			if (dashes != null && dashes.length > 0)
			{
				float total = 0.0F;
				for (float dash : dashes)
				{
					total += dash;
				}
				// A dash list summing to zero would loop forever in the effect, so the stroke
				// stays solid.
				if (total > 0.0F)
				{
					// Android needs an even count of on/off intervals, so an odd list is repeated:
					// [5, 3, 2] becomes [5, 3, 2, 5, 3, 2].
					float[] intervals = new float[dashes.length % 2 == 0 ? dashes.length : dashes.length * 2];
					for (int i = 0; i < intervals.length; i++)
					{
						intervals[i] = dashes[i % dashes.length];
					}
					stroke.setPathEffect(new DashPathEffect(intervals, state.dashOffset));
				}
			}
			// An unresolvable paint source returns false and the stroke is not drawn at all.
			if (setPaintSource(stroke, state.strokeKind, state.strokeColor, state.strokeUrl, state.strokeOpacity, path))
			{
				canvas.drawPath(path, stroke);
			}
		}
	}

	// The geometry of a shape in its user space, or null when it draws nothing.
	private Path shapePath(SvgObject shape)
	{
		// A fresh Path each call lets callers change its fill type or transform it without
		// touching the model's geometry.
		Path path = new Path();
		if (shape instanceof PathData)
		{
			Path data = ((PathData) shape).getPath();
			if (data == null)
			{
				return null;
			}
			path.set(data);
		}
		else if (shape instanceof RadialGeometry)
		{
			RadialGeometry ellipse = (RadialGeometry) shape;
			float cx = resolve(ellipse.centerX, 0, 0.0F);
			float cy = resolve(ellipse.centerY, 1, 0.0F);
			// -1 marks a missing radiusX and a missing radiusY takes radiusX, so a single given
			// radius serves both: only radiusY = 8 gives rx = ry = 8, while neither gives nothing.
			float rx = resolve(ellipse.radiusX, 0, -1.0F);
			float ry = resolve(ellipse.radiusY, 1, rx);
			if (rx < 0.0F)
			{
				rx = ry;
			}
			if (rx <= 0.0F || ry <= 0.0F)
			{
				return null;
			}
			path.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
		}
		else if (shape instanceof LinearGeometry)
		{
			LinearGeometry line = (LinearGeometry) shape;
			path.moveTo(resolve(line.x1, 0, 0.0F), resolve(line.y1, 1, 0.0F));
			path.lineTo(resolve(line.x2, 0, 0.0F), resolve(line.y2, 1, 0.0F));
		}
		else if (shape instanceof PointList)
		{
			PointList list = (PointList) shape;
			// points is a flat x, y list; fewer than four values means fewer than two points, so
			// nothing is drawn.
			if (list.points == null || list.points.size() < 4)
			{
				return null;
			}
			path.moveTo(list.points.get(0), list.points.get(1));
			// A trailing unpaired value is ignored by the i + 1 bound.
			for (int i = 2; i + 1 < list.points.size(); i += 2)
			{
				path.lineTo(list.points.get(i), list.points.get(i + 1));
			}
			if (shape instanceof ClosedPointList)
			{
				path.close();
			}
		}
		else
		{
			return null;
		}
		return path;
	}

	// A length in user units: a percentage refers to the viewport's width (axis 0), height (1) or normalised diagonal (2).
	private float resolve(Length length, int axis, float defaultValue)
	{
		if (length == null)
		{
			return defaultValue;
		}
		if (length.getUnit() != LengthUnit.percent)
		{
			// Absolute units convert at 96 DPI; other non-percent units go through the same
			// toPixels call.
			return length.toPixels(DPI);
		}
		// e.g. 50% on axis 0 in a viewport 200 wide gives 100.
		float reference = axis == 0 ? viewportWidth : axis == 1 ? viewportHeight : diagonal();
		return length.getValue() * reference / 100.0F;
	}

	private float diagonal()
	{
		// sqrt((w² + h²) / 2), e.g. 300x400 gives sqrt(125000) ≈ 353.6.
		return (float) Math.sqrt((viewportWidth * viewportWidth + viewportHeight * viewportHeight) / 2.0);
	}

	// A gradient coordinate: in the object's bounding box a percentage is a fraction, in user space a user length.
	private float coordinate(Length length, float defaultFraction, boolean userSpace, int axis)
	{
		if (userSpace)
		{
			// In user space a missing coordinate is the default fraction of the viewport, e.g. 0.5
			// of width 200 is 100.
			return resolve(length, axis, defaultFraction * (axis == 0 ? viewportWidth : viewportHeight));
		}
		if (length == null)
		{
			return defaultFraction;
		}
		// In bounding-box mode 50% and 0.5 both give 0.5; the matrix built in gradient later
		// stretches this unit square over the shape.
		return length.getUnit() == LengthUnit.percent ? length.getValue() / 100.0F : length.getValue();
	}

	private boolean setPaintSource(Paint paint, int kind, int color, String url, float opacity, Path path)
	{
		if (kind == PaintProperties.COLOR)
		{
			paint.setColor(color);
			// The colour's own alpha is scaled by the opacity, e.g. opaque colour with opacity 0.5
			// gives alpha 128.
			paint.setAlpha(Math.round(Color.alpha(color) * opacity));
			return true;
		}
		if (kind == PaintProperties.URL)
		{
			Child target = image.findByPath(url);
			Shader shader = target instanceof GradientElement ? gradient((GradientElement) target, path, opacity) : null;
			// A reference that is not a gradient yields a null shader and false, so the fill or
			// stroke is skipped.
			paint.setShader(shader);
			return shader != null;
		}
		return false;
	}

	private Shader gradient(GradientElement gradient, Path path, float opacity)
	{
		// The stops are the gradient's own, else those of the gradient it refers to (href).
		GradientElement source = gradient;
		// At most eight href hops are followed, which also ends a reference cycle; spread,
		// coordinates and transform still come from the first gradient.
		for (int depth = 0; depth < 8 && source.getChildren().isEmpty() && source.getHref() != null; depth++)
		{
			Child next = image.findByPath(source.getHref());
			if (!(next instanceof GradientElement))
			{
				break;
			}
			source = (GradientElement) next;
		}
		List<StopNode> stops = new ArrayList<>();
		for (Child child : source.getChildren())
		{
			if (child instanceof StopNode)
			{
				stops.add((StopNode) child);
			}
		}
		if (stops.isEmpty())
		{
			return null;
		}
		if (stops.size() == 1)
		{
			// Android gradients need at least two colours, so a single stop is doubled into a
			// solid colour.
			stops.add(stops.get(0));
		}
		int[] colors = new int[stops.size()];
		float[] offsets = new float[stops.size()];
		float last = 0.0F;
		for (int i = 0; i < colors.length; i++)
		{
			StopNode stop = stops.get(i);
			PaintProperties paint = stop.getPaint();
			int color = paint != null && paint.stopColor != null ? paint.stopColor : Color.BLACK;
			float stopOpacity = paint != null && !Float.isNaN(paint.stopOpacity) ? paint.stopOpacity : 1.0F;
			// RGB is kept and alpha becomes stop alpha × stop-opacity × paint opacity.
			colors[i] = (color & 0x00FFFFFF) | (Math.round(Color.alpha(color) * stopOpacity * opacity) << 24);
			// Offsets are clamped to [0, 1] and forced non-decreasing, e.g. -0.3, 0.2, 0.1, 1.5
			// become 0, 0.2, 0.2, 1.0.
			last = Math.max(last, Math.min(1.0F, stop.offset));
			offsets[i] = last;
		}
		Shader.TileMode mode = gradient.spreadMethod == SpreadMethod.reflect ? Shader.TileMode.MIRROR
			: gradient.spreadMethod == SpreadMethod.repeat ? Shader.TileMode.REPEAT : Shader.TileMode.CLAMP;
		boolean userSpace = gradient.userSpaceOnUse;
		Shader shader;
		if (gradient instanceof LinearGradientElement)
		{
			LinearGradientElement linear = (LinearGradientElement) gradient;
			shader = new LinearGradient(coordinate(linear.x1, 0.0F, userSpace, 0), coordinate(linear.y1, 0.0F, userSpace, 1),
				coordinate(linear.x2, 1.0F, userSpace, 0), coordinate(linear.y2, 0.0F, userSpace, 1), colors, offsets, mode);
		}
		else if (gradient instanceof RadialGradientElement)
		{
			RadialGradientElement radial = (RadialGradientElement) gradient;
			float cx = coordinate(radial.cx, 0.5F, userSpace, 0);
			float cy = coordinate(radial.cy, 0.5F, userSpace, 1);
			// The default radius is half the normalised diagonal in user space, or half the box in
			// bounding-box mode.
			float r = userSpace ? resolve(radial.r, 2, 0.5F * diagonal()) : coordinate(radial.r, 0.5F, false, 2);
			if (r <= 0.0F)
			{
				return null;
			}
			float fx = radial.fx != null ? coordinate(radial.fx, 0.5F, userSpace, 0) : cx;
			float fy = radial.fy != null ? coordinate(radial.fy, 0.5F, userSpace, 1) : cy;
			// Only a focal point away from the centre needs the two-point constructor, which takes
			// packed long colours.
			if (fx == cx && fy == cy)
			{
				shader = new RadialGradient(cx, cy, r, colors, offsets, mode);
			}
			else
			{
				long[] packed = new long[colors.length];
				for (int i = 0; i < colors.length; i++)
				{
					packed[i] = Color.pack(colors[i]);
				}
				shader = new RadialGradient(fx, fy, 0.0F, cx, cy, r, packed, offsets, mode);
			}
		}
		else
		{
			return null;
		}
		// Bounding-box units map the unit square onto the path bounds: with bounds (10, 20, 110,
		// 70), the point (0.5, 0.5) lands at (60, 45).
		Matrix matrix = new Matrix();
		if (!userSpace)
		{
			RectF bounds = new RectF();
			path.computeBounds(bounds, true);
			// A flat shape such as a horizontal line has no area to map onto, so it gets no
			// gradient.
			if (bounds.width() <= 0.0F || bounds.height() <= 0.0F)
			{
				return null;
			}
			matrix.setTranslate(bounds.left, bounds.top);
			matrix.preScale(bounds.width(), bounds.height());
		}
		if (gradient.getTransform() != null)
		{
			// preConcat applies the gradient transform in gradient space, before the bounding-box
			// mapping.
			matrix.preConcat(gradient.getTransform());
		}
		shader.setLocalMatrix(matrix);
		return shader;
	}

	// The union of the clip path's shapes, in the user space of the element it clips.
	private Path clipPath(String url)
	{
		Child target = image.findByPath(url);
		if (!(target instanceof ClipNode))
		{
			return null;
		}
		ClipNode clip = (ClipNode) target;
		Path result = new Path();
		// Only shape children count; each shape's own transform is applied before it joins the
		// union. An empty result still reaches canvas.clipPath in drawElement, leaving nothing
		// drawable.
		for (Child child : clip.getCommands())
		{
			if (child instanceof SvgObject)
			{
				Path shape = shapePath((SvgObject) child);
				if (shape != null)
				{
					if (((SvgObject) child).getTransform() != null)
					{
						shape.transform(((SvgObject) child).getTransform());
					}
					result.addPath(shape);
				}
			}
		}
		if (clip.getTransform() != null)
		{
			result.transform(clip.getTransform());
		}
		return result;
	}

	/** Propriétés de présentation héritées, résolues pour un élément. */
	private static final class State implements Cloneable
	{
		/**
		 * Defaults for an element with no inherited value: black fill, no stroke, width 1, miter
		 * limit 4.
		 */
		int fillKind = PaintProperties.COLOR;
		int fillColor = Color.BLACK;
		String fillUrl;
		float fillOpacity = 1.0F;
		boolean evenOdd;
		int strokeKind = PaintProperties.NONE;
		int strokeColor = Color.BLACK;
		String strokeUrl;
		float strokeOpacity = 1.0F;
		float strokeWidth = 1.0F;
		float miterLimit = 4.0F;
		StrokeCap lineCap;
		StrokeJoin lineJoin;
		float[] dashes;
		float dashOffset;
		int color = Color.BLACK;
		boolean visible = true;

		State derive(PaintProperties paint)
		{
			if (paint == null)
			{
				// Without properties the parent's instance is shared; this is harmless because
				// derive never changes the object it is called on.
				return this;
			}
			State state;
			try
			{
				// A shallow copy: the dashes array is shared with the parent and is only read.
				state = (State) clone();
			}
			catch (CloneNotSupportedException e)
			{
				throw new IllegalStateException(e);
			}
			// The colour is taken first so a currentColor fill or stroke on the same element uses
			// its new colour.
			if (paint.color != null)
			{
				state.color = paint.color;
			}
			// UNSET keeps the inherited kind, colour and url together; a set kind replaces all
			// three.
			if (paint.fillKind != PaintProperties.UNSET)
			{
				state.fillKind = paint.fillKind == PaintProperties.CURRENT_COLOR ? PaintProperties.COLOR : paint.fillKind;
				state.fillColor = paint.fillKind == PaintProperties.CURRENT_COLOR ? state.color : paint.fillColor;
				state.fillUrl = paint.fillUrl;
			}
			if (paint.strokeKind != PaintProperties.UNSET)
			{
				state.strokeKind = paint.strokeKind == PaintProperties.CURRENT_COLOR ? PaintProperties.COLOR : paint.strokeKind;
				state.strokeColor = paint.strokeKind == PaintProperties.CURRENT_COLOR ? state.color : paint.strokeColor;
				state.strokeUrl = paint.strokeUrl;
			}
			// NaN marks a numeric property as not set, so the inherited value stays.
			if (!Float.isNaN(paint.fillOpacity))
			{
				state.fillOpacity = paint.fillOpacity;
			}
			if (!Float.isNaN(paint.strokeOpacity))
			{
				state.strokeOpacity = paint.strokeOpacity;
			}
			if (!Float.isNaN(paint.strokeWidth))
			{
				state.strokeWidth = paint.strokeWidth;
			}
			if (!Float.isNaN(paint.miterLimit))
			{
				state.miterLimit = paint.miterLimit;
			}
			if (!Float.isNaN(paint.dashOffset))
			{
				state.dashOffset = paint.dashOffset;
			}
			if (paint.evenOdd != null)
			{
				state.evenOdd = paint.evenOdd;
			}
			if (paint.lineCap != null)
			{
				state.lineCap = paint.lineCap;
			}
			if (paint.lineJoin != null)
			{
				state.lineJoin = paint.lineJoin;
			}
			if (paint.dashes != null)
			{
				state.dashes = paint.dashes;
			}
			if (paint.visible != null)
			{
				state.visible = paint.visible;
			}
			return state;
		}
	}
}
