/*
 * Address object exposing only ..Rue, built from an Android geocoder Address by joining the house
 * number and the thoroughfare; other properties are handled by WDObjet.
 */
package fr.pcsoft.wdjava.geo;

import android.location.Address;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * A postal address, as the geocoder gives it (..Rue: the street, with its number when known).
 */
public class WDAdresse extends WDObjet {
	private String rue = "";

	public WDAdresse() {
	}

	public WDAdresse(Address adresse) {
		String voie = adresse.getThoroughfare();
		String numero = adresse.getSubThoroughfare();
		if (voie != null) {
			// Example: number "12" and thoroughfare "Main Street" give "12 Main Street"; with no
			// thoroughfare rue stays empty, even when a number exists.
			rue = numero != null ? numero + " " + voie : voie;
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		if (propriete == EWDPropriete.PROP_RUE) {
			return new WDChaine(rue);
		}
		return super.getProp(propriete);
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// Assigning another address copies its street; any other value is passed to WDObjet.
		WDAdresse adresse = valeur.checkType(WDAdresse.class);
		if (adresse == null) {
			super.setValeur(valeur);
		} else {
			rue = adresse.rue;
		}
	}

	@Override
	public String getNomType() {
		return "Adresse";
	}
}
