package fr.pcsoft.wdjava.core.ui;

/**
 * État d'un élément (rendu par ListElement.getState()).
 */
public interface ElementState {
}
