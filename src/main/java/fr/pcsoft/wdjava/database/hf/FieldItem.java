package fr.pcsoft.wdjava.database.hf;

/**
 * Rubrique d'un fichier de données.
 */
public interface FieldItem
{
}
