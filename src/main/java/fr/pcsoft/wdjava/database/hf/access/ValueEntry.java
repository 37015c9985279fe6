package fr.pcsoft.wdjava.database.hf.access;

/**
 * Paramètre nommé d'une requête : un nom et sa valeur.
 */
public class ValueEntry
{
}
