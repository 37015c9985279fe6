package fr.pcsoft.wdjava.ui.champs.carte;

/**
 * The map field of windows made for the newer map; here it is the map field itself.
 */
public class WDChampCarteV2 extends WDChampCarte {
}
