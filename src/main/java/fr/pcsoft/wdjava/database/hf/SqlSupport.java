package fr.pcsoft.wdjava.database.hf;

/**
 * Support de génération SQL (constructeur DDL, dialecte, base) : il est passé aux descriptions pour
 * obtenir le nom SQL d'une table ou d'une colonne.
 */
public interface SqlSupport
{
}
