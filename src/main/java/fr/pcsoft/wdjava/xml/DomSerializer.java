/*
 * Serializes a DOM node to an XML string through a JAXP Transformer. The output properties set are
 * three fixed ones, the owning document's doctype public and system identifiers when present, the
 * standalone flag and an optional encoding. Property names and values come from a static string
 * table that is built at class load by prepareChars then decrypt. Transformer failures surface as
 * XmlException with the original message.
 */
package fr.pcsoft.wdjava.xml;

import java.io.IOException;
import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class DomSerializer {

    /**
     * serialise un noeud dom en xml
     * 
     * @param document
     *            document dont le doctype est repris en sortie
     * @param node
     *            noeud a serialiser
     * @param xmlStandalone
     *            valeur de la propriete standalone
     * @param charset
     *            encodage de sortie, ignore si null ou vide
     * @return xml
     */
    static public String serializeNode(Document document, Node node,
            boolean xmlStandalone, String charset) throws XmlException {
        // Declared outside the try so the finally block can reach it, and null-checked there in
        // case construction never ran.
        StringWriter writer = null;
        try {
            writer = new StringWriter();   // Transformer serializes a dom in
                                           // Xml into a writer stream
            DOMSource domSource = new DOMSource(node);
            StreamResult result = new StreamResult(writer);
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            // Fixed output properties applied on every call, whatever the arguments; their keys
            // and values come from the table below.
            transformer.setOutputProperty(strings[9], strings[7]);
            transformer.setOutputProperty(strings[5], strings[4]);
            transformer.setOutputProperty(strings[3], strings[10]);
            // document must be non-null, since getDoctype is called on it unconditionally; each
            // doctype identifier is copied only when set.
            if (document.getDoctype() != null) {
                if (document.getDoctype().getPublicId() != null) {
                    transformer.setOutputProperty(strings[1],
                            document.getDoctype().getPublicId());
                    
                }
                if (document.getDoctype().getSystemId() != null) {
                    transformer.setOutputProperty(strings[2],
                            document.getDoctype().getSystemId());
                    
                }
            }
            // The same property key receives one of two table values depending on the standalone
            // flag.
            if (xmlStandalone == false) {
                transformer.setOutputProperty(strings[0],
                   strings[7]);
            }
            else {
                transformer.setOutputProperty(strings[0],
                   strings[6]);
            }
            // An empty or null charset leaves the transformer's default encoding in place.
            if ((charset != null) && (charset.equals("") == false)) {
                transformer.setOutputProperty(strings[8], charset);
            }
            transformer.transform(domSource, result);
            return (writer.toString());
        }
        catch (TransformerException te) {
            // Only the message is kept, so the cause and stack of the TransformerException are
            // lost.
            throw (new XmlException(te.getMessage()));
        }
        finally {
            if (writer != null) {
                try {
                    writer.close();
                }
                catch (IOException ioe) {
                }
            }
        }
    }
static private final String[] strings={
	decrypt(prepareChars("")),
	decrypt(prepareChars("")),
	decrypt(prepareChars("")),
	decrypt(prepareChars("")),
	decrypt(prepareChars("")),
	decrypt(prepareChars("")),
	decrypt(prepareChars("")),
	decrypt(prepareChars("")),
	decrypt(prepareChars("")),
	decrypt(prepareChars("")),
	decrypt(prepareChars(""))
};
/**
 * Single-character strings get an extra XOR with 6 before decrypt applies the cyclic key.
 */
static private char[] prepareChars(String a) {
	char[] b=a.toCharArray();
	if (b.length==1)
		b[0]^=6;
	return b;
}
// decode les chaines par xor avec une cle cyclique de 5 valeurs
static private String decrypt(char[] a) {
	// Key position follows i%5, so characters 0 and 5 both use 57, and characters 4 and 9 use 6.
	for (int i=0,l=a.length,k;i<l;i++) {
		switch (i%5) {
			case 0 : k=57;break;
			case 1 : k=98;break;
			case 2 : k=52;break;
			case 3 : k=14;break;
			default : k=6;
		}
		a[i]^=k;
	}
	// Interning returns the canonical pooled instance, so equal table entries share one String
	// object.
	return new String(a).intern();
}
}
