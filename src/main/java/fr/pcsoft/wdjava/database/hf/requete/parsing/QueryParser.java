package fr.pcsoft.wdjava.database.hf.requete.parsing;

/**
 * Analyseur de requêtes SQL propre à un dialecte.
 */
public interface QueryParser
{
}
