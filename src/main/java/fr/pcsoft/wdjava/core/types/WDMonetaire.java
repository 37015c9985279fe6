/*
 * Holds a currency value as a BigDecimal and implements the runtime's arithmetic, comparison and
 * conversion operations for it. Constructors and setters other than the no-argument one pass their
 * input through setScale(6, ROUND_HALF_UP), so values built from doubles, integers, strings,
 * booleans or other WDObjet instances share one six-place scale. Binary operators first unwrap the
 * operand with getValeur(), then branch on its kind (string, integer, boolean, real, currency).
 * They return a new WDMonetaire, a WDEntier or a boolean, or they report through WDErreurManager
 * and return null or false. Message keys and the XML type name come from the encodedStrings table,
 * which the static initializer fills once through decodeKey and decodeChars.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.util.NumberUtils;

import java.math.BigDecimal;

/**
 *
 * La classe <code>WDMonetaire</code> représente un monétaire.
 * <p>
 * Cette classe contient donc les méthodes liées aux nombres monétaires.
 **/
public class WDMonetaire extends WDVariable implements WDNumerique
{
   /**
    * La valeur de cette variable.
    */
   private BigDecimal montant;

   /**
    * Constructeur de la classe WDMonetaire.
    */
   public WDMonetaire()
   {
      // Unlike the other constructors, this one leaves the scale at 0. Comparisons are unaffected
      // because BigDecimal.compareTo ignores scale, but the text from getString differs from a
      // scale-6 zero.
      montant = new BigDecimal( 0 );
   }

   /**
    * Constructeur de la classe WDMonetaire à partir d'un nombre.
    * @param _montant La valeur du monétaire.
    */
   public WDMonetaire(double _montant)
   {
      // new BigDecimal(double) keeps the exact binary value, so 0.1 arrives as
      // 0.1000000000000000055511151231257827... and the HALF_UP rounding to six places turns it
      // into 0.100000.
      montant = new BigDecimal( _montant );
      montant = montant.setScale( 6, BigDecimal.ROUND_HALF_UP );
   }

   /**
    * Constructeur de la classe WDMonetaire à partir d'un nombre.
    * @param _montant La valeur du monétaire.
    */
   public WDMonetaire(long _montant)
   {
      // Integer inputs convert exactly; the rescale only appends zeros, so 5 becomes 5.000000.
      montant = new BigDecimal( _montant );
      montant = montant.setScale( 6, BigDecimal.ROUND_HALF_UP );
   }

   /**
    * Constructeur de la classe WDMonetaire à partir d'un nombre.
    * @param _montant La valeur du monétaire.
    */
   public WDMonetaire(int _montant)
   {
      montant = new BigDecimal( _montant );
      montant = montant.setScale( 6, BigDecimal.ROUND_HALF_UP );
   }

   /**
    * Constructeur de la classe WDMonetaire à partir d'un WDObjet.
    * @param _montant La valeur du monétaire.
    */
   public WDMonetaire(WDObjet _montant)
   {
      // Delegates to setValeur(WDObjet), which takes the operand's own BigDecimal form and
      // rescales it.
      setValeur( _montant );
   }

   /**
    * Constructeur de la classe WDMonetaire à partir d'une chaîne.
    * @param _montant La valeur du monétaire.
    */
   public WDMonetaire(String _montant)
   {
      BigDecimal lDecimal;
      try
      {
         // The parsed double is discarded; this call only decides whether the raw text goes
         // straight to BigDecimal, which keeps digits a double would lose.
         Double.parseDouble( _montant );
         lDecimal = new BigDecimal( _montant );
      }
      catch( NumberFormatException e )
      {
         // When the text is rejected, it is wrapped in a WDChaine and the value is parsed from
         // what getStringValue returns.
         WDChaine lChaine = new WDChaine( _montant );
         lDecimal = new BigDecimal( lChaine.getStringValue() );
      }
      // Both paths meet here, so "2.5000005" is stored as 2.500001.
      montant = lDecimal.setScale( 6, BigDecimal.ROUND_HALF_UP );
   }

   /**
    * Constructeur de la classe WDMonetaire à partir d'un bigDecimal.
    * @param _montant La valeur du monétaire.
    */
   public WDMonetaire(BigDecimal _montant)
   {
      montant = _montant.setScale( 6, BigDecimal.ROUND_HALF_UP );
   }

   /**
    * Constructeur de la classe WDMonetaire à partir d'un booléen.
    * @param _montant La valeur du monétaire.
    */
   public WDMonetaire(boolean _montant)
   {
      // true becomes 1.000000 and false becomes 0.000000.
      montant = (_montant ? new BigDecimal( 1 ) : new BigDecimal( 0 ));
      montant = montant.setScale( 6, BigDecimal.ROUND_HALF_UP );
   }

   @Override
   public int getTypeVar()
   {
      return 10;
   }

   @Override
   public String getTypeXMLPourSerialisation()
   {
      return encodedStrings[3];
   }

   @Override
   protected double convertToDouble(WDObjet _val)
   {
      return 0;
   }

   @Override
   public Object getJSONValue()
   {
      // Returns the stored BigDecimal instance itself; BigDecimal is immutable, so callers cannot
      // alter this variable through it.
      return montant;
   }

   @Override
   public void setValeur(WDObjet _value)
   {
      // The operand decides its own currency conversion; a value of 1.23456789 is stored here as
      // 1.234568.
      montant = _value.getMonetaire().setScale( 6, BigDecimal.ROUND_HALF_UP );
   }

   @Override
   public boolean getBoolean()
   {
      // signum ignores scale, so both the scale-0 zero of the default constructor and 0.000000
      // give false.
      return (montant.signum() != 0);
   }

   @Override
   public String getDate()
   {
      // A currency cannot be read as a date: the error text is built from the pattern and messages
      // in encodedStrings, and callers receive null.
      WDErreurManager.signalerErreur( MessageFormatter.formatMessage( encodedStrings[5],
                                                               MessageFormatter.getMessage( encodedStrings[0] ),
                                                               MessageFormatter.getMessage( encodedStrings[10] ) ) );
      return null;
   }

   @Override
   public String getDateHeure()
   {
      WDErreurManager.signalerErreur( MessageFormatter.formatMessage( encodedStrings[5],
                                                               MessageFormatter.getMessage( encodedStrings[0] ),
                                                               MessageFormatter.getMessage( encodedStrings[11] ) ) );
      return null;
   }

   @Override
   public double getDouble()
   {
      // doubleValue may lose digits that the BigDecimal still holds.
      return montant.doubleValue();
   }

   @Override
   public long getDuree()
   {
      // longValue drops the fraction toward zero, so -2.7 gives -2.
      return montant.longValue();
   }

   @Override
   public String getHeure()
   {
      // Same refusal as getDate, with the time-specific message at index 4.
      WDErreurManager.signalerErreur( MessageFormatter.formatMessage( encodedStrings[5],
                                                               MessageFormatter.getMessage( encodedStrings[0] ),
                                                               MessageFormatter.getMessage( encodedStrings[4] ) ) );
      return null;
   }

   @Override
   public BigDecimal getMonetaire()
   {
      return montant;
   }

   @Override
   public long getLong()
   {
      // Truncates like getDuree; BigDecimal.longValue keeps only the low-order 64 bits when the
      // integer part is out of range.
      return montant.longValue();
   }

   @Override
   public int getInt()
   {
      // intValue truncates the fraction and keeps only the low-order 32 bits, so large amounts
      // wrap around.
      return montant.intValue();
   }

   @Override
   public String getString()
   {
      // The starting text is BigDecimal.toString() of the stored value, such as 12.500000 for
      // twelve and a half. That text is what the string comparisons and opPlus concatenation use.
      String lChaine = montant.toString();
      if( lChaine.indexOf( "" ) != -1 )
      {
         while( lChaine.endsWith( "" ) )
         {
            lChaine = lChaine.substring( 0, lChaine.length() - 1 );
         }
         if( lChaine.endsWith( "" ) )
         {
            lChaine = lChaine.substring( 0, lChaine.length() - 1 );
         }
      }
      return lChaine;
   }

   @Override
   public boolean isDecimal()
   {
      return true;
   }

   @Override
   public boolean isMonetaire()
   {
      return true;
   }

   @Override
   public String getNomType()
   {
      return MessageFormatter.getMessage( encodedStrings[0] );
   }

   @Override
   public boolean isNull()
   {
      // A currency counts as null exactly when it compares equal to zero.
      return opEgal( 0 );
   }

   @Override
   public WDVariable opDec()
   {
      // Changes this instance in place and returns it, unlike opMoins, which leaves this instance
      // untouched and builds a new WDMonetaire.
      montant = montant.subtract( new BigDecimal( "" ) );
      return this;
   }

   @Override
   public boolean opDiff(WDObjet _value)
   {
      boolean bool = true;
      // Unwraps the operand so that the kind tests below see the underlying value.
      _value = _value.getValeur();
      if( _value.isChaine() )
      {
         // String operands are compared as text against getString(), not numerically.
         bool = (getString().compareTo( _value.getString() ) != 0);
      }
      else
      {
         if( _value.isEntier() || _value.isBooleen() )
         {
            // Integers and booleans pass through their text into BigDecimal; compareTo ignores
            // scale, so 3.000000 and 3 are equal.
            bool = (montant.compareTo( new BigDecimal( _value.getString() ) ) != 0);
         }
         else
         {
            if( _value.isReel() )
            {
               // Reals are compared as doubles through NumberUtils.isEqual instead of BigDecimal.
               bool = !NumberUtils.isEqual( getDouble(), _value.getDouble() );
            }
            else
            {
               if( _value.isMonetaire() )
               {
                  bool = (montant.compareTo( _value.getMonetaire() ) != 0);
               }
               else
               {
                  WDErreurManager.signalerErreur( MessageFormatter.formatMessage( encodedStrings[2],
                                                                           encodedStrings[9],
                                                                           MessageFormatter.getMessage( encodedStrings[0] ),
                                                                           _value.getNomType() ) );
                  // Any other operand kind has already been reported above, and the method then
                  // answers false.
                  bool = false;
               }
            }
         }
      }
      return bool;
   }

   @Override
   public WDVariable opDiv(WDObjet _value)
   {
      WDObjet lValeurVar = _value.getValeur();
      if( lValeurVar.isEntier() || lValeurVar.isBooleen() || lValeurVar.isReel() )
      {
         // The zero test uses the double form, so any numeric operand equal to 0 is reported and
         // null is returned.
         if( lValeurVar.getDouble() == 0 )
         {
            WDErreurManager.signalerErreur( MessageFormatter.getMessage( encodedStrings[8] ) );
            return null;
         }
         // divide(divisor, roundingMode) keeps the dividend's scale of six, so 10.000000 / 3 gives
         // 3.333333. Real divisors enter through their text form.
         return new WDMonetaire( montant.divide( new BigDecimal( lValeurVar.getValeur().getString() ),  BigDecimal.ROUND_HALF_UP ) );
      }
      if( lValeurVar.isMonetaire() )
      {
         if( lValeurVar.getDouble() == 0 )
         {
            WDErreurManager.signalerErreur( MessageFormatter.getMessage( encodedStrings[8] ) );
            return null;
         }
         // Currency divisors are used directly as BigDecimal, with the same six-place HALF_UP
         // result.
         return new WDMonetaire( montant.divide( lValeurVar.getMonetaire(), BigDecimal.ROUND_HALF_UP ) );
      }
      else
      {
         WDErreurManager.signalerErreur( MessageFormatter.formatMessage( encodedStrings[2],
                                                                  "",
                                                                  MessageFormatter.getMessage( encodedStrings[0] ),
                                                                  lValeurVar.getNomType() ) );
      }
      return null;
   }

   @Override
   public boolean opEgal(WDObjet _value)
   {
      boolean bool = true;
      _value = _value.getValeur();
      if( _value.isChaine() )
      {
         // Equality with a string holds only when the texts match exactly.
         bool = (getString().compareTo( _value.getString() ) == 0);
      }
      else
      {
         if( _value.isEntier() || _value.isBooleen() )
         {
            bool = (montant.compareTo( new BigDecimal( _value.getString() ) ) == 0);
         }
         else
         {
            if( _value.isReel() )
            {
               // Reals use the double comparison, matching opDiff so that the two operators stay
               // complementary.
               bool = NumberUtils.isEqual( getDouble(), _value.getDouble() );
            }
            else
            {
               if( _value.isMonetaire() )
               {
                  bool = (montant.compareTo( _value.getMonetaire() ) == 0);
               }
               else
               {
                  WDErreurManager.signalerErreur( MessageFormatter.formatMessage( encodedStrings[2],
                                                                           "",
                                                                           MessageFormatter.getMessage( encodedStrings[0] ),
                                                                           _value.getNomType() ) );
                  bool = false;
               }
            }
         }
      }
      return bool;
   }

   @Override
   public WDVariable opInc()
   {
      // In-place change like opDec: the returned object is this one.
      montant = montant.add( new BigDecimal( "" ) );
      return this;
   }

   @Override
   public boolean opInf(WDObjet _value)
   {
      boolean bool = true;
      _value = _value.getValeur();
      if( _value.isChaine() )
      {
         // The comparison is lexicographic: 9.000000 against "10" is false, because '9' sorts
         // after '1'.
         bool = (getString().compareTo( _value.getString() ) < 0);
      }
      else
      {
         if( _value.isEntier() || _value.isBooleen() || _value.isReel() )
         {
            // Unlike opEgal and opDiff, reals are converted through their text into BigDecimal and
            // are not compared as doubles.
            bool = (montant.compareTo( new BigDecimal( _value.getString() ) ) < 0);
         }
         else
         {
            if( _value.isMonetaire() )
            {
               bool = (montant.compareTo( _value.getMonetaire() ) < 0);
            }
            else
            {
               WDErreurManager.signalerErreur( MessageFormatter.formatMessage( encodedStrings[2],
                                                                        "",
                                                                        MessageFormatter.getMessage( encodedStrings[0] ),
                                                                        _value.getNomType() ) );
               bool = false;
            }
         }
      }
      return bool;
   }

   @Override
   public boolean opInfEgal(WDObjet _operande2)
   {
      boolean lEgaliteVerifiee = true;
      WDObjet lValeurVar = _operande2.getValeur();
      if( lValeurVar.isChaine() )
      {
         // Text ordering applies here as in opInf.
         lEgaliteVerifiee = getString().compareTo( lValeurVar.getString() ) <= 0;
      }
      else
      {
         if( lValeurVar.isEntier() || lValeurVar.isBooleen() || lValeurVar.isReel() )
         {
            lEgaliteVerifiee = (montant.compareTo( new BigDecimal( lValeurVar.getString() ) ) <= 0);
         }
         else
         {
            if( lValeurVar.isMonetaire() )
            {
               lEgaliteVerifiee = (montant.compareTo( lValeurVar.getMonetaire() ) <= 0);
            }
            else
            {
               WDErreurManager.signalerErreur( MessageFormatter.formatMessage( encodedStrings[2],
                                                                        encodedStrings[1],
                                                                        MessageFormatter.getMessage( encodedStrings[0] ),
                                                                        lValeurVar.getNomType() ) );
               lEgaliteVerifiee = false;
            }
         }
      }
      return lEgaliteVerifiee;
   }

   @Override
   public WDVariable opMod(WDObjet _value)
   {
      WDObjet lValeurVar = _value.getValeur();
      if( lValeurVar.isEntier() || lValeurVar.isReel() || lValeurVar.isMonetaire() )
      {
         // The zero test truncates first, so a divisor of 0.5 becomes 0 and is reported as
         // division by zero. Booleans are not accepted and fall through to the error below.
         if( lValeurVar.getInt() == 0 )
         {
            WDErreurManager.signalerErreur( MessageFormatter.getMessage( encodedStrings[8] ) );
            return null;
         }
         // Both sides are truncated to int before %, so 7.9 mod 2.5 gives 7 % 2 = 1. The sign
         // follows the dividend, so -7 % 2 is -1.
         return new WDEntier( getInt() % lValeurVar.getInt() );
      }
      WDErreurManager.signalerErreur( MessageFormatter.formatMessage( encodedStrings[2],
                                                               encodedStrings[7],
                                                               MessageFormatter.getMessage( encodedStrings[0] ),
                                                               lValeurVar.getNomType() ) );
      return null;
   }

   @Override
   public WDVariable opMoins(WDObjet _value)
   {
      WDObjet lValeurVar = _value.getValeur();
      if( lValeurVar.isEntier() || lValeurVar.isBooleen() || lValeurVar.isReel() )
      {
         // Integer, boolean and real operands enter BigDecimal through their text; the constructor
         // rescales the difference to six places.
         return new WDMonetaire( montant.subtract( new BigDecimal( lValeurVar.getValeur().getString() ) ) );
      }
      if( lValeurVar.isMonetaire() )
      {
         return new WDMonetaire( montant.subtract( lValeurVar.getMonetaire() ) );
      }
      WDErreurManager.signalerErreur( MessageFormatter.formatMessage( encodedStrings[2],
                                                               "",
                                                               MessageFormatter.getMessage( encodedStrings[0] ),
                                                               lValeurVar.getNomType() ) );
      return null;
   }

   @Override
   public WDVariable opMoinsUnaire()
   {
      // negate keeps the scale, and the constructor reapplies six places in any case.
      return new WDMonetaire( montant.negate() );
   }

   @Override
   public WDVariable opMult(WDObjet _value)
   {
      WDObjet lValeurVar = _value.getValeur();
      if( lValeurVar.isEntier() || lValeurVar.isBooleen() || lValeurVar.isReel() )
      {
         // BigDecimal.multiply adds the scales, so 1.500000 × 2.000000 is 3.000000000000 until the
         // constructor rounds it back to 3.000000.
         return new WDMonetaire( montant.multiply( new BigDecimal( lValeurVar.getValeur().getString() ) ) );
      }
      if( lValeurVar.isMonetaire() )
      {
         return new WDMonetaire( montant.multiply( lValeurVar.getMonetaire() ) );
      }
      WDErreurManager.signalerErreur( MessageFormatter.formatMessage( encodedStrings[2],
                                                               "",
                                                               MessageFormatter.getMessage( encodedStrings[0] ),
                                                               lValeurVar.getNomType() ) );
      return null;
   }

   @Override
   public WDVariable opPlus(WDObjet _value)
   {
      WDObjet lValeurVar = _value.getValeur();
      // String, date and time operands give string concatenation, so 12.500000 + "abc" yields the
      // WDChaine "12.500000abc".
      if( lValeurVar.isChaine() || lValeurVar.isDate() || lValeurVar.isHeure() || lValeurVar.isHeure() )
      {
         return new WDChaine( getString() + lValeurVar.getString() );
      }
      if( lValeurVar.isMonetaire() )
      {
         return new WDMonetaire( montant.add( lValeurVar.getMonetaire() ) );
      }
      // Every other kind, including booleans, is parsed from its text, and there is no error
      // branch. Text that BigDecimal cannot parse throws NumberFormatException.
      return new WDMonetaire( montant.add( new BigDecimal( lValeurVar.getValeur().getString() ) ) );
   }

   @Override
   public boolean opSup(WDObjet _value)
   {
      boolean bool = true;
      _value = _value.getValeur();
      if( _value.isChaine() )
      {
         bool = (getString().compareTo( _value.getString() ) > 0);
      }
      else
      {
         if( _value.isEntier() || _value.isBooleen() || _value.isReel() )
         {
            // Numeric non-currency operands use the text-to-BigDecimal path, as in opInf.
            bool = (montant.compareTo( new BigDecimal( _value.getString() ) ) > 0);
         }
         else
         {
            if( _value.isMonetaire() )
            {
               bool = (montant.compareTo( _value.getMonetaire() ) > 0);
            }
            else
            {
               WDErreurManager.signalerErreur( MessageFormatter.formatMessage( encodedStrings[2],
                                                                        "",
                                                                        MessageFormatter.getMessage( encodedStrings[0] ),
                                                                        _value.getNomType() ) );
               bool = false;
            }
         }
      }
      return bool;
   }

   @Override
   public boolean opSupEgal(WDObjet _value)
   {
      boolean lTestEgalite = true;
      WDObjet lValeurVar = _value.getValeur();
      if( lValeurVar.isChaine() )
      {
         // Text ordering applies here as in opInf.
         lTestEgalite = (getString().compareTo( lValeurVar.getString() ) >= 0);
      }
      else
      {
         if( lValeurVar.isEntier() || lValeurVar.isBooleen() || lValeurVar.isReel() )
         {
            lTestEgalite = (montant.compareTo( new BigDecimal( lValeurVar.getString() ) ) >= 0);
         }
         else
         {
            if( lValeurVar.isMonetaire() )
            {
               lTestEgalite = (montant.compareTo( lValeurVar.getMonetaire() ) >= 0);
            }
            else
            {
               WDErreurManager.signalerErreur( MessageFormatter.formatMessage( encodedStrings[2],
                                                                        encodedStrings[6],
                                                                        MessageFormatter.getMessage( encodedStrings[0] ),
                                                                        lValeurVar.getNomType() ) );
               lTestEgalite = false;
            }
         }
      }
      return lTestEgalite;
   }

   @Override
   public void razVariable()
   {
      // Resets to a scale-0 zero, like the no-argument constructor.
      montant = new BigDecimal( 0 );
   }

   @Override
   public void release()
   {
      // After release, any method that reads montant throws NullPointerException until razVariable
      // or a setter assigns it again.
      montant = null;
   }

   @Override
   public void setValeur(String _value)
   {
      montant = CoreUtils.toBigDecimal( _value );
      // Rounds whatever CoreUtils returns to the common six-place scale.
      montant = montant.setScale( 6, BigDecimal.ROUND_HALF_UP );
   }

   /**
    * Indexed table of message keys, message patterns and the XML type name used by the error
    * reports, getNomType and getTypeXMLPourSerialisation.
    */
   private static final String[] encodedStrings;
   static
   {
      // Filled once when the class loads, before any instance method can read it.
      encodedStrings = new String[12];
      encodedStrings[0] = decodeChars(decodeKey(""));
      encodedStrings[1] = decodeChars(decodeKey(""));
      encodedStrings[2] = decodeChars(decodeKey(""));
      encodedStrings[3] = decodeChars(decodeKey(""));
      encodedStrings[4] = decodeChars(decodeKey(""));
      encodedStrings[5] = decodeChars(decodeKey(""));
      encodedStrings[6] = decodeChars(decodeKey(""));
      encodedStrings[7] = decodeChars(decodeKey(""));
      encodedStrings[8] = decodeChars(decodeKey(""));
      encodedStrings[9] = decodeChars(decodeKey(""));
      encodedStrings[10] = decodeChars(decodeKey(""));
      encodedStrings[11] = decodeChars(decodeKey(""));
   }

   // Applique un XOR cyclique sur 5 valeurs à chaque caractère.
   private static String decodeChars(char[] encodedChars)
   {
      for( int i = 0, l = encodedChars.length; i < l; i++ )
      {
         char encodedChar = encodedChars[i];
         // The character at index i is XORed with the mask chosen by i % 5, so indices 0, 5, 10…
         // share one mask. Applying the same XOR twice restores a character.
         encodedChars[i] = (char)(encodedChar ^ ((i % 5 == 0) ? 0x0A : ((i % 5 == 1) ? 0x5D : ((i % 5 == 2) ? 0x5E : ((i % 5 == 3) ? 0x6B : 0x6F)))));
      }
      // The array passed in is overwritten in place. intern() makes equal results share one String
      // instance.
      return new String(encodedChars).intern();
   }

   // Pour les chaînes de moins de deux caractères, le premier caractère est masqué par 0x6F.
   private static char[] decodeKey(String _key)
   {
      // toCharArray returns a fresh array, so the in-place changes made later by decodeChars never
      // touch the argument string.
      char[] keyChars = _key.toCharArray();
      if( keyChars.length == 1 )
      {
         // Only an input of exactly one character is masked here; every other length is returned
         // unchanged.
         keyChars[0] = (char)(keyChars[0] ^ 0x6F);
      }
      return keyChars;
   }
}
