/*
 * Checks platform queries under Robolectric: SDK level, version comparison, OS release, cache
 * directory and device model, the Play services check failing with a code when no activity can
 * show a dialog, and the choice of the high or low camcorder profile for a recorder from shadow
 * camera and profile data.
 */
package fr.pcsoft.wdjava.core.util;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;

import fr.pcsoft.wdjava.core.annotation.AndroidApiLevel;
import fr.pcsoft.wdjava.core.exception.WDException;
import fr.pcsoft.wdjava.platform.compat.ApiCompatFroyo;

/**
 * System information and API compatibility.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemInfoTest {

	/**
	 * Config makes Robolectric run this test as API level 35.
	 */
	@Test
	@Config(sdk = 35)
	public void systemInfoReportsTheRunningPlatform() {
		assertEquals(35, SystemInfo.getSdkVersion());
		// LOLLIPOP is below 35, so the running platform is at least that level.
		assertTrue(SystemInfo.isVersionAtLeast(AndroidApiLevel.LOLLIPOP));
		assertEquals(android.os.Build.VERSION.RELEASE, SystemInfo.getOsRelease());
		assertNotNull(SystemInfo.getCacheDirectory());
		// The Robolectric device does not match the Kindle Fire model.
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
			// The exception carries the nonzero status code of the failed check.
			assertNotEquals(0, e.getErrorCode());
		}
	}

	@Test
	public void videoRecordingTakesTheHighQualityProfile() {
		// Registers a back-facing camera with id 0 and two profiles for it: low at 176 × 144 and
		// high at 1920 × 1080.
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW, ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_LOW, 1, 1, 192000, 15, 176, 144, 1, 12200, 8000, 1));
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_HIGH, 2, 2, 17000000, 30, 1920, 1080, 3, 96000, 48000, 2));
		MediaRecorder video = new MediaRecorder();
		// true picks the high profile, seen as a width of 1920; false picks the low one, 176.
		new ApiCompatFroyo().setRecorderProfile(video, true);
		assertEquals(1920, ((ShadowMediaRecorder) Shadow.extract(video)).getVideoWidth());
		MediaRecorder other = new MediaRecorder();
		new ApiCompatFroyo().setRecorderProfile(other, false);
		assertEquals(176, ((ShadowMediaRecorder) Shadow.extract(other)).getVideoWidth());
	}
}
