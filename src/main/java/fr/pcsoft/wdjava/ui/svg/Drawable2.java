package fr.pcsoft.wdjava.ui.svg;

interface Drawable2
  extends Container
{}
