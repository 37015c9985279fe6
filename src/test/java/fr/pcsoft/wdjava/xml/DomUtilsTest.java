/*
 * Parses a namespaced string whose DOCTYPE points to an absent DTD, then walks it with DomUtils.
 * It checks qualified names, child counts, first and next elements, attributes, text, indexed
 * children, QNames built from attribute values, NCName cleaning and removal of text children. A
 * second test writes a UTF-16LE file with its byte-order mark and reads it both as a file path and
 * as a URL. It also checks that malformed XML raises XmlException.
 */
package fr.pcsoft.wdjava.xml;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * The XML/DOM helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class DomUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The root's four children are a comment, a text node and two place elements, and the first
	 * place mixes text with a b element.
	 */
	private static final String XML = "<?xml version=\"1.0\"?>\n"
			+ "<!DOCTYPE places SYSTEM \"absent-places.dtd\">\n"
			+ "<places xmlns=\"urn:geo\"><!-- liste -->texte<place id=\"7\" type=\"Rue\">Quai <b>A</b></place><place id=\"8\"/></places>";

	@Test
	public void parsesTextAndNavigatesElements() throws Exception {
		// the external DTD is not fetched
		Document doc = DomUtils.parseDocumentFromObject(DomUtils.getDocumentBuilder(), new WDChaine(XML), null);
		Element racine = doc.getDocumentElement();
		assertEquals(new QName("urn:geo", "places"), DomUtils.getNodeQName(racine));
		assertEquals("urn:geo", DomUtils.getNodeQName(racine).getNamespaceUri());
		// The flag true leaves one of the four children out, both in this count and in
		// getChildAt's index, so index 2 is the second place.
		assertEquals(3, DomUtils.countChildren(racine, true));
		assertEquals(4, DomUtils.countChildren(racine, false));
		Element premiere = DomUtils.getFirstChildOfType(racine, Element.class);
		assertEquals("7", DomUtils.getAttributeValue("id", null, premiere));
		// With false only the place's own text is taken, not the A inside b.
		assertEquals("Quai ", DomUtils.getNodeText(premiere, false));
		Element seconde = DomUtils.getNextSiblingOfType(premiere, Element.class);
		assertEquals("8", DomUtils.getAttributeValue("id", null, seconde));
		assertNull(DomUtils.getNextSiblingOfType(seconde, Element.class));
		assertSame(seconde, DomUtils.getChildAt(racine, 2, true));
		// The value Rue has no prefix, so it takes the namespace passed as the default.
		assertEquals(new QName("urn:types", "Rue"), DomUtils.resolveQName(premiere, "type", "urn:types", null));
		assertEquals("place", DomUtils.getNodeName(premiere, false));
		// Traced: the 1 and the space each become an underscore, and each é becomes e.
		assertEquals("__element-b.c", DomUtils.toNcName("1 élément-b.c"));

		DomUtils.removeTextChildren(racine);
		assertEquals(3, DomUtils.countChildren(racine, false));
		// 8 is the DOM comment node type, so the comment now comes first.
		assertEquals(8, DomUtils.getChildAt(racine, 0, false).getNodeType());
	}

	@Test
	public void parsesFilesWithTheirBom() throws Exception {
		File f = tmp.newFile("places.xml");
		// FF FE is the UTF-16 little-endian byte-order mark, written ahead of the body, so the
		// encoding is found from it and not from a declaration.
		byte[] bom = {(byte) 0xFF, (byte) 0xFE};
		byte[] corps = "<places><place nom=\"Gare Saint-Étienne\"/></places>".getBytes(StandardCharsets.UTF_16LE);
		byte[] tout = new byte[bom.length + corps.length];
		System.arraycopy(bom, 0, tout, 0, 2);
		System.arraycopy(corps, 0, tout, 2, corps.length);
		Files.write(f.toPath(), tout);
		for (Document doc : new Document[] {DomUtils.parseDocumentFile(DomUtils.getDocumentBuilder(), f.getPath()),
				DomUtils.parseDocumentUrl(DomUtils.getDocumentBuilder(), f.getPath())}) {
			Element place = DomUtils.getFirstChildOfType(doc.getDocumentElement(), Element.class);
			assertEquals("Gare Saint-Étienne", DomUtils.getAttributeValue("nom", null, place));
		}
		try {
			DomUtils.parseDocumentFromObject(DomUtils.getDocumentBuilder(), new WDChaine("<a><b></a>"), null);
			fail("malformed XML accepted");
		}
		catch (XmlException expected) {
		}
	}
}
