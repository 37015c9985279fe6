/*
 * Shared namespace URI constants for XML Schema, its 1999 and 2000/10 namespaces, and the W3C base
 * URI.
 */
package fr.pcsoft.wdjava.xml;

public interface XmlSchemaConstants {
    String XSD_NAMESPACE = "http://www.w3.org/2001/XMLSchema";
    String W3C_NAMESPACE = "http://www.w3.org";
    String EMPTY_STRING_1 = "";
    String XSD_2000_10_NAMESPACE = "http://www.w3.org/2000/10/XMLSchema";
    String EMPTY_STRING_2 = "";
    String EMPTY_STRING_3 = "";
    String XSD_1999_NAMESPACE = "http://www.w3.org/1999/XMLSchema";
}
