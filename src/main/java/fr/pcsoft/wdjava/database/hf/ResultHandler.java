package fr.pcsoft.wdjava.database.hf;

/**
 * Destinataire des enregistrements lus par une requête.
 */
public interface ResultHandler
{
	/**
	 * @param row      valeurs de l'enregistrement, à l'indice de chaque colonne
	 * @param rowIndex rang de l'enregistrement (à partir de 0)
	 */
	void addRow(Object[] row, int rowIndex);

	/**
	 * Nombre d'enregistrements conseillé pour le cache, selon la taille moyenne d'un enregistrement.
	 */
	void setCacheSize(int size);
}
