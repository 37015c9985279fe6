/*
 * Reads and writes XML Schema date, time and date-time values for a ksoap2 envelope. register maps
 * three schema names, built at class load, to DateTimeValue, TimeValue and SoapDateValue.
 * readInstance parses the text with IsoDate in the format chosen by the property's declared type.
 * writeInstance emits the object's toString.
 */
package fr.pcsoft.wdjava.ws.binary;

import fr.pcsoft.wdjava.ws.soap.DateTimeValue;
import fr.pcsoft.wdjava.ws.soap.SoapDateValue;
import fr.pcsoft.wdjava.ws.soap.TimeValue;

import java.io.IOException;

import org.kobjects.isodate.IsoDate;
import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Classe de sérialisation / désérialisation pour les champs de type date et heure.
 */
public class DateMarshal implements Marshal 
{
	/**
	 * Order matters: register binds index 0 to SoapDateValue, index 1 to TimeValue and index 2 to
	 * DateTimeValue.
	 */
	private static final String[] strings = {
	      decode( prepare( "" ) ),
	      decode( prepare( "" ) ),
	      decode( prepare( "" ) ), };

	/**
     * Constructeur par défaut de la classe.
     */
    public DateMarshal()
    {
    }

    @Override
	public Object readInstance( XmlPullParser parser,
			String namespace,
			String name,
			PropertyInfo propertyInfo ) throws IOException,
			XmlPullParserException
	{
		// The format follows propertyInfo.type: SoapDateValue selects IsoDate.DATE, TimeValue
		// selects IsoDate.TIME, and any other type, DateTimeValue included, falls through to
		// IsoDate.DATE_TIME. The result is whatever IsoDate.stringToDate returns, not an instance
		// of one of the value classes.
		return IsoDate.stringToDate( parser.nextText(), propertyInfo.type == SoapDateValue.class ? IsoDate.DATE
				: propertyInfo.type == TimeValue.class ? IsoDate.TIME : IsoDate.DATE_TIME);
	}

    @Override
	public void register( SoapSerializationEnvelope soapSerializationEnvelope )
	{
    	soapSerializationEnvelope.addMapping( soapSerializationEnvelope.xsd, strings[2], DateTimeValue.class,this );
    	soapSerializationEnvelope.addMapping( soapSerializationEnvelope.xsd, strings[1], TimeValue.class,this );
    	soapSerializationEnvelope.addMapping( soapSerializationEnvelope.xsd, strings[0], SoapDateValue.class,this );
	}

	@Override
	public void writeInstance( XmlSerializer writer, Object obj ) throws IOException
	{
		// Any object is accepted here; its toString is written unchanged as the element text.
		writer.text(obj.toString());
	}
	
   private static char[] prepare( final String text )
   {
      final char[] chars = text.toCharArray();
      if( chars.length == 1 ) {
         chars[0] ^= 0x76;
      }
      return chars;
   }

   // Déchiffre une chaîne par un XOR sur une clé de 5 caractères.
   private static String decode( final char[] chars )
   {
      final int length = chars.length;
      int i = 0;
      int j = 0;
      // Each position i uses key entry i % 5. For example, index 7 gives 7 % 5 = 2, so that
      // character is XORed with 0x64.
      while( length > i ) {
         final char c = chars[i];
         switch( i % 5 ) {
            case 0:
               j = 0x48;
               break;
            case 1:
               j = 0x05;
               break;
            case 2:
               j = 0x64;
               break;
            case 3:
               j = 0x03;
               break;
            default:
               j = 0x76;
               break;
         }
         chars[i] = (char)( c ^ j );

         i++;
      }
      return new String( chars ).intern();
   }

}
