package fr.pcsoft.wdjava.database.hf;

/**
 * Fichier de données (table) manipulé par les fonctions HF.
 */
public interface DatabaseFile
{
}
