package fr.pcsoft.wdjava.database.hf.access;

/**
 * Résultat d'une lecture : l'état de la lecture et la position (numéro d'enregistrement) atteinte, que
 * l'appelant transmet aux lectures suivantes.
 */
public class ReadResult
{
	private final boolean found;
	private final long recordNumber;

	public ReadResult(boolean found, long recordNumber)
	{
		this.found = found;
		this.recordNumber = recordNumber;
	}

	public boolean isFound()
	{
		return found;
	}

	public long getRecordNumber()
	{
		return recordNumber;
	}
}
