/*
 * A container that keeps an ordered list of child commands.
 */
package fr.pcsoft.wdjava.ui.svg;

import java.util.List;

interface GroupNode
  extends Container
{
  void addCommand(Child command)
    throws ParseException;
  
  List<Child> getCommands();
}
