package fr.pcsoft.wdjava.core.util;

import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * <p>
 * Description: Classe qui permet de manipuler les tableaux de double comme une
 * pile.<br>
 * C'est à dire :<br>
 * Avec la possibilité d'ajouter des éléments dans un sens et de les coller dans
 * l'autre. D'inserer des éléments d'un coté ou de l'autre. et autres... </>
 * </p>
 */
public class DoubleStack implements Cloneable
{
    private static final String TAG = decodeChars(toCharArrayXor(""));     //$NON-NLS-1$
    
    /**
     * index du premier élément inclue
     */
    int start = 0;
    /**
     * index du dernier element inclue
     */
    int end = -1;
    /**
     * la table
     */
    double data[];

    /**
     * Constructeur.
     *
     * @param capacity
     *            capacité de la pile.
     */
    public DoubleStack(int capacity)
    {
        data = new double[Math.max(4, capacity)];
    }

    /**
     * Agrandit le tableau à la capacité demandée (0 : une fois et demie la
     * taille courante) et ramène les éléments au début du tableau.
     *
     * @param capacity nouvelle capacité, ou 0
     */
    private final void grow(int capacity)
    {
        if (capacity == 0)
        {
            int oldLen = size();
            capacity = oldLen + (oldLen / 2);
        }
        if (capacity > data.length)
        {
            double[] newData = new double[capacity];
            System.arraycopy(data, start, newData, 0, size());
            data = newData;
        }
        else
        {
        	System.arraycopy(data, start, data, 0, size());
        }
        end -= start;
        start = 0;
    }
    private static String decodeChars(char[] code) {
		int len = code.length;
		for (int pos = 0; len > pos; ++pos) {
			char mask = 52;
			switch (pos % 5) {
			case 0:
				mask = 11;
				break;
			case 1:
				mask = 41;
				break;

			case 2:
				mask = 99;
				break;

			case 3:
				mask = 97;
				break;

			default:
				break;
			}

			code[pos] = (char) (code[pos] ^ mask);
		}

		return new String(code).intern();
	}

	private static char[] toCharArrayXor(String bounces) {
		char[] bloom = bounces.toCharArray();
		if (bloom.length == 1)
			bloom[0] ^= 52;
		return bloom;
	}

    /**
     * ajoute d'élément à la fin de la chaine
     *
     * @param element
     *            élément à ajouter
     */
    public void addLast(double element)
    {
        if (end == data.length - 1)
        {
            grow(0);
        }
        data[++end] = element;
    }

    /**
     * ajoute d'élément a la position demandé
     * <b>le tableau sera redimensionné si besoin !!!</b>
     * l'element est attaché à la fin.
     * @param pos position à ajouter
     * @param element
     *            élément à ajouter
     */
    public final void setAt(double element, int pos)
    {
        if (pos < 0)
            throw new ArrayIndexOutOfBoundsException();
        if ((start + pos) >= data.length)
        {
            grow(Math.max(pos + 1, data.length + (data.length / 2)));
            data[pos] = element;
            end = pos;
        }
        else
        {
            data[start + pos] = element;
            if (start + pos > end)
                end = start + pos;
        }

    }

    /**
     * retourne le premier element de la chaine.
     */
    public double getFirst()
    {
        if ((start <= end))
            return data[start];
        else
            throw new ArrayIndexOutOfBoundsException();
    }

    /**
     * retourne le dernier element de la chaine.
     */
    public double getLast()
    {
        if ((start <= end))
            return data[end];
        else
            throw new ArrayIndexOutOfBoundsException();
    }

    /**
     * retourne le premier element de la chaine et le supprime. <b>...la case
     * libérée du tableau est remise à 0 après la suppression.</b>
     */
    public double removeFirst()
    {
        if (start < end)
        {
        	double el = data[start];
        	data[start] = 0; // on peut remettre à zéro sans problème car il n'y a pas de bug d'accéesibilité à la valeur
        	start++;
            return el;
        }
        if (start == end)
        {
        	double el = data[start];
            start = 0; // du coup tous les éléments sont enlevés
            end = -1; // on reinitialise
            return el;
        }
        throw new ArrayIndexOutOfBoundsException();
    }


    /**
     * retourne le dernier element de la chaine et le supprime. <b>...la case
     * libérée du tableau est remise à 0 après la suppression.</b>
     */
    public double removeLast()
    {
        if (start < end)
        {
            double el = data[end];
            data[end]=0;
            end--;
            return el;
        }
        else
        {
            if (start == end)
            {
            	double el = data[end];
                start = 0; // du coup tous les éléments sont enlevés
                end=-1; // on reinitialise
                return el;
            }
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    /**
     * Retourne le nombre d'éléments de la chaine.
     *
     * @return le nombre d'élement dans la chaine
     */
    public int size()
    {
        return end + 1 - start;
    }

    /**
     * Retourne l'élément demandé <b>SANS INSERTION ET SURTOUT SANS AGRANDISSEMENT</b>
     *
     * @param index
     *            index de l'élément dont on veut lire la valeur.
     * @return valeur de l'élément à l'index <code>index</code>.
     */
    public double getAt(int index)
    {
        if (index >= 0 && index < size())
        {
            return data[start + index];
        }
        throw new ArrayIndexOutOfBoundsException();
    }

    public final double[] toArray()
    {
        double[] ret = new double[size()];
        System.arraycopy(data, start, ret, 0, ret.length);
        return ret;
    }

    /**
     * retourne la valeur maximale dans le tableau
     *
     * @return la valeur maximale dans le tableau
     */
    public final double max()
    {
        if (size() == 0)
            return 0;
        double ret = -Double.MAX_VALUE;

        for (int i = start; i <= end; i++)
        {
            if (data[i] > ret)
                ret = data[i];
        }
        return ret;
    }

    /**
     * retourne la valeur minimale dans le tableau
     *
     * @return la valeur minimale dans le tableau
     */
    public final double min()
    {
        if (size() == 0)
            return 0;
        double ret = Double.MAX_VALUE;

        for (int i = start; i <= end; i++)
        {
            if (data[i] < ret)
                ret = data[i];
        }
        return ret;
    }

    public DoubleStack copy()
    {
        DoubleStack ds;
        try
        {
            ds = (DoubleStack) this.clone();
            ds.data = data.clone();
        }
        catch (CloneNotSupportedException e)
        {
            DebugLog.error(TAG, e);
            ds = this;
        }
        return ds;
    }

}
