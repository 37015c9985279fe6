// Stand-in for the device's old map library (com.google.android.maps): converts between points and
// the pixels of the map view.
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {
	Point toPixels(GeoPoint in, Point out);

	GeoPoint fromPixels(int x, int y);
}
