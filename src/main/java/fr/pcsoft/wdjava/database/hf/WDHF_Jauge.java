package fr.pcsoft.wdjava.database.hf;

/**
 * Jauge de progression d'un traitement long sur un fichier (réindexation, copie...).
 */
public interface WDHF_Jauge
{
}
