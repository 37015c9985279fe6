/*
 * Immutable namespace-qualified name made of a URI, a local name and a prefix, with nulls replaced
 * by class constants so the fields are never null. Equality uses only the URI and local name, both
 * ignoring case, and ignores the prefix. For example, "a:x" in "urn:Foo" equals "b:X" in
 * "urn:foo".
 */
package fr.pcsoft.wdjava.xml;

import java.util.Locale;

public class QName {
  private final String namespaceUri;
  private final String localName;
  private final String prefix;

  private static final String EMPTY_STRING_4 = "";
  private static final String EMPTY_STRING_5 = "";

  private static final boolean DEFAULT_FLAG = false;

  public QName(String localName) {
    this(EMPTY_STRING_4, localName, EMPTY_STRING_5);
  }

  public QName(String namespaceUri, String localName) {
    this(namespaceUri, localName, EMPTY_STRING_5);
  }

  public QName(String namespaceUri, String localName, String prefix) {
    this.namespaceUri = namespaceUri != null ? namespaceUri
        : EMPTY_STRING_4;
    this.localName = localName != null ? localName : EMPTY_STRING_5;
    this.prefix = prefix != null ? prefix : EMPTY_STRING_5;
  }

  public final String getNamespaceUri() {
    return namespaceUri;
  }

  public final String getPrefix() {
    return prefix;
  }

  public final String getLocalName() {
    return localName;
  }

  @Override
  public boolean equals(Object p1) {
    boolean r = false;
    if (p1 instanceof QName) {
      QName qName = (QName) p1;
      r = namespaceUri.equalsIgnoreCase(qName.namespaceUri) &&
          localName.equalsIgnoreCase(qName.localName);
    }
    return r;
  }

  /**
   * Lowercases with Locale.ROOT to follow the case-insensitive equals regardless of the default
   * locale.
   */
  @Override
  public int hashCode() {
    return namespaceUri.toLowerCase(Locale.ROOT).hashCode() ^
        localName.toLowerCase(Locale.ROOT).hashCode();
  }
}
