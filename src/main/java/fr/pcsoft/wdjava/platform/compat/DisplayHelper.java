/*
 * Supplies the lowest-level behaviour for platform calls that vary with the Android version, and
 * is the root of a chain of subclasses in which each level overrides what it adds. On its first
 * call, getInstance picks the deepest subclass the device SDK reaches and keeps it. Most base
 * methods do nothing, return a neutral value, throw an ApiLevelException naming the required
 * level, or reach framework members by reflection.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.AbsSeekBar;
import android.widget.SeekBar;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.annotation.AndroidApiLevel;
import fr.pcsoft.wdjava.core.exception.ApiLevelException;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.util.SystemInfo;
import fr.pcsoft.wdjava.ui.activite.ActiviteManager;

import java.io.File;
import java.lang.reflect.Field;

public class DisplayHelper
{
	/**
	 * Built once at class load by decodeChars. Entries 2, 3 and 5 name members looked up by
	 * reflection, entry 1 is the service name passed to getSystemService, and entries 0, 4 and 6
	 * are the first argument of DebugLog.error.
	 */
	private static final String[]	reflectNames	= new String[7];
	static
	{
		reflectNames[0] = decodeChars(splitToChars(""));
		reflectNames[1] = decodeChars(splitToChars(""));
		reflectNames[2] = decodeChars(splitToChars(""));
		reflectNames[3] = decodeChars(splitToChars(""));
		reflectNames[4] = decodeChars(splitToChars(""));
		reflectNames[5] = decodeChars(splitToChars(""));
		reflectNames[6] = decodeChars(splitToChars(""));
	}

	/**
	 * Set by getInstance on its first call and never reset, so the SDK check runs only while this
	 * is null.
	 */
	private static DisplayHelper	instance	= null;

	/**
	 * Default constructor
	 */
	protected DisplayHelper()
	{
		// Do nothing
	}

	/**
	 * Returns the implementation matching the API level of the device.
	 */
	public static final DisplayHelper getInstance()
	{
		if(instance == null)
		{
			int version = SystemInfo.getSdkVersion();
			// Levels are tested from the highest down, so the first match is the deepest subclass
			// the device supports. A device at or above JELLY_BEAN but below JELLY_BEAN_MR1 fails
			// the first two tests and gets ApiCompatJellyBean.
			if(version >= AndroidApiLevel.LOLLIPOP.getNumero())
			{
				instance = new ApiCompatLollipop();
			}
			else if(version >= AndroidApiLevel.JELLY_BEAN_MR1.getNumero())
			{
				instance = new ApiCompatJellyBeanMr1();
			}
			else if(version >= AndroidApiLevel.JELLY_BEAN.getNumero())
			{
				instance = new ApiCompatJellyBean();
			}
			else if(version >= AndroidApiLevel.ICE_CREAM_SANDWICH.getNumero())
			{
				instance = new ApiCompatIceCreamSandwich();
			}
			else if(version >= AndroidApiLevel.HONEYCOMB.getNumero())
			{
				instance = new ApiCompatHoneycomb();
			}
			else if(version >= AndroidApiLevel.GINGERBREAD.getNumero())
			{
				instance = new ApiCompatGingerbread();
			}
			else if(version >= AndroidApiLevel.FROYO.getNumero())
			{
				instance = new ApiCompatFroyo();
			}
			else if(version >= AndroidApiLevel.ECLAIR.getNumero())
			{
				instance = new ApiCompatEclair();
			}
			else
			{
				instance = new DisplayHelper();
			}
		}
		return instance;
	}

	/**
	 * XORs each char in place with a key that cycles every five positions, so position 5 reuses
	 * the key of position 0. It then returns the interned string; the array passed in is
	 * overwritten.
	 */
	private static String decodeChars(char[] p_chars)
	{
		char tmp;
		for(int i = 0, l = p_chars.length; l > i; i++)
		{
			tmp = p_chars[i];
			int val;
			switch(i % 5)
			{
				case 0:
					val = 116;
					break;
				case 1:
					val = 87;
					break;
				case 2:
					val = 62;
					break;
				case 3:
					val = 36;
					break;
				case 4:
				default:
					val = 64;
					break;
			}
			p_chars[i] = (char) (val ^ tmp);
		}
		return new String(p_chars).intern();
	}

	/**
	 * Returns the string's chars; only a one-char input is first XORed with 64, and decodeChars
	 * then applies its key on top of that.
	 */
	private static char[] splitToChars(String p_string)
	{
		char[] chars = p_string.toCharArray();
		if(chars.length == 1)
		{
			chars[0] ^= 64;
		}
		return chars;
	}

	/**
	 * Returns the external cache directory of the application, or null when it is not available on
	 * this API level.
	 * 
	 * @param p_context
	 *            context of the application
	 * @return the cache directory
	 */
	public File getCacheDir(final Context p_context)
	{
		// Null means no external cache at this level; ApiCompatFroyo returns the context's
		// external cache directory instead.
		return null;
	}

	public int getPointerCount(final MotionEvent p_event)
	{
		return 1;
	}

	public int getLayerType(final View p_view) throws ApiLevelException
	{
		// The exception carries HONEYCOMB as the required level; ApiCompatHoneycomb overrides this
		// method to return the view's layer type.
		throw new ApiLevelException(AndroidApiLevel.HONEYCOMB);
	}

	/**
	 * Returns the path of the shared storage of the device.
	 */
	public String getStoragePath() throws ApiLevelException
	{
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * Return the screen dimension in units of pixel.
	 * 
	 * @param p_includeDecoration
	 *            not used by this implementation
	 * @return the screen size, (0, 0) when there is no current activity
	 */
	public Point getScreenSize(final boolean p_includeDecoration)
	{
		Point pt = new Point();
		Activity act = ActiviteManager.getActiviteCourante();
		if(act != null)
		{
			// the display metrics are returned as is, whatever the decoration flag
			DisplayMetrics dm = new DisplayMetrics();
			act.getWindowManager().getDefaultDisplay().getMetrics(dm);
			pt.x = dm.widthPixels;
			pt.y = dm.heightPixels;
		}
		return pt;
	}

	@SuppressWarnings("deprecation")
	public Drawable newDrawable(final Drawable.ConstantState p_constantState, final Resources p_resources)
	{
		// The resources argument is ignored here; ApiCompatEclair passes it to the resource-aware
		// newDrawable.
		return p_constantState.newDrawable();
	}

	public String getNativeLibraryDir() throws ApiLevelException
	{
		throw new ApiLevelException(AndroidApiLevel.GINGERBREAD);
	}

	public void setBackground(final View p_view, final Drawable p_background)
	{
		// Nothing
	}

	public void disableLayoutTransition(final ViewGroup p_viewGroup)
	{
		// Nothing
	}

	public void enableLayoutTransition(final ViewGroup p_viewGroup)
	{
		// Nothing
	}

	public void setActivityFlag(final Activity p_activity, final boolean p_enable)
	{
		// Nothing
	}

	public void cancelForegroundNotification(final Service p_service, final int p_id)
	{
		try
		{

			// Invokes the Service method named by reflectNames[2] with false before cancelling. If
			// the lookup or the call fails, the error is logged and the method returns without
			// cancelling the notification.
			Service.class.getMethod(reflectNames[2], Boolean.TYPE).invoke(p_service, Boolean.FALSE);
		}
		catch(Exception e)
		{
			DebugLog.error(reflectNames[0], e);
			return;
		}
		NotificationManager nm = (NotificationManager) WDAppManager.getContext().getSystemService(reflectNames[1]);
		if(nm != null)
		{
			nm.cancel(p_id);
		}
	}

	public void setInMutable(final BitmapFactory.Options p_bfo, final boolean p_b) throws ApiLevelException
	{
		throw new ApiLevelException(AndroidApiLevel.HONEYCOMB);
	}

	public void startForegroundNotification(final Service p_service, final int p_id, final Notification p_notification)
	{
		try
		{
			// Same reflective call with true; a failure is logged and nothing is posted.
			Service.class.getMethod(reflectNames[2], Boolean.TYPE).invoke(p_service, Boolean.TRUE);
		}
		catch(Exception e)
		{
			DebugLog.error(reflectNames[0], e);
			return;
		}
		NotificationManager nm = (NotificationManager) WDAppManager.getContext().getSystemService(reflectNames[1]);
		if(nm != null)
		{
			// FLAG_NO_CLEAR is ORed into the caller's own notification object, so the user cannot
			// clear it and the flag stays set if the object is posted again.
			p_notification.flags |= Notification.FLAG_NO_CLEAR;
			nm.notify(p_id, p_notification);
		}

	}

	public void setRecorderProfile(final MediaRecorder p_recorder, final boolean p_isVideo)
	{
		// Sets the output format and both encoders to their defaults and ignores p_isVideo.
		// MediaRecorder needs the output format before the encoders, and the caller must already
		// have set the sources.
		p_recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		p_recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		p_recorder.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <T> void executeTask(final AsyncTask p_task, final T... p_params)
	{
		// Uses the default execute behaviour; ApiCompatHoneycomb runs tasks on the thread pool
		// executor instead.
		p_task.execute(p_params);
	}

	public void setLayerType(final View p_view, final int p_layerType, final Paint p_paint) throws ApiLevelException
	{
		throw new ApiLevelException(AndroidApiLevel.HONEYCOMB);
	}

	public void setSoftwareLayer(final View p_view)
	{
		// Nothing
	}

	public void setHardwareLayer(final View p_view)
	{
		// Nothing
	}

	public void setPluginState(final WebSettings p_settings, final boolean p_pluginState)
	{
		try
		{
			// Invokes the WebSettings method named by reflectNames[3] with the flag, boxed for
			// invoke; any failure is only logged and the setting stays as it was.
			WebSettings.class.getMethod(reflectNames[3], Boolean.TYPE).invoke(p_settings, p_pluginState);
		}
		catch(Exception e)
		{
			DebugLog.error(reflectNames[4], e);
		}
	}

	public void setFinishOnTouchOutside(final Activity p_activity, final boolean p_finish)
	{
		// Nothing
	}

	public boolean canUseLayerType(final View p_view, final int p_layerType)
	{
		return false;
	}

	public boolean canDisableLayerType(final View p_view, final int p_layerType)
	{
		return false;
	}

	/**
	 * Reads by reflection a private drawable field of the seek bar.
	 * 
	 * @param p_seekBar
	 *            the seek bar
	 * @return the drawable, or null if it cannot be read
	 */
	public Drawable getSeekBarDrawable(final SeekBar p_seekBar)
	{
		Drawable result = null;
		try
		{
			// getDeclaredField searches AbsSeekBar only, not its superclasses, and setAccessible
			// lets the non-public field be read; any failure is logged and null is returned.
			Field field = AbsSeekBar.class.getDeclaredField(reflectNames[5]);
			field.setAccessible(true);
			result = (Drawable) field.get(p_seekBar);
		}
		catch(Exception e)
		{
			DebugLog.error(reflectNames[6], e);
		}
		return result;
	}

	public void attachActivity(final Activity p_activity)
	{
		// Nothing
	}
}
