package fr.pcsoft.wdjava.database.hf.access;

/**
 * Echec de la couche d'accès HF (session, fichier ou enregistrement inaccessible).
 */
public class HFAccessException extends Exception
{
}
