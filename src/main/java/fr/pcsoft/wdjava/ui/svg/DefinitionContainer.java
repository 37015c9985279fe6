/*
 * A marker type for containers that hold definitions and add no methods.
 */
package fr.pcsoft.wdjava.ui.svg;

interface DefinitionContainer
  extends Container
{}
