package fr.pcsoft.wdjava.ui.image.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import fr.pcsoft.wdjava.core.application.WDAppManager;

/**
 * BitmapDrawable aux ressources de l'application (taille intrinsèque à la densité de l'écran).
 */
public class ExtendedBitmapDrawable extends BitmapDrawable
{
	public ExtendedBitmapDrawable( Bitmap bitmap )
	{
		// The application's resources set the target density, so the intrinsic size follows the
		// screen, not the bitmap's pixel count.
		super( WDAppManager.getResources(), bitmap );
	}
}
