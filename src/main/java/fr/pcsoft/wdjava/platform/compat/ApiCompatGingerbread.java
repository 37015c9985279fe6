/*
 * Replaces the base lookup, which throws the level exception, with the native library directory
 * read from the application info.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.content.pm.ApplicationInfo;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.exception.ApiLevelException;

public class ApiCompatGingerbread extends ApiCompatFroyo
{

	@Override
	public String getNativeLibraryDir() throws ApiLevelException
	{
		String result = "";
		ApplicationInfo ai = WDAppManager.getContext().getApplicationInfo();
		// A null application info yields the empty string rather than null.
		if(ai != null)
		{
			result = ai.nativeLibraryDir;
		}
		return result;
	}

}
