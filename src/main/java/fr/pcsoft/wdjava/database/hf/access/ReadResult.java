package fr.pcsoft.wdjava.database.hf.access;

/**
 * Résultat d'une lecture : l'état de la lecture et la position (numéro d'enregistrement) atteinte, que
 * l'appelant transmet aux lectures suivantes.
 */
public class ReadResult
{
}
