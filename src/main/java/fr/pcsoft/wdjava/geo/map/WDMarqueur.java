/*
 * Map marker holding a position, a name, a description, an image object and a click-action name,
 * all exposed as properties. copier takes a snapshot, so later edits to this marker's values do
 * not reach the copy.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.geo.WDGeoPosition;

/**
 * A map marker: ..Position, ..Nom, ..Description, ..Image (an image field) and ..ActionClic (the name of
 * the procedure run, with the marker, when the marker is tapped).
 */
public class WDMarqueur extends WDObjet {
	/**
	 * Owned position: setProp updates it in place, so getProp and getPosition always return the
	 * same instance.
	 */
	private WDGeoPosition position = new WDGeoPosition();
	private String nom = "";
	private String description = "";
	private WDObjet image = null;
	private String actionClic = "";

	public WDGeoPosition getPosition() {
		return position;
	}

	public String getNom() {
		return nom;
	}

	public String getDescription() {
		return description;
	}

	public WDObjet getImage() {
		return image;
	}

	public String getActionClic() {
		return actionClic;
	}

	/**
	 * A marker holding this one's values as they are now.
	 */
	public WDMarqueur copier() {
		WDMarqueur copie = new WDMarqueur();
		copie.position = new WDGeoPosition(position.getLatitude(), position.getLongitude());
		copie.nom = nom;
		copie.description = description;
		// The image object itself is shared by the marker and its copy; only the position is
		// duplicated.
		copie.image = image;
		copie.actionClic = actionClic;
		return copie;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (propriete) {
		case PROP_POSITION:
			// Returned directly, not copied, so changes made through the returned position alter
			// this marker.
			return position;
		case PROP_NOM:
			return new WDChaine(nom);
		case PROP_DESCRIPTION:
			return new WDChaine(description);
		case PROP_ACTIONCLIC:
			return new WDChaine(actionClic);
		case PROP_IMAGE:
			// With no image set, an empty string is returned instead of null.
			return image != null ? image : new WDChaine("");
		default:
			return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		switch (propriete) {
		case PROP_POSITION:
			position.setValeur(valeur);
			break;
		case PROP_NOM:
			nom = valeur.getString();
			break;
		case PROP_DESCRIPTION:
			description = valeur.getString();
			break;
		case PROP_ACTIONCLIC:
			actionClic = valeur.getString();
			break;
		case PROP_IMAGE:
			// Stored as given, not converted, so getImage later returns the very object that was
			// assigned.
			image = valeur;
			break;
		default:
			super.setProp(propriete, valeur);
		}
	}

	@Override
	public String getNomType() {
		return "Marqueur";
	}
}
