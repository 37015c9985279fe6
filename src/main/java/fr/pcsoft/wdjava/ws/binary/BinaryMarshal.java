/*
 * Converts SOAP element text to and from byte arrays for a ksoap2 envelope. register binds two
 * schema type names to byte[], with this instance as the handler. readInstance sends the element
 * text through CoreUtils.stringToBytes and then StringUtils.decode. writeInstance runs the inverse
 * chain, StringUtils.encode then CoreUtils.bytesToString.
 */
package fr.pcsoft.wdjava.ws.binary;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.util.StringUtils;

import java.io.IOException;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Classe de sérialisation / désérialisation pour les champs binaires (byte[]).
 */
public class BinaryMarshal implements Marshal
{
	/**
	 * Built once at class load by prepare then decode; register uses both entries for byte[].
	 */
	private static final String[] strings = {
	      decode( prepare( "" ) ),
	      decode( prepare( "" ) ) };

	public static Class byteArrayType = byte[].class;

	// /////////////////////////////////////////////////////////////////
	// Constructeur.
	// /////////////////////////////////////////////////////////////////

	/**
	 * Constructeur par défaut.
	 */
	public BinaryMarshal()
	{
	}

	@Override
	public Object readInstance( XmlPullParser parser,
			String namespace,
			String name,
			PropertyInfo propertyInfo ) throws IOException,
			XmlPullParserException
	{
		// nextText consumes the element's text and leaves the parser on that element's end tag.
		return StringUtils.decode( CoreUtils.stringToBytes(parser.nextText()) );
	}

	@Override
	public void register( SoapSerializationEnvelope soapSerializationEnvelope )
	{
		soapSerializationEnvelope.addMapping( soapSerializationEnvelope.xsd, strings[0], byteArrayType, this );
		soapSerializationEnvelope.addMapping( soapSerializationEnvelope.xsd, strings[1], byteArrayType, this );
	}

	@Override
	public void writeInstance( XmlSerializer writer, Object obj ) throws IOException
	{
	   // The cast expects a byte[], as mapped in register; any other object throws
	   // ClassCastException.
	   writer.text( CoreUtils.bytesToString(StringUtils.encode( (byte[]) obj ) ));
	}

   private static char[] prepare( final String text )
   {
      final char[] chars = text.toCharArray();
      // Only a one-character input gets this extra XOR. With decode's key 0x7b at index 0, that
      // character ends up XORed with 0x4c ^ 0x7b = 0x37; longer inputs pass through unchanged.
      if( chars.length == 1 ) {
         chars[0] ^= 0x4c; // 76
      }
      return chars;
   }

   // Déchiffre une chaîne par un XOR sur une clé de 5 caractères.
   private static String decode( final char[] chars )
   {
      final int length = chars.length;
      int i = 0;
      int j = 0;
      while( length > i ) {
         final char c = chars[i];
         switch( i % 5 ) {
            case 0:
               j = 0x7b;
               break;
            case 1:
               j = 0x52;
               break;
            case 2:
               j = 0x16;
               break;
            case 3:
               j = 0x18;
               break;
            default:
               j = 0x4c;
               break;
         }
         chars[i] = (char)( c ^ j );

         i++;
      }
      return new String( chars ).intern();
   }
}
