package fr.pcsoft.wdjava.ui.svg;

final class PointListImpl
  extends PointList {}
