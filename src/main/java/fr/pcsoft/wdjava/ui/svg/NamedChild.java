/*
 * Pairs a name with a releasable child. release() clears the name and releases the child once,
 * setting it to null so later calls skip it. After that, both getters return null.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.ws.schema.Releasable;

final class NamedChild
  implements Releasable
{
  private String name;
  private Releasable child;
  
  public NamedChild(String name, Releasable child)
  {
    this.name = name;
    this.child = child;
  }
  
  @Override
  public void release()
  {
    this.name = null;
    if (this.child != null)
    {
      this.child.release();
      this.child = null;
    }
  }
  
  public final String getName()
  {
    return this.name;
  }
  
  public final Releasable getChild()
  {
    return this.child;
  }
}
