package fr.pcsoft.wdjava.core.util;

/**
 * Terminaux particuliers reconnus par SystemInfo.isDeviceModel.
 */
public enum DeviceModel {
	/**
	 * Each constant names one device that SystemInfo.isDeviceModel can recognise.
	 */
	ARCHOS_101_IT,
	KINDLE_FIRE,
	GALAXY_SII,
	COOLPIX_S800C,
	GALAXY_S4,
	NEXUS_5
}
