/*
 * Static helpers for building, loading and walking W3C DOM trees. One namespace-aware,
 * non-validating DocumentBuilder is kept behind a SoftReference. The parse methods read a document
 * from a WDObjet (text, or binary with BOM and charset detection), from a registered resource or
 * URL, or from a file, and wrap parse failures in XmlException. The navigation helpers count,
 * index and filter children while optionally skipping comments, and they extract text from the
 * first run of text nodes. Prefixed attribute values are resolved to QName by walking up ancestor
 * elements until the namespace declaration is found.
 */
package fr.pcsoft.wdjava.xml;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.AndroidApiLevel;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.ResourceStore;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.file.FileAttributes;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.file.MonitoredInputStream;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.Charset;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DomUtils {
  /**
   * Table of message keys, attribute names, a charset, a system property name and a regex pattern,
   * used by index throughout the class, so indexes must stay in step with their users. Users: 0
   * parse error, 1 Unicode charset, 2 fallback charset property, 3 entity pattern, 4 and 5
   * namespace lookup, 6 missing file, 7 and 8 reflection, 9 unresolved URL, 10 builder error.
   */
  private static final String[] strings = new String[] {
      decodeChars(toCharsXor("")), decodeChars(toCharsXor("")),
      decodeChars(toCharsXor("")), decodeChars(toCharsXor("")),
      decodeChars(toCharsXor("")), decodeChars(toCharsXor("")),
      decodeChars(toCharsXor("")), decodeChars(toCharsXor("")),
      decodeChars(toCharsXor("")), decodeChars(toCharsXor("")),
      decodeChars(toCharsXor(""))
  };

  /**
   * The soft cache is reused while the collector has not cleared it. If it was never set or was
   * cleared, a fresh builder is created and cached. If creation failed, the reference holds null,
   * so the next call tries again.
   */
  public static final DocumentBuilder getDocumentBuilder() {
    DocumentBuilder r;
    if (documentBuilderCache != null) {
      r = documentBuilderCache.get();
    } else
      r = null;
    if (r == null) {
      r = createDocumentBuilder();
      documentBuilderCache = new SoftReference<DocumentBuilder>(r);
    }
    return r;
  }

  /**
   * Elements get their first text run from getTextContent, and attributes, text and CDATA get
   * their raw value. Comments and every other node type give an empty string, as does a null
   * value.
   */
  public static final String getNodeText(Node node, boolean withCData) {
    String r;
    switch (node.getNodeType()) {
    case Node.ELEMENT_NODE:
      r = getTextContent(node, withCData);
      break;
    case Node.ATTRIBUTE_NODE:
    case Node.TEXT_NODE:
    case Node.CDATA_SECTION_NODE:
      r = node.getNodeValue();
      break;
    case Node.COMMENT_NODE:
      r = "";
      break;
    default:
      r = "";
      break;
    }
    return r != null ? r : "";
  }

  /**
   * CDATA counts as text here, the same test removeTextChildren uses.
   */
  public static final boolean isTextNode(Node node) {
    int t = node.getNodeType();
    return t == Node.TEXT_NODE || t == Node.CDATA_SECTION_NODE;
  }

  /**
   * Counts with the same rule as getChildAt, so getChildAt(n, countChildren(n, f) - 1, f) returns
   * the last counted child.
   */
  public static int countChildren(Node node, boolean ignoreComments) {
    int r = 0;
    Node child = node.getFirstChild();
    while (child != null) {
      if (!ignoreComments || child.getNodeType() != Node.COMMENT_NODE)
        r++;
      child = child.getNextSibling();
    }
    return r;
  }

  /**
   * Only when WDProjet reports the project as not compatible with the Honeycomb API level, it sets
   * a Boolean field named by strings[7] to TRUE on the node. Any reflection failure is logged and
   * ignored, and the same node is returned so calls can be chained.
   */
  public static final <T extends Node> T applyHoneycombFix(T node) {
    if (!WDProjet.getInstance().isVersionCompatible(AndroidApiLevel.HONEYCOMB.getNumero())) {
      try {
        // Force un champ interne du noeud par reflexion avant Android 3.0
        Field f = node.getClass().getDeclaredField(strings[7]);
        f.setAccessible(true);
        f.set(node, Boolean.TRUE);
      } catch (Exception e) {
        DebugLog.error(strings[8], e);
      }
    }
    return node;
  }

  /**
   * Returns the first child that is an instance of type, or null when none is; type.cast(null)
   * yields null.
   */
  public static final <T extends Node> T getFirstChildOfType(Node node, Class<T> type) {
    Node r = node.getFirstChild();
    while (r != null) {
      if (type.isInstance(r))
        break;
      r = r.getNextSibling();
    }
    return type.cast(r);
  }

  /**
   * Scans only the siblings after node, never node itself, and returns null when no match follows.
   */
  public static final <T extends Node> T getNextSiblingOfType(Node node, Class<T> type) {
    Node r = node.getNextSibling();
    while (r != null)
      if (type.isInstance(r))
        break;
      else
        r = r.getNextSibling();
    return type.cast(r);
  }

  public static final void removeTextChildren(Node node) {
    NodeList l = node.getChildNodes();
    int t = l.getLength();
    Node c;
    short tt;
    // The loop runs backwards because the child NodeList is live: removing item i shifts the later
    // items, but the lower indexes still to be visited stay valid.
    for (int i = t - 1; i >= 0; i--) {
      c = l.item(i);
      tt = c.getNodeType();
      // == Text ouCDATASection
      if (tt == Node.TEXT_NODE || tt == Node.CDATA_SECTION_NODE) {
        node.removeChild(c);
      }
    }
  }

  /**
   * Example: the value "xs:string" gives prefix "xs" and local name "string", and the URI is the
   * nearest ancestor's declaration for "xs". A value without a colon uses defaultNamespace if one
   * is given, and otherwise the unprefixed declaration. Returns null when the attribute is absent
   * or no URI is found.
   */
  public static final QName resolveQName(Element element, String attributeName, String defaultNamespace, String attributeNamespace) {
    QName ret = null;
    String name = getAttributeValue(attributeName, attributeNamespace, element);
    if (name != null) {
      String prefix;
      int pos = name.indexOf(':');
      if (pos != -1) {
        prefix = name.substring(0, pos);
      } else
        prefix = null;
      // When pos is -1, substring(0) keeps the whole value; otherwise the prefix and colon are
      // dropped.
      name = name.substring(pos + 1);

      String uri;
      if ((prefix != null) || (defaultNamespace == null)) {
        uri = findInheritedAttribute(element, prefix);
      } else
        uri = defaultNamespace;
      // Si on a une URI de Namespace
      if (uri != null) {
        ret = new QName(uri, name);
      }
    }
    return ret;
  }

  /**
   * Keeps the length and replaces every character rejected by isValidNameChar with '_'. Example: a
   * normalized "1a b" becomes "_a_b", since a digit cannot come first and a space is never
   * allowed.
   */
  public static final String toNcName(String name) {
    String r = StringUtils.normalize(name);
    StringBuffer sb = new StringBuffer(r);
    int t = sb.length();
    for (int i = 0; i < t; i++) {
      if (!isValidNameChar(sb.charAt(i), i == 0))
        sb.setCharAt(i, '_');
    }
    return sb.toString();
  }

  /**
   * QName replaces a null URI or local name (for example on nodes created without namespaces) with
   * its own constants.
   */
  public static final QName getNodeQName(Node node) {
    return new QName(node.getNamespaceURI(), node.getLocalName());
  }

  /**
   * Unqualified mode returns the local name, but falls back to the full node name when
   * getLocalName is null, as for DOM Level 1 nodes. Comments report COMMENT_NODE_NAME, and text
   * nodes, processing instructions and other types give an empty string.
   */
  public static final String getNodeName(Node node, boolean qualified) {
    String r;
    switch (node.getNodeType()) {
    case Node.ELEMENT_NODE:
    case Node.ATTRIBUTE_NODE:
    case Node.ENTITY_REFERENCE_NODE:
    case Node.ENTITY_NODE:
    case Node.DOCUMENT_NODE:
    case Node.NOTATION_NODE:
      // Si on n'est pas en mode Namespace aware
      if (qualified || (node.getLocalName() == null)) {
        r = node.getNodeName();
      } else
        r = node.getLocalName();
      break;
    case Node.COMMENT_NODE:
      r = COMMENT_NODE_NAME;
      break;
    case Node.TEXT_NODE:
    default:
      r = "";
      break;
    }
    return r;
  }

  /**
   * Collects the first run of adjacent text nodes (and CDATA when withCData is set) plus numeric
   * entity references matching strings[3]. Non-text nodes before the run are skipped, and the
   * first such node after it stops the scan. Example: [comment, text "ab", CDATA "c", element,
   * text "d"] gives "abc" with CDATA, and "ab" without it.
   */
  private static final String getTextContent(Node node, boolean withCData) {
    NodeList l = node.getChildNodes();
    String r;
    if (l != null && l.getLength() != 0) {
      StringBuffer sb = new StringBuffer();
      short t;
      boolean found = false;
      Node n;
      for (int i = 0; i < l.getLength(); i++) {
        n = l.item(i);
        t = n.getNodeType();
        if (t != Node.TEXT_NODE && (!withCData || t != Node.CDATA_SECTION_NODE)) {
          if (n.getNodeType() == Node.ENTITY_REFERENCE_NODE) {
            // On gere les EntityReference
            String s = n.getNodeName();
            if (s == null || !s.matches(strings[3])) {
              if (found)
                break;
            } else {
              // Drops the entity name's first character, parses the rest as a number and appends
              // it as a single char.
              sb.append((char) CoreUtils.parseInt(s.substring(1)));
              found = true;
            }
          } else if (found)
            break;
        } else {
          sb.append(n.getNodeValue());
          found = true;
        }
      }
      r = sb.toString();
    } else
      r = "";
    return r;
  }

  /**
   * A null namespace means a lookup by qualified name. The result is null, not empty, when the
   * attribute is missing, and resolveQName and findInheritedAttribute rely on that.
   */
  public static final String getAttributeValue(String name, String namespace, Element element) {
    Attr attr;
    if (namespace != null) {
      attr = element.getAttributeNodeNS(namespace, name);
    } else
      attr = element.getAttributeNode(name);

    return attr != null ? attr.getValue() : null;
  }

  /**
   * The search starts at the element itself, at an attribute's owner element, or at any other
   * node's parent. It climbs while the nodes are elements, so it stops at the Document. With a
   * null prefix it reads attribute strings[4]; otherwise it reads the prefix as a local name in
   * namespace strings[5].
   */
  public static String findInheritedAttribute(Node node, String prefix) {
    Node n;
    switch (node.getNodeType()) {
    case Node.ELEMENT_NODE:
      n = node;
      break;
    case Node.ATTRIBUTE_NODE:
      n = ((Attr) node).getOwnerElement();
      break;
    default:
      n = node.getParentNode();
      break;
    }
    // On remonte les elements parents jusqu'a trouver l'attribut
    for (; n != null && n.getNodeType() == Node.ELEMENT_NODE; n = n.getParentNode()) {
      String r;
      if (prefix == null)
        r = getAttributeValue(strings[4], null, (Element) n);
      else
        r = getAttributeValue(prefix, strings[5], (Element) n);
      if (r != null)
        return r;
    }
    return null;
  }

  private static final DocumentBuilder createDocumentBuilder() {
    DocumentBuilder p = null;
    try {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

      // Keeping entity references unexpanded lets getTextContent see them as nodes.
      dbf.setExpandEntityReferences(false); // on ne veut pas décomposer les entités.
      dbf.setIgnoringComments(false); // on ne veut pas ignorer les commentaires.

      dbf.setNamespaceAware(true); // Namespace client
      dbf.setValidating(false); // pas de validation.

      // pas de chargement des entités externes ni de la DTD externe.
      setFeatureIfSupported(dbf, "http://xml.org/sax/features/external-general-entities", false);
      setFeatureIfSupported(dbf, "http://xml.org/sax/features/external-parameter-entities", false);
      setFeatureIfSupported(dbf, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

      p = dbf.newDocumentBuilder();
      p.setEntityResolver(new XmlEntityResolver());

    } catch (ParserConfigurationException e) {
      // On a configuration error the error is reported and null is returned, which
      // getDocumentBuilder caches as an empty reference.
      WDErreurManager.reportError(e.getMessage(),
          new String[] { MessageFormatter.getMessage(strings[10]) });
    }
    return p;
  }

  /**
   * Both checked and runtime failures are logged under the feature name and swallowed, so each
   * feature is applied on a best-effort basis.
   */
  private static void setFeatureIfSupported(DocumentBuilderFactory dbf, String name, boolean value) {
    try {
      dbf.setFeature(name, value);
    } catch (ParserConfigurationException e) {
      DebugLog.error(name, e);
    } catch (RuntimeException e) {
      DebugLog.error(name, e);
    }
  }

  /**
   * A first character may be '_', an ASCII letter or any character above 0xBF except the
   * multiplication (0xD7) and division (0xF7) signs. Later characters may also be '-', '.' or a
   * digit, while others such as ':' or a space are always rejected.
   */
  private static final boolean isValidNameChar(char c, boolean first) {
    boolean r = false;
    // On autorise les lettres (standard, accentues).
    if (c == '_' || (c >= 0x41 && c <= 0x5A) ||
        (c >= 0x61 && c <= 0x7A) ||
        (c > 0xBF && (c != 0xD7 && c != 0xF7))) {
      r = true;
    }
    else if (!first) {
      // On autorise les tirets (-) & les points (.)
      r = (c == 0x2D || c == 0x2E || (c >= 0x30 && c <= 0x39));
    }
    return r;
  }

  /**
   * Name that getNodeName reports for comment nodes.
   */
  private static final String COMMENT_NODE_NAME = decodeChars(
      toCharsXor(""));
  /**
   * Null until the first getDocumentBuilder call; the soft reference lets the collector reclaim
   * the builder when memory is low.
   */
  private static SoftReference<DocumentBuilder> documentBuilderCache = null;

  /**
   * The index is zero-based over the counted children only, and the result is null when the index
   * is negative or past the end. Example: for [comment, A, text], index 0 gives A when comments
   * are ignored, and the comment otherwise.
   */
  public static Node getChildAt(Node node, int index, boolean ignoreComments) {
    Node r = null;
    int idx = 0;
    Node child = node.getFirstChild();
    while (child != null) {
      // On traite tous les enfants differents d'un commentaire.
      if (!ignoreComments || child.getNodeType() != Node.COMMENT_NODE) {
        if (idx == index) {
          r = child;
          break;
        }
        idx++;
      }
      child = child.getNextSibling();
    }
    return r;
  }

  public static Document createEmptyDocument() {
    // Creates a new builder on each call instead of using the cached one.
    return createDocumentBuilder().newDocument();
  }

  /**
   * Permet de charger un document XML depuis une source
   * 
   * @param builder parser
   * @param source source
   * @return document
   */
  public static Document parseDocumentFromObject(DocumentBuilder builder, WDObjet source, String charset)
      throws XmlException {
    Document ret = null;
    try {
      StringReader r = null;
      // A text source is trimmed first, and a null or blank text gives a new empty document rather
      // than a parse error.
      if (!source.isMemoBinaire()) {
        String s = source.getString();
        if (s == null)
          s = "";
        else
          s = s.trim();

        // Document vide
        if (s.equals("")) {
          ret = builder.newDocument();
        }
        // Lecture a partir d'un Document texte
        else {
          try {
            r = new StringReader(s);
            InputSource in = new InputSource(r);
            ret = builder.parse(in);
          } finally {
            if (r != null)
              r.close();
          }
        }
      }
      // Binaire -> on peut le parser directement.
      else {
        // The charset is chosen in this order: the BOM's charset, then strings[1] when the source
        // is Unicode, then the charset argument.
        byte[] bin = source.getDonneeBinaire();

        // on recherche un BOM (s'il existe)
        FileAttributes at = FileUtils.detectBom(bin);
        String s;
        if (at != null)
          s = at.getCharsetName();
        else if (source.isUnicode()) {
          s = strings[1];
        } else
          s = charset;
        // An unsupported charset name is replaced by the value of system property strings[2]; a
        // null name is left for the parser to detect.
        if (s != null && !Charset.isSupported(s))
          s = System.getProperty(strings[2]);

        // Document vide
        if (bin == null || bin.length <= 0) {
          ret = builder.newDocument();
        }
        // Lecture a partir d'un Document memo
        else {
          ByteArrayInputStream is = null;
          try {
            is = new ByteArrayInputStream(bin);
            if (at != null) {
              // Reads and discards as many bytes as the BOM is long, so the parser never sees the
              // BOM.
              is.read(new byte[at.getBomLength()]);
            }

            InputSource in = new InputSource(is);
            if (s != null)
              in.setEncoding(s);
            ret = builder.parse(in);
          } finally {
            if (is != null)
              is.close();
          }
        }
      }
    } catch (Exception e) {
      // Any failure, including I/O and SAX errors, becomes an XmlException carrying message
      // strings[0] with the original message as detail.
      throw new XmlException(MessageFormatter.getMessage(strings[0]),
          e.getMessage());
    }
    return ret;
  }

  public static Document parseDocumentUrl(DocumentBuilder builder, String path)
      throws XmlException {
    Document ret = null;
    // A registered resource takes priority, and the path is treated as a URL only when no resource
    // matches.
    InputStream s = ResourceStore.openRegisteredResource(path);
    // Si on ne peut pas l'ouvrir comme une Resource -> on l'ouvre comme une URL.
    if (s == null) {
      try {
        URL u = FileUtils.toUrl(path, null);
        if (u != null)
          s = u.openStream();
        else
          throw new XmlException(strings[9]);
      } catch (IOException e) {
        throw new XmlException(e.getMessage());
      }
    }
    MonitoredInputStream is = null;
    try {
      is = new MonitoredInputStream(s);
      // readBom consumes a leading BOM and records it; without one the encoding stays unset and
      // the parser detects it.
      is.readBom();
      InputSource in = new InputSource(is);
      // The system id lets the parser resolve relative references against the path.
      in.setSystemId(path);

      try {
        if (is.getBom() != null)
          in.setEncoding(is.getBom().getCharsetName());
      } finally {
      }

      ret = builder.parse(in);
    } catch (IOException e) {
      throw new XmlException(e.getMessage());
    } catch (SAXException e) {
      throw new XmlException(MessageFormatter.getMessage(strings[0]),
          e.getMessage());
    } finally {
      // Closes the wrapper if it was created, otherwise the raw stream; errors on close are
      // ignored.
      try {
        if (is != null)
          is.close();
        else if (s != null)
          s.close();
      } catch (IOException e) {
      }
    }

    return ret;
  }

  public static Document parseDocumentFile(DocumentBuilder builder, String path)
      throws XmlException, FileException {
    Document ret = null;
    MonitoredInputStream is = null;
    try {
      File f = FileUtils.getFile(path);
      // A missing file is reported as a FileException with the path, and is rethrown unchanged
      // below so callers can tell it apart from a parse error.
      if (!f.exists())
        throw new FileException(
            MessageFormatter.formatMessage(strings[6], path));
      is = new MonitoredInputStream(new FileInputStream(f));
      is.readBom();
      InputSource in = new InputSource(is);
      try {
        if (is.getBom() != null) {
          in.setEncoding(is.getBom().getCharsetName());
        }
      } finally {
      }

      ret = builder.parse(in);
    } catch (FileException e) {
      throw e;
    } catch (Exception e) {
      throw new XmlException(MessageFormatter.getMessage(strings[0]),
          e.getMessage());
    } finally {
      try {
        if (is != null)
          is.close();
      } catch (IOException e) {
      }
    }
    return ret;
  }

  /**
   * Each character is XORed in place with a key chosen by its position modulo 5, and the result is
   * interned so equal values share one instance.
   */
  private static String decodeChars(char[] p1) {
    char t;
    for (int i = 0, b = p1.length; b > i; i++) {
      switch (i % 5) {
      case 0:
        t = (char) (p1[i] ^ 3);
        break;
      case 1:
        t = (char) (p1[i] ^ 0x46);
        break;
      case 2:
        t = (char) (p1[i] ^ 0x40);
        break;
      case 3:
        t = (char) (p1[i] ^ 0x27);
        break;
      case 4:
      default:
        t = (char) (p1[i] ^ 1);
        break;
      }
      p1[i] = t;
    }
    return new String(p1).intern();
  }

  /**
   * Single-character inputs get an extra XOR with 1 before decodeChars runs.
   */
  private static char[] toCharsXor(String p1) {
    char[] b = p1.toCharArray();
    // Les chaines d'un seul caractere recoivent un XOR supplementaire
    if (b.length == 1) {
      b[0] ^= 1;
    }
    return b;
  }

}
