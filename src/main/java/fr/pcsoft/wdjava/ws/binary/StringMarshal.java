/*
 * Passes SOAP element text through unchanged for the single schema type name it registers, bound
 * to DurationValue in a ksoap2 envelope. Reading returns the raw text as a String and writing
 * emits the object's toString, so no parsing or validation happens here.
 */
package fr.pcsoft.wdjava.ws.binary;

import fr.pcsoft.wdjava.ws.soap.DurationValue;

import java.io.IOException;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Classe de sérialisation / désérialisation sous forme de texte brut.
 */
public class StringMarshal implements Marshal 
{
	/**
	 * Computed once at class load; it is the only name register binds to DurationValue.
	 */
	private static final String typeName = decode( prepare( 
	      "" ) );
	
   /**
    * Constructeur par défaut de la classe.
    */
	public StringMarshal()
   {   	
   }

    @Override
	public Object readInstance( XmlPullParser parser,
			String namespace,
			String name,
			PropertyInfo propertyInfo ) throws IOException,
			XmlPullParserException
	{
		// Returns a plain String, not a DurationValue, so the caller gets the text exactly as
		// read.
		return parser.nextText();
	}

    @Override
	public void register( SoapSerializationEnvelope soapSerializationEnvelope )
	{
		soapSerializationEnvelope.addMapping( soapSerializationEnvelope.xsd, typeName, DurationValue.class, this );
	}

	@Override
	public void writeInstance( XmlSerializer writer, Object obj ) throws IOException
	{
		writer.text( obj.toString() );
	}
	
   private static char[] prepare( final String text )
   {
      final char[] chars = text.toCharArray();
      // Only single-character input is XORed here. Combined with decode's index-0 key 0x12, that
      // character ends up XORed with 0x38 ^ 0x12 = 0x2a.
      if( chars.length == 1 ) {
         chars[0] ^= 0x38; // 56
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
         final char c1 = chars[i];
         switch( i % 5 ) {
            case 0:
               j = 0x12; // 18
               break;
            case 1:
               j = 0x5f; // 95
               break;
            case 2:
               j = 0x42; // 66
               break;
            case 3:
               j = 0x15; // 21
               break;
            default:
               j = 0x38; // 56
               break;
         }
         chars[i] = (char)(c1 ^ j);

         i++;
      }
      return new String( chars ).intern();
   }
}
