package fr.pcsoft.wdjava.ui.image.drawable;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

public final class AnimationDrawableHelper
{
	private AnimationDrawableHelper()
	{
	}

	/**
	 * Construit l'animation à afficher depuis celle d'une ressource.
	 *
	 * @param oneShot jouée une seule fois
	 * @param frameDuration durée de chaque image en ms (<= 0 : celle de la ressource)
	 * @param start démarrée tout de suite
	 * @param reverse images dans l'ordre inverse
	 */
	public static Drawable createAnimation( AnimationDrawable source, boolean oneShot, int frameDuration, boolean start, boolean reverse )
	{
		AnimationDrawable animation = new AnimationDrawable();
		int count = source.getNumberOfFrames();
		for( int i = 0; i < count; i++ )
		{
			// With 3 frames in reverse, i = 0, 1, 2 reads frames 2, 1, 0; each frame keeps its own
			// duration unless frameDuration is set.
			int index = reverse ? count - 1 - i : i;
			// The source's frame drawables are added as they are, so both animations share them.
			animation.addFrame( source.getFrame( index ), frameDuration > 0 ? frameDuration : source.getDuration( index ) );
		}
		animation.setOneShot( oneShot );
		if( start )
		{
			// Restarting visibility moves the animation back to its first frame before start.
			animation.setVisible( true, true );
			animation.start();
		}
		return animation;
	}
}
