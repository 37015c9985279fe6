package fr.pcsoft.wdjava.ui.svg;

/**
 * Elément rangé dans la liste des enfants d'un groupe.
 */
interface Child
{
}
