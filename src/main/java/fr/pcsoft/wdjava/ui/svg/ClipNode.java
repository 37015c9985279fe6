/*
 * Adds no members: TransformNode's matrix storage combined with the DefinitionContainer type.
 */
package fr.pcsoft.wdjava.ui.svg;

final class ClipNode extends TransformNode implements DefinitionContainer
{
}
