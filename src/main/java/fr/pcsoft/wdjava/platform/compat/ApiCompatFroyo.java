/*
 * Adds the external cache directory, camcorder profiles and the web plugin state enum on top of
 * the Eclair level.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.content.Context;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.webkit.WebSettings;

import java.io.File;

public class ApiCompatFroyo extends ApiCompatEclair
{

	@Override
	public File getCacheDir(final Context p_context)
	{
		return p_context.getExternalCacheDir();
	}

	@Override
	public void setRecorderProfile(final MediaRecorder p_recorder, final boolean p_isVideo)
	{
		// Video asks for the high-quality camcorder profile and audio-only for the low one; the
		// profile sets format and encoders in one call.
		p_recorder.setProfile(CamcorderProfile.get(p_isVideo ? CamcorderProfile.QUALITY_HIGH : CamcorderProfile.QUALITY_LOW));
	}

	@Override
	public void setPluginState(final WebSettings p_settings, final boolean p_pluginState)
	{
		p_settings.setPluginState(p_pluginState ? WebSettings.PluginState.ON : WebSettings.PluginState.OFF);
	}
}
