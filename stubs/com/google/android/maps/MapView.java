// Stand-in for the device's old map library (com.google.android.maps) and its renderer, which no
// registry serves and which needs the device's map service: a plain view that keeps a centre, a zoom
// level (1 to 21) and a list of overlays, converts between points and pixels on a Web Mercator plane
// of 256-pixel tiles, draws a plain background grid and then the overlays, and hands taps to the
// overlays (topmost first). It loads no map tiles.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	private static final int ZOOM_MIN = 1;
	private static final int ZOOM_MAX = 21;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final GestureDetector detecteur;
	private final Paint paint = new Paint();
	private GeoPoint centre = new GeoPoint(0, 0);
	private int zoom = ZOOM_MIN;
	private boolean satellite, streetView;

	/**
	 * The API key is ignored here, whereas the real map view loads map tiles only with a valid
	 * key.
	 */
	public MapView(Context context, String apiKey) {
		super(context);
		setWillNotDraw(false);
		setClickable(true);
		detecteur = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return toucher((int) e.getX(), (int) e.getY());
			}
		});
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return centre;
	}

	public int getZoomLevel() {
		return zoom;
	}

	void setCentre(GeoPoint point) {
		centre = point;
		invalidate();
	}

	int setNiveauZoom(int niveau) {
		zoom = Math.max(ZOOM_MIN, Math.min(ZOOM_MAX, niveau));
		invalidate();
		return zoom;
	}

	public void setSatellite(boolean on) {
		satellite = on;
		invalidate();
	}

	/**
	 * The flag is ignored here, whereas the real map view turns its traffic display on or off.
	 */
	public void setTraffic(boolean on) {
	}

	public boolean isStreetView() {
		return streetView;
	}

	public void setStreetView(boolean on) {
		streetView = on;
	}

	/**
	 * This does nothing here, whereas the real map view shows or hides its own zoom buttons.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	// Pixel of the whole world plane at the current zoom.
	private double[] versMonde(GeoPoint p) {
		double taille = 256.0 * (1 << zoom);
		double lat = Math.toRadians(Math.max(-85.0511, Math.min(85.0511, p.getLatitudeE6() / 1e6)));
		double x = (p.getLongitudeE6() / 1e6 + 180.0) / 360.0 * taille;
		double y = (1.0 - Math.log(Math.tan(lat) + 1.0 / Math.cos(lat)) / Math.PI) / 2.0 * taille;
		return new double[] { x, y };
	}

	public Projection getProjection() {
		return new Projection() {
			@Override
			public Point toPixels(GeoPoint in, Point out) {
				if (out == null) {
					out = new Point();
				}
				double[] m = versMonde(in);
				double[] c = versMonde(centre);
				out.x = (int) Math.round(m[0] - c[0] + getWidth() / 2.0);
				out.y = (int) Math.round(m[1] - c[1] + getHeight() / 2.0);
				return out;
			}

			@Override
			public GeoPoint fromPixels(int x, int y) {
				double taille = 256.0 * (1 << zoom);
				double[] c = versMonde(centre);
				double mx = c[0] + x - getWidth() / 2.0;
				double my = c[1] + y - getHeight() / 2.0;
				double lon = mx / taille * 360.0 - 180.0;
				double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * my / taille))));
				return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
			}
		};
	}

	// Hands a tap to the overlays, topmost first, until one takes it.
	private boolean toucher(int x, int y) {
		GeoPoint p = getProjection().fromPixels(x, y);
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i).onTap(p, this)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isClickable()) {
			return false;
		}
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i).onTouchEvent(event, this)) {
				return true;
			}
		}
		return detecteur.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(satellite ? Color.rgb(60, 80, 60) : Color.rgb(232, 228, 216));
		paint.setColor(Color.rgb(200, 196, 186));
		paint.setStrokeWidth(1);
		double[] c = versMonde(centre);
		int dx = (int) Math.floor(((getWidth() / 2.0 - c[0]) % 256 + 256) % 256);
		int dy = (int) Math.floor(((getHeight() / 2.0 - c[1]) % 256 + 256) % 256);
		for (int x = dx; x < getWidth(); x += 256) {
			canvas.drawLine(x, 0, x, getHeight(), paint);
		}
		for (int y = dy; y < getHeight(); y += 256) {
			canvas.drawLine(0, y, getWidth(), y, paint);
		}
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, true);
			overlay.draw(canvas, this, false);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, 0, r - l, b - t);
		}
	}
}
