package fr.pcsoft.wdjava.platform.compat;

import android.content.pm.ApplicationInfo;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.exception.WDException2;

public class ApiCompatGingerbread extends ApiCompatFroyo
{

	@Override
	public String getNativeLibraryDir() throws WDException2
	{
		String result = "";
		ApplicationInfo ai = WDAppManager.getContext().getApplicationInfo();
		if(ai != null)
		{
			result = ai.nativeLibraryDir;
		}
		return result;
	}

}
