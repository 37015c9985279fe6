package fr.pcsoft.wdjava.xml;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Résolveur d'entités qui ne charge aucune DTD ni entité externe : chacune est lue comme un texte vide.
 */
class XmlEntityResolver implements EntityResolver {

	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		// An empty source is returned, not null, because null would let the parser open the system
		// identifier itself.
		return new InputSource(new StringReader(""));
	}
}
