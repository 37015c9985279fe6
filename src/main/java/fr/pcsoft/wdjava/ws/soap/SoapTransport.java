/*
 * Sends SOAP requests over HTTP through ksoap2's HttpTransportSE, using the timeout from
 * HttpConfig. performRequest drives call with the request's action, envelope and headers. Parse
 * failures become a reported error and I/O failures become a WsException. call itself turns a
 * NullPointerException from the library into an IOException. getServiceConnection creates the
 * connection once, applies the SSL mode set before that point, and keeps it for currentConnection.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.net.http.HttpConfig;
import fr.pcsoft.wdjava.ws.WsException;

import java.io.IOException;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;
import org.xmlpull.v1.XmlPullParserException;

public class SoapTransport extends HttpTransportSE
{
   /**
    * Message identifiers for MessageFormatter: index 0 for the null-pointer case in call, 1 for
    * parse errors, 2 for I/O errors.
    */
   private static final String[] strings = {
         decode( prepare( "" ) ),
         decode( prepare( "" ) ),
         decode( prepare( "" ) ) };

   /**
    * Stays null until the first getServiceConnection call, then holds that connection for every
    * later call.
    */
   private ServiceConnection serviceConnection  = null;

   /**
    * Bit set read by getServiceConnection; 0 leaves the connection's SSL handling as the library
    * created it.
    */
   private int               sslMode            = 0;

   public SoapTransport( final String url )
   {
      super( url, HttpConfig.getTimeout() );
   }

   public final ServiceConnection currentConnection()
   {
      return this.serviceConnection;
   }

   /**
    * Only affects a connection created after this call, since getServiceConnection applies the
    * mode once, at creation.
    */
   public final void setSslMode( final int sslMode )
   {
      this.sslMode = sslMode;
   }

   public void performRequest( final SoapRequest request ) throws WsException
   {
      try {
         // Refreshed on each request, so the finally block prints the request dump only while
         // debug logging is enabled.
         debug = DebugLog.isEnabled();
         call( request.getSoapAction(),
               request.getEnvelope(),
               request.buildHeaders() );
      }
      catch( final XmlPullParserException xppe ) {
         // Parse errors are reported rather than thrown, so performRequest returns normally and
         // the caller gets no WsException for them.
         WDErreurManager.reportError( xppe.getMessage(),
               new String[] { MessageFormatter.getMessage( strings[1] ) } );
      }
      catch( final IOException ioe ) {
         // The IOException message, including the one built in call, becomes the WsException text.
         throw new WsException( MessageFormatter.formatMessage( strings[2],
               ioe.getMessage() ) );
      }
      finally {
         if( debug ) {
            System.out.println( requestDump );
         }
      }
   }

   @Override
   public List call( final String soapAction,
                     final SoapEnvelope envelope,
                     final List headers ) throws IOException,
         XmlPullParserException
   {
      try {
         return super.call( soapAction, envelope, headers );
      }
      catch( final NullPointerException npe ) {
         // The message is formatted with getPath(), and performRequest then wraps this IOException
         // into a WsException.
         throw new IOException( MessageFormatter.formatMessage( strings[0],
               getPath() ) );
      }
   }

   @Override
   protected ServiceConnection getServiceConnection() throws IOException
   {
      if( null == this.serviceConnection ) {
         this.serviceConnection = super.getServiceConnection();

         // Le mode SSL est un ensemble de bits : le bit 2 remplace la vérification
         // du nom d'hôte, tout mode autre que 2 remplace la fabrique de sockets.
         if( this.sslMode > 0 ) {
            // For example, sslMode 3 sets both the hostname verifier and the socket factory, 2
            // sets only the verifier, and 1 sets only the factory.
            if( ( this.sslMode & 2 ) > 0 ) {
               this.serviceConnection.setHostnameVerifier( HttpConfig.getHostnameVerifier() );
            }
            if( this.sslMode != 2 ) {
               this.serviceConnection.setSSLSocketFactory( HttpConfig.getSSLSocketFactory( this.sslMode ) );
            }
         }
      }
      return this.serviceConnection;
   }

   private static char[] prepare( final String text )
   {
      final char[] chars = text.toCharArray();
      if( chars.length == 1 ) {
         chars[0] ^= 0x25;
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
               j = 0x4f;
               break;
            case 1:
               j = 0x4b;
               break;
            case 2:
               j = 0x3e;
               break;
            case 3:
               j = 0x3f;
               break;
            default:
               j = 0x25;
               break;
         }
         chars[i] = (char)( c ^ j );

         i++;
      }
      return new String( chars ).intern();
   }
}
