/*
 * Exception for XML loading failures, carrying a message and optionally a detail string.
 */
package fr.pcsoft.wdjava.xml;

import fr.pcsoft.wdjava.core.exception.WDException;

public class XmlException extends WDException {

  public XmlException(String p1) {
    super(p1);
  }

  public XmlException(String p1, String p2) {
    super(p1, p2);
  }
}
