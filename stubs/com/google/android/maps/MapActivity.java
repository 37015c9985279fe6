// Stand-in for the device's old map library (com.google.android.maps): the activity that hosts a
// MapView; here a plain Activity.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
