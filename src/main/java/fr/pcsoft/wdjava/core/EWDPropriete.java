package fr.pcsoft.wdjava.core;

/**
 * Propriétés des objets (..Nom, ..Latitude, ...), lues par getProp et écrites par setProp.
 */
public enum EWDPropriete
{
	/**
	 * Constant names appear in the error raised by getProp and setProp, so renaming one changes
	 * that message.
	 */
	PROP_NOM,
	PROP_TYPE,
	PROP_EXISTE,
	PROP_OCCURRENCE,
	PROP_IMAGE,
	PROP_DESCRIPTION,
	PROP_ACTIONCLIC,
	PROP_POSITION,
	PROP_LATITUDE,
	PROP_LONGITUDE,
	PROP_ADRESSE,
	PROP_RUE,
	PROP_PORT,
	PROP_IGNOREERREUR,
	PROP_JOUR
}
