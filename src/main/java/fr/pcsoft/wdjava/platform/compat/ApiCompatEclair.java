/*
 * Overrides the base helper with direct framework calls for pointer count, resource-aware
 * drawables and the foreground service calls, instead of the single-pointer, resource-free or
 * reflective fallbacks.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.app.Notification;
import android.app.Service;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

public class ApiCompatEclair extends DisplayHelper
{

	@Override
	public int getPointerCount(final MotionEvent p_event)
	{
		return p_event.getPointerCount();
	}

	@Override
	public Drawable newDrawable(final Drawable.ConstantState p_constantState, final Resources p_resources)
	{
		return p_constantState.newDrawable(p_resources);
	}

	@Override
	public void cancelForegroundNotification(final Service p_service, final int p_id)
	{
		// A negative id leaves foreground but keeps the notification shown; zero or a positive id
		// also removes it.
		p_service.stopForeground(p_id >= 0);
	}

	@Override
	public void startForegroundNotification(final Service p_service, final int p_id, final Notification p_notification)
	{
		p_service.startForeground(p_id, p_notification);
	}
}
