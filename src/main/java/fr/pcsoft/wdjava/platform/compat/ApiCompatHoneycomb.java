/*
 * Sends the base helper's layer, bitmap, task, layout transition and activity calls to the
 * framework methods available from this API level, so none of its overrides throws the base
 * class's level exception.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.exception.ApiLevelException;

public class ApiCompatHoneycomb extends ApiCompatGingerbread
{
	/**
	 * The view is not rendered into an offscreen layer (same value as View.LAYER_TYPE_NONE).
	 */
	public static final int	LAYER_TYPE_NONE		= 0;

	/**
	 * The view is rendered into an offscreen software layer (same value as
	 * View.LAYER_TYPE_SOFTWARE).
	 */
	public static final int	LAYER_TYPE_SOFTWARE	= 1;

	/**
	 * The view is rendered into an offscreen hardware layer (same value as
	 * View.LAYER_TYPE_HARDWARE).
	 */
	public static final int	LAYER_TYPE_HARDWARE	= 2;

	@Override
	public int getLayerType(final View p_view) throws ApiLevelException
	{
		return p_view.getLayerType();
	}

	@Override
	public void setInMutable(final BitmapFactory.Options p_bfo, final boolean p_b) throws ApiLevelException
	{
		p_bfo.inMutable = p_b;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public <T> void executeTask(final AsyncTask p_task, final T... p_params)
	{
		// Unlike the base execute call, the task goes to the shared thread pool executor, so
		// several tasks may run in parallel.
		p_task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, p_params);
	}

	@Override
	public void setLayerType(final View p_view, final int p_layerType, final Paint p_paint) throws ApiLevelException
	{
		p_view.setLayerType(p_layerType, p_paint);
	}

	@Override
	public void setSoftwareLayer(final View p_view)
	{
		// LAYER_TYPE_SOFTWARE has the framework's value 1, so the constant can be passed straight
		// to setLayerType.
		p_view.setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	public void setHardwareLayer(final View p_view)
	{
		p_view.setLayerType(LAYER_TYPE_HARDWARE, null);
	}

	@Override
	public void enableLayoutTransition(final ViewGroup p_viewGroup)
	{
		// An existing transition is kept, so repeated calls do not replace one already set.
		if(p_viewGroup.getLayoutTransition() == null)
		{
			p_viewGroup.setLayoutTransition(new LayoutTransition());
		}
	}

	@Override
	public void disableLayoutTransition(final ViewGroup p_viewGroup)
	{
		// Null removes any transition, so later child changes are no longer animated.
		p_viewGroup.setLayoutTransition(null);
	}

	@Override
	public void setFinishOnTouchOutside(final Activity p_activity, final boolean p_finish)
	{
		p_activity.setFinishOnTouchOutside(p_finish);
	}
}
