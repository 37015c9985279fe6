package fr.pcsoft.wdjava.ws;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ws.model.WsdlDocument;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * WsdlDocument.parse reports its error and returns null, without throwing. The WSDL reader matches every tag and
 * attribute name against hidden strings, so even a valid WSDL 1.1 document is refused (its root is not recognised):
 * reading a WSDL stops there.
 */
@RunWith(RobolectricTestRunner.class)
public class WsdlDocumentTest
{
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	@Test
	public void parseReportsItsErrorAndReturnsNull() throws Exception
	{
		File wsdl = dossier.newFile("GEO_Parking.wsdl");
		Files.write(wsdl.toPath(), ("<definitions name=\"GEO_Parking\" targetNamespace=\"urn:GEO_Parking\""
				+ " xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:tns=\"urn:GEO_Parking\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<message name=\"DELETE_PlacesRequest\"><part name=\"id\" type=\"xsd:int\"/></message>"
				+ "</definitions>").getBytes(StandardCharsets.UTF_8));
		WDErreurManager.Erreur avant = WDErreurManager.getDerniereErreur();
		assertNull(WsdlDocument.parse(wsdl.getPath()));
		assertNotSame(avant, WDErreurManager.getDerniereErreur());

		// a document that cannot be read: the error carries the cause of the failed read
		String absent = new File(dossier.getRoot(), "absent.wsdl").getPath();
		assertNull(WsdlDocument.parse(absent));
		assertTrue(WDErreurManager.getDerniereErreur().getMessage(),
				WDErreurManager.getDerniereErreur().getMessage().contains("absent.wsdl"));
	}
}
