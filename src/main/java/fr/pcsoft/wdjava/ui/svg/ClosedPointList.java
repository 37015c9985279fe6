/*
 * A point list that is closed but otherwise behaves exactly like PointList.
 */
package fr.pcsoft.wdjava.ui.svg;

final class ClosedPointList
  extends PointList {}
