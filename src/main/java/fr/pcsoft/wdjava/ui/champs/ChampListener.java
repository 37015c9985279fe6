package fr.pcsoft.wdjava.ui.champs;

/**
 * Écouteur d'un événement de champ.
 */
public interface ChampListener
{
}
