package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDMonetaire;
import fr.pcsoft.wdjava.core.types.WDReel;

import java.math.BigDecimal;

/**
 * Base de toutes les valeurs manipulées par le code généré : variables, champs, instances, tableaux.
 * <p>
 * Un objet qui porte une valeur (un champ par exemple) la rend par {@link #getValeur()} : par défaut, conversions,
 * opérateurs et propriétés s'appliquent à cette valeur. Les valeurs simples (chaînes, entiers, réels, booléens,
 * monétaires) se combinent ainsi :
 * <ul>
 * <li>+ avec une chaîne d'un côté concatène ;</li>
 * <li>les comparaisons avec une chaîne d'un côté comparent les textes ;</li>
 * <li>sinon le calcul se fait en monétaire si l'un est monétaire, en réel si l'un est réel, en entier sinon
 * (la division donne un réel).</li>
 * </ul>
 */
public abstract class WDObjet implements Cloneable
{
	/**
	 * La valeur Null.
	 */
	public static final WDObjet NULL = new WDObjet()
	{
		// Returning "" here keeps NULL from raising the type error that the base getString raises.
		@Override
		public String getString()
		{
			return "";
		}

		@Override
		public String getNomType()
		{
			return "Null";
		}
	};

	/**
	 * Valeur portée par l'objet : l'objet lui-même par défaut.
	 */
	public WDObjet getValeur()
	{
		return this;
	}

	/**
	 * Valeur portée quand elle est un autre objet, sinon null.
	 */
	private WDObjet autreValeur()
	{
		// Only a different, non-null object counts as a carried value. Returning this or null ends
		// the delegation chain, which would otherwise loop forever.
		WDObjet v = getValeur();
		return v == this || v == null ? null : v;
	}

	/**
	 * signalerErreur throws, so the value a caller returns after erreurType is never used.
	 */
	protected final void erreurType(String operation)
	{
		WDErreurManager.signalerErreur(operation + ": " + getNomType());
	}

	// ---------------------------------------------------------------- affectation

	public void setValeur(WDObjet valeur)
	{
		// A plain object with no carried value cannot be assigned; classes that hold a value
		// override this.
		WDObjet v = autreValeur();
		if (v != null)
			v.setValeur(valeur);
		else
			erreurType("=");
	}

	public void setValeur(String valeur)
	{
		// The primitive overloads wrap their argument and go through setValeur(WDObjet), so
		// overriding that one method covers all of them.
		setValeur(new WDChaine(valeur));
	}

	public void setValeur(long valeur)
	{
		setValeur(new WDEntier8(valeur));
	}

	public void setValeur(double valeur)
	{
		setValeur(new WDReel(valeur));
	}

	public void setValeur(boolean valeur)
	{
		setValeur(new WDBooleen(valeur));
	}

	/**
	 * Remet la variable à sa valeur initiale.
	 */
	public void razVariable()
	{
	}

	/**
	 * Libère les ressources de l'objet.
	 */
	public void release()
	{
	}

	/**
	 * Copie de l'objet.
	 */
	public WDObjet getClone()
	{
		try
		{
			// Object.clone copies fields shallowly: mutable objects they refer to stay shared with
			// the copy.
			return (WDObjet) clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- propriétés

	public WDObjet getProp(EWDPropriete propriete)
	{
		WDObjet v = autreValeur();
		if (v != null)
			return v.getProp(propriete);
		erreurType(propriete.name());
		return null;
	}

	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		WDObjet v = autreValeur();
		if (v != null)
			v.setProp(propriete, valeur);
		else
			erreurType(propriete.name());
	}

	public void setProp(EWDPropriete propriete, String valeur)
	{
		setProp(propriete, new WDChaine(valeur));
	}

	/**
	 * Ajoute une valeur à une propriété (par exemple ..Jour d'une date).
	 */
	public void opIncProp(EWDPropriete propriete, WDObjet increment)
	{
		// Read, add, write back. getProp raises before opPlus when the property is missing. A text
		// property is concatenated, not summed.
		setProp(propriete, getProp(propriete).opPlus(increment));
	}

	/**
	 * Retranche une valeur d'une propriété.
	 */
	public void opDecProp(EWDPropriete propriete, WDObjet decrement)
	{
		setProp(propriete, getProp(propriete).opMoins(decrement));
	}

	/**
	 * Elément de rang donné (à partir de 1) d'un tableau.
	 */
	public WDObjet get(int indice)
	{
		WDObjet v = autreValeur();
		if (v != null)
			return v.get(indice);
		erreurType("[]");
		return null;
	}

	/**
	 * L'objet vu comme une instance de la classe donnée, ou null s'il n'en est pas une.
	 */
	public <T> T checkType(Class<T> classe)
	{
		// The object itself is tried first, then each carried value in turn; null only when none
		// of them matches.
		if (classe.isInstance(this))
			return classe.cast(this);
		WDObjet v = autreValeur();
		return v != null ? v.checkType(classe) : null;
	}

	// ---------------------------------------------------------------- nature

	public String getNomType()
	{
		WDObjet v = autreValeur();
		return v != null ? v.getNomType() : getClass().getSimpleName();
	}

	public int getTypeVar()
	{
		WDObjet v = autreValeur();
		// 0 when nothing is carried, and TypeAllocator.create(0) gives null.
		return v != null ? v.getTypeVar() : 0;
	}

	public String getTypeXMLPourSerialisation()
	{
		return "";
	}

	public Object getJSONValue()
	{
		return getString();
	}

	public boolean isVariableInterne()
	{
		return false;
	}

	/**
	 * Genre de l'objet (son type par défaut).
	 */
	public int getKind()
	{
		return getTypeVar();
	}

	/**
	 * Appelle la méthode de numéro donné de l'objet ; un objet sans méthodes signale une erreur.
	 */
	public int callMethod(int idMethode, WDObjet[] parametres)
	{
		// erreurType throws, so 0 is never returned.
		erreurType("method " + idMethode);
		return 0;
	}

	/**
	 * Vrai si l'objet peut avoir plusieurs occurrences.
	 */
	public boolean isRepeatable()
	{
		return false;
	}

	/**
	 * Nombre d'occurrences de l'objet (..Occurrence).
	 */
	public WDEntier getOccurrence()
	{
		return new WDEntier(1);
	}

	public boolean isNull()
	{
		// A base object with no carried value reports none of these natures.
		WDObjet v = autreValeur();
		return v != null && v.isNull();
	}

	public boolean isChaine()
	{
		WDObjet v = autreValeur();
		return v != null && v.isChaine();
	}

	public boolean isUnicode()
	{
		WDObjet v = autreValeur();
		return v != null && v.isUnicode();
	}

	public boolean isEntier()
	{
		WDObjet v = autreValeur();
		return v != null && v.isEntier();
	}

	public boolean isReel()
	{
		WDObjet v = autreValeur();
		return v != null && v.isReel();
	}

	public boolean isDecimal()
	{
		WDObjet v = autreValeur();
		return v != null && v.isDecimal();
	}

	public boolean isMonetaire()
	{
		WDObjet v = autreValeur();
		return v != null && v.isMonetaire();
	}

	public boolean isBooleen()
	{
		WDObjet v = autreValeur();
		return v != null && v.isBooleen();
	}

	public boolean isDate()
	{
		WDObjet v = autreValeur();
		return v != null && v.isDate();
	}

	public boolean isHeure()
	{
		WDObjet v = autreValeur();
		return v != null && v.isHeure();
	}

	public boolean isDateHeure()
	{
		WDObjet v = autreValeur();
		return v != null && v.isDateHeure();
	}

	public boolean isMemoBinaire()
	{
		WDObjet v = autreValeur();
		return v != null && v.isMemoBinaire();
	}

	// ---------------------------------------------------------------- conversions

	public String getString()
	{
		WDObjet v = autreValeur();
		if (v != null)
			return v.getString();
		erreurType("String");
		return "";
	}

	public int getInt()
	{
		// The cast keeps the low 32 bits: 4294967297 becomes 1.
		return (int) getLong();
	}

	public long getLong()
	{
		WDObjet v = autreValeur();
		// With no carried value, the object's own text is parsed.
		return v != null ? v.getLong() : CoreUtils.parseLong(getString());
	}

	public double getDouble()
	{
		WDObjet v = autreValeur();
		return v != null ? v.getDouble() : CoreUtils.parseDouble(getString());
	}

	public boolean getBoolean()
	{
		WDObjet v = autreValeur();
		if (v != null)
			return v.getBoolean();
		// Any non-zero number is true, whether it comes from a number or from text.
		return getDouble() != 0;
	}

	public BigDecimal getMonetaire()
	{
		WDObjet v = autreValeur();
		return v != null ? v.getMonetaire() : CoreUtils.toBigDecimal(getString());
	}

	/** Date "AAAAMMJJ". */
	public String getDate()
	{
		WDObjet v = autreValeur();
		return v != null ? v.getDate() : getString();
	}

	/** Heure "HHMMSSmmm". */
	public String getHeure()
	{
		WDObjet v = autreValeur();
		return v != null ? v.getHeure() : getString();
	}

	/** Date et heure "AAAAMMJJHHMMSSmmm". */
	public String getDateHeure()
	{
		WDObjet v = autreValeur();
		return v != null ? v.getDateHeure() : getString();
	}

	/** Durée en millisecondes. */
	public long getDuree()
	{
		return getLong();
	}

	public byte[] getDonneeBinaire()
	{
		WDObjet v = autreValeur();
		return v != null ? v.getDonneeBinaire() : CoreUtils.stringToBytes(getString());
	}

	protected double convertToDouble(WDObjet valeur)
	{
		return valeur.getDouble();
	}

	// ---------------------------------------------------------------- calcul

	/**
	 * Nature du calcul entre deux valeurs : 0 entier, 1 réel, 2 monétaire.
	 */
	private static int nature(WDObjet a, WDObjet b)
	{
		// Monetary outranks real, and a string counts as real: "1.5" - 1 gives the real 0.5.
		// opPlus has already turned string additions into concatenation.
		if (a.isMonetaire() || b.isMonetaire())
			return 2;
		if (a.isReel() || b.isReel() || a.isChaine() || b.isChaine())
			return 1;
		return 0;
	}

	private static WDObjet entier(long l)
	{
		// Keeps an int when the result fits. 2147483647 + 1 = 2147483648 becomes a WDEntier8.
		return l == (int) l ? new WDEntier((int) l) : new WDEntier8(l);
	}

	private WDObjet calcul(WDObjet b, char op)
	{
		WDObjet a = getValeur();
		b = b.getValeur();
		// A carried value does the calculation itself.
		if (a != this && a != null)
			return a.calcul(b, op);
		switch (nature(a, b))
		{
			case 2:
				// Converts a when only b is monetary, so WDMonetaire's own operators do the work.
				return calculMonetaire(a instanceof WDMonetaire ? (WDMonetaire) a : new WDMonetaire(a.getMonetaire()), b, op);
			case 1:
			{
				double x = a.getDouble(), y = b.getDouble();
				switch (op)
				{
					case '+':
						return new WDReel(x + y);
					case '-':
						return new WDReel(x - y);
					case '*':
						return new WDReel(x * y);
					case '/':
						// Division by zero raises an error instead of giving an infinity or NaN.
						if (y == 0)
							break;
						return new WDReel(x / y);
					default:
						if (y == 0)
							break;
						return new WDReel(x % y);
				}
				break;
			}
			default:
			{
				long x = a.getLong(), y = b.getLong();
				switch (op)
				{
					case '+':
						return entier(x + y);
					case '-':
						return entier(x - y);
					case '*':
						return entier(x * y);
					case '/':
						if (y == 0)
							break;
						// An exact quotient stays an integer, otherwise it becomes a real: 6 / 3
						// gives 2 and 7 / 2 gives 3.5.
						return x % y == 0 ? entier(x / y) : new WDReel((double) x / y);
					default:
						if (y == 0)
							break;
						return entier(x % y);
				}
			}
		}
		// Reached only through a division or modulo by zero. signalerErreur throws, so the null is
		// never returned.
		WDErreurManager.signalerErreur("Division by 0");
		return null;
	}

	private static WDObjet calculMonetaire(WDMonetaire a, WDObjet b, char op)
	{
		// Numbers and booleans go to WDMonetaire as they are; anything else, such as text, is
		// converted to monetary first.
		if (!b.isMonetaire() && !b.isEntier() && !b.isBooleen() && !b.isReel())
			b = new WDMonetaire(b.getMonetaire());
		switch (op)
		{
			case '+':
				return a.opPlus(b);
			case '-':
				return a.opMoins(b);
			case '*':
				return a.opMult(b);
			case '/':
				return a.opDiv(b);
			default:
				return a.opMod(b);
		}
	}

	/**
	 * Addition ; concaténation quand l'une des deux valeurs est une chaîne.
	 */
	public WDObjet opPlus(WDObjet valeur)
	{
		WDObjet a = getValeur(), b = valeur.getValeur();
		if (a != this && a != null)
			return a.opPlus(b);
		// Checked before calcul so that "1" + 2 gives "12" and not 3.
		if (a.isChaine() || b.isChaine())
			return new WDChaine(a.getString() + b.getString());
		return calcul(b, '+');
	}

	public WDObjet opPlus(String valeur)
	{
		return opPlus(new WDChaine(valeur));
	}

	public WDObjet opPlus(int valeur)
	{
		return opPlus(new WDEntier(valeur));
	}

	public WDObjet opMoins(WDObjet valeur)
	{
		return calcul(valeur, '-');
	}

	public WDObjet opMoins(int valeur)
	{
		return opMoins(new WDEntier(valeur));
	}

	public WDObjet opMult(WDObjet valeur)
	{
		return calcul(valeur, '*');
	}

	public WDObjet opDiv(WDObjet valeur)
	{
		return calcul(valeur, '/');
	}

	public WDObjet opMod(WDObjet valeur)
	{
		return calcul(valeur, '%');
	}

	/**
	 * Opposé de la valeur.
	 */
	public WDObjet opMoinsUnaire()
	{
		// Computed as 0 - x, so the result type follows calcul: an integer stays integer, a real
		// stays real.
		return new WDEntier(0).opMoins(this);
	}

	/**
	 * Ajoute 1 à la variable.
	 */
	public WDObjet opInc()
	{
		// Returns this, the variable, not the new value object.
		setValeur(opPlus(1));
		return this;
	}

	/**
	 * Retranche 1 de la variable.
	 */
	public WDObjet opDec()
	{
		setValeur(opMoins(1));
		return this;
	}

	// ---------------------------------------------------------------- comparaisons

	/**
	 * Compare deux valeurs : textes si l'une est une chaîne, date ou heure ; booléens si les deux sont des
	 * booléens ; nombres sinon.
	 */
	public int compare(WDObjet valeur)
	{
		WDObjet a = getValeur(), b = valeur.getValeur();
		// Text comparison is lexicographic, so "10" < "9". Only a's date or time nature forces it.
		// signum maps the result to -1, 0 or 1.
		if (a.isChaine() || b.isChaine() || a.isDate() || a.isHeure() || a.isDateHeure())
			return Integer.signum(a.getString().compareTo(b.getString()));
		// Booleans compare as booleans only when both sides are booleans; a mixed pair falls
		// through to numbers.
		if (a.isBooleen() && b.isBooleen())
			return Boolean.compare(a.getBoolean(), b.getBoolean());
		switch (nature(a, b))
		{
			case 2:
				return a.getMonetaire().compareTo(b.getMonetaire());
			case 1:
				return Double.compare(a.getDouble(), b.getDouble());
			default:
				return Long.compare(a.getLong(), b.getLong());
		}
	}

	private static WDObjet valeurDe(Object o)
	{
		if (o instanceof WDObjet)
			return (WDObjet) o;
		if (o instanceof String)
			return new WDChaine((String) o);
		if (o instanceof Boolean)
			return new WDBooleen((Boolean) o);
		if (o instanceof Integer)
			return new WDEntier((Integer) o);
		if (o instanceof Long)
			return new WDEntier8((Long) o);
		// Any other Number becomes a real. A non-Number throws ClassCastException, and null throws
		// NullPointerException.
		return new WDReel(((Number) o).doubleValue());
	}

	public boolean opEgal(WDObjet valeur)
	{
		WDObjet a = getValeur();
		if (a != this && a != null)
			return a.opEgal(valeur);
		return compare(valeur) == 0;
	}

	public boolean opEgal(int valeur)
	{
		return opEgal(valeurDe(valeur));
	}

	public boolean opEgal(boolean valeur)
	{
		// Compares truth values directly; compare is bypassed.
		return getBoolean() == valeur;
	}

	public boolean opDiff(WDObjet valeur)
	{
		WDObjet a = getValeur();
		if (a != this && a != null)
			return a.opDiff(valeur);
		// Defined as the negation of opEgal, so an override of opEgal also changes opDiff.
		return !opEgal(valeur);
	}

	public boolean opDiff(String valeur)
	{
		return opDiff(valeurDe(valeur));
	}

	public boolean opDiff(int valeur)
	{
		return opDiff(valeurDe(valeur));
	}

	public boolean opInf(WDObjet valeur)
	{
		WDObjet a = getValeur();
		if (a != this && a != null)
			return a.opInf(valeur);
		return compare(valeur) < 0;
	}

	public boolean opInfEgal(WDObjet valeur)
	{
		WDObjet a = getValeur();
		if (a != this && a != null)
			return a.opInfEgal(valeur);
		return compare(valeur) <= 0;
	}

	public boolean opSup(WDObjet valeur)
	{
		WDObjet a = getValeur();
		if (a != this && a != null)
			return a.opSup(valeur);
		return compare(valeur) > 0;
	}

	public boolean opSupEgal(WDObjet valeur)
	{
		WDObjet a = getValeur();
		if (a != this && a != null)
			return a.opSupEgal(valeur);
		return compare(valeur) >= 0;
	}
}
