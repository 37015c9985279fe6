package fr.pcsoft.wdjava.database.hf;

/**
 * Dialecte SQL d'un moteur de base de données : il sait écrire une valeur dans le texte SQL.
 */
public interface SqlDialect extends SqlSupport
{
	/**
	 * Valeur écrite comme littéral SQL pour la colonne donnée (valeur par défaut d'une colonne).
	 */
	String formatValue(Column column, Object value, int options);
}
