/*
 * Resolves a table-and-column reference against the current HF context and reads that column's
 * value from the resolved file. The file is looked up on every call, first as an alias and then as
 * a file name, so nothing about it is kept between calls. setTable and setColumn re-run the lookup
 * and store the result in the active flag. They also reset the label so that the display name
 * falls back to the built path. When the file or column cannot be found, getValue returns the
 * shared default string value instead of null.
 */
package fr.pcsoft.wdjava.database.hf.ref;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.hf.DatabaseFile;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.FieldItem;
import fr.pcsoft.wdjava.database.hf.HFFile;
import fr.pcsoft.wdjava.database.hf.HFField;

@SuppressWarnings("java:S1068")
public class ColumnRef implements Reference
{
	/**
	 * Chaine correspondant au separateur utilisé au niveau de la syntaxe de description de colonne
	 */
	private static final String separator = decrypt(prepareChars(""));

	/* valeur par défaut */
	protected static final WDChaine emptyValue = new WDChaine(decrypt(prepareChars("")));

	/**
	 * Lowercased and normalized when it comes from a path or from setTable, but stored exactly as
	 * given by the two-string constructor.
	 */
	protected String table = null;

	protected String column = null;

	/**
	 * Optional display text; while it is null, getDisplayName builds the path instead.
	 */
	protected String label;

	/**
	 * Starts true and changes only through setActive, which setTable and setColumn call with the
	 * outcome of their lookup.
	 */
	private boolean active = true;

	/** Constructeur par défaut */
	public ColumnRef()
	{
	}

	/**
	 * Constructeur.
	 *
	 * @param pSPath chemin de la colonne
	 */
	public ColumnRef(String pSPath)
	{
		if(pSPath!=null)
		{
			String[] pathTab = pSPath.split(separator);
			// A path with fewer than two parts leaves both table and column null.
			if(pathTab.length>1)
			{
				table = StringUtils.normalize(pathTab[0].toLowerCase());
				column = StringUtils.normalize(pathTab[1].toLowerCase());
			}
		}
	}

	public ColumnRef(String pSTable, String pSColumn)
	{
		// Stored without the lowercasing and normalizing that the path constructor and the setters
		// apply.
		table = pSTable;
		column = pSColumn;
	}

	/**
	 * XORs each character in place with a key chosen by its index modulo 5, then returns the
	 * interned string.
	 */
	private static String decrypt(char[] pLachars)
	{
		char[] pLachars_c = pLachars;
		int ilLg = pLachars_c.length;
		for(int i=0;ilLg>i;i++)
		{
			char c = pLachars_c[i];
			int csup=19;
			switch(i % 5){
				case 0:
					csup=10;
					break;
				case 1:
					csup=43;
					break;
				case 2:
					csup=30;
					break;
				case 3:
					csup=63;
					break;
			}
			pLachars_c[i] = (char)(c^csup);
		}

		return new String(pLachars).intern();
	}

	private static char[] prepareChars(String pSString)
	{
		char[] pLachars = pSString.toCharArray();
		if(pLachars.length==1)
		{
			// A one-character input gets this extra XOR before decrypt applies its own key.
			pLachars[0] = (char) (pLachars[0] ^ 19);
		}
		return pLachars;
	}

	@Override
	public final String getTable()
	{
		return table;
	}

	@Override
	public void setTable(String pSTable)
	{
		// pSTable must not be null, because toLowerCase is called on it directly.
		table = StringUtils.normalize(pSTable.toLowerCase());
		// The active flag records whether the new name resolves in the current context.
		setActive(resolveTable()!=null);
		label = null;
	}

	@Override
	public void setActive(boolean pbActive)
	{
		active = pbActive;
	}

	@Override
	public void clear()
	{
		table = null;
		column = null;
		label = null;
	}

	@Override
	public boolean matches(String pSTable)
	{
		boolean bbResult = false;
		// A null or empty name returns false without any lookup.
		if(pSTable!=null && !pSTable.equals(""))
		{
			WDHF_Contexte pContexte = WDHF_Contexte.getInstance();
			HFFile pTable = pContexte.getFile(pSTable,false);
			// Matches only when the file found for the given name has a name that compares equal
			// to the stored table name, so the argument may be any name the context resolves to
			// that file.
			if(pTable!=null && StringUtils.compare(pTable.getName(),getTable(),20)==0)
			{
				bbResult = true;
			}
		}
		return bbResult;
	}

	@Override
	public void setColumn(String pSColumn)
	{
		// The column name is stored normalized, but the lookup that sets the active flag uses the
		// raw argument.
		column = StringUtils.normalize(pSColumn.toLowerCase());
		HFFile file = (HFFile) getTableRef();
		HFField colonne = file!=null ? (HFField) file.findColumn(pSColumn) : null;
		setActive(colonne!=null);
		label = null;
	}

	@Override
	public boolean isActive()
	{
		return active;
	}

	@Override
	public final DatabaseFile resolveTable()
	{
		// An alias takes priority over a file of the same name; the file-name lookup runs only
		// when no alias is found.
		WDHF_Contexte pContexte = WDHF_Contexte.getInstance();
		/* RG: par défaut ..on prend en compte le nom du fichier présent dans la string table */
		HFFile pTabReelle = pContexte.findAlias(table);
		if(pTabReelle==null)
		{
			pTabReelle = pContexte.findFile(table);
			if(pTabReelle==null)
			{
				pTabReelle = null;
			}
		}
		return pTabReelle;
	}
	
	public void setLabel(String pSLibelle)
	{
		label = pSLibelle;
	}

	@Override
	public FieldItem getColumn()
	{
		return findColumn();
	}

	@Override
	public FieldItem findColumn()
	{
		HFFile file = (HFFile) resolveTable();
		FieldItem col = null;
		if(file!=null)
		{
			col = file.findColumn(column);
		}
		return col;
	}

	@Override
	public String getDisplayName()
	{
		// An explicit label overrides the path built from the stored names.
		return label!=null? label:buildPath();
	}

	/**
	 * Fonction permettant de construire le chemin de définition de la colonne.
	 *
	 * @return La chaine décrivant le chemin de définition de la colonne.
	 */
	protected String buildPath()
	{
		StringBuffer sbLibelle = new StringBuffer(table);
		sbLibelle.append("").append(column);
		return sbLibelle.toString();
	}

	@Override
	public String getColumnName()
	{
		return column;
	}

	@Override
	public WDObjet getValue()
	{
		WDObjet valeurC;
		FieldItem col = findColumn();
		if (col == null)
		{
			valeurC = emptyValue;
		}
		else
		{
			// The column returned by the lookup must also be a WDObjet, or this cast fails.
			valeurC = ((WDObjet) col).getValeur();
		}
		return valeurC;
	}

	@Override
	public boolean isMultiPart()
	{
		return false;
	}

	/**
	 * This is an overridable hook: subclasses point it at their linked file, while resolveTable is
	 * final and keeps resolving the source table.
	 */
	public DatabaseFile getTableRef()
	{
		return resolveTable();
	}
}
