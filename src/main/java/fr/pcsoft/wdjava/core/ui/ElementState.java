package fr.pcsoft.wdjava.core.ui;

/**
 * État d'un élément (rendu par Element2.getState()).
 */
public interface ElementState {
}
