package fr.pcsoft.wdjava.core;

/**
 * Reçoit une information obtenue lors d'une opération sur un fichier (taille, attributs, ...).
 */
public interface FileInfoCallback<T>
{
	/**
	 * Receives what the operation produced; T depends on the operation.
	 */
	void onResult(T info);
}
