package fr.pcsoft.wdjava.database.hf.access;

/**
 * Information décrivant un fichier : un nom et sa valeur.
 */
public class InfoEntry
{
}
