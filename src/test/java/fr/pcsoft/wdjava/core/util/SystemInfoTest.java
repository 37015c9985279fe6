package fr.pcsoft.wdjava.core.util;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.core.annotation.AndroidApiLevel;
import fr.pcsoft.wdjava.core.exception.WDException;

/**
 * System information and API compatibility.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemInfoTest {

	@Test
	@Config(sdk = 35)
	public void systemInfoReportsTheRunningPlatform() {
		assertEquals(35, SystemInfo.getSdkVersion());
		assertTrue(SystemInfo.isVersionAtLeast(AndroidApiLevel.LOLLIPOP));
		assertEquals(android.os.Build.VERSION.RELEASE, SystemInfo.getOsRelease());
		assertNotNull(SystemInfo.getCacheDirectory());
		assertFalse(SystemInfo.isDeviceModel(DeviceModel.KINDLE_FIRE));
	}

	@Test
	public void playServicesMissingIsReportedWithItsCode() {
		// no Play services on the host and no activity to show the dialog: the check fails with the status code
		fr.pcsoft.wdjava.ui.activite.ActiviteManager.setActiviteCourante(null);
		try {
			SystemInfo.checkPlayServices();
			fail("Play services reported present");
		}
		catch (WDException e) {
			assertNotEquals(0, e.getErrorCode());
		}
	}
}
