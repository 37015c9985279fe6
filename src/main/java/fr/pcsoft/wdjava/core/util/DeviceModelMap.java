/*
 * Maps each device model enum constant, by its ordinal, to a fixed number from 1 to 6; models not
 * listed here keep 0.
 */
package fr.pcsoft.wdjava.core.util;

/**
 * Associe les constantes enumérées d'identification des terminaux à leur valeurs ordinales.
 */
class DeviceModelMap {
	static final int[] ordinals = new int[DeviceModel.values().length];
	static {
		// A constant missing from the enum at run time throws NoSuchFieldError; catching it leaves
		// that slot at 0 and lets the remaining entries load.
		try {
			ordinals[DeviceModel.ARCHOS_101_IT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[DeviceModel.KINDLE_FIRE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[DeviceModel.GALAXY_SII.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[DeviceModel.COOLPIX_S800C.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[DeviceModel.GALAXY_S4.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[DeviceModel.NEXUS_5.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
	}
}
