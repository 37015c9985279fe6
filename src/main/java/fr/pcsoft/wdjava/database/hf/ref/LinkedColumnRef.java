/*
 * Extends a column reference with a link. The current value of the source column is used to find a
 * record in a linked file, and that record's return column supplies the value. getValue resolves
 * the source file and column, then resolves the linked file through getTableRef. It seeks the
 * record whose link column equals the source value, reads the return column, and restores the
 * linked file's saved position. getColumn, getColumnName and setColumn address the return column
 * of the linked file, while resolveTable still returns the source file.
 */
package fr.pcsoft.wdjava.database.hf.ref;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.database.hf.DatabaseFile;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.database.hf.FieldItem;
import fr.pcsoft.wdjava.database.hf.HFFile;
import fr.pcsoft.wdjava.database.hf.HFField;

@SuppressWarnings("java:S1068")
public class LinkedColumnRef extends ColumnRef
{
	/**
	 * Chaine correspondant au separateur utilisé au niveau de la syntaxe de description de colonne
	 */
	private static final String separator = decrypt(prepareChars(""));

	/**
	 * Name of the linked file, resolved by getTableRef.
	 */
	protected String parentTable = null;

	/**
	 * Column in the linked file that is compared with the source column's value.
	 */
	protected String parentColumn = null;

	/**
	 * Column in the linked file whose value getValue returns.
	 */
	protected String parentField = null;

	/**
	 * Leaves every name null, so all lookups fail until the fields are set.
	 */
	public LinkedColumnRef()
	{
	}

	/**
	 * Constructeur.
	 *
	 * @param pSPathCol  chemin de la colonne
	 * @param pSPathLink chemin du lien
	 */
	public LinkedColumnRef(String pSPathCol, String pSPathLink)
	{
		if(pSPathCol!=null)
		{
			String[] pathTab = pSPathCol.split(separator);
			if(pathTab.length>1)
			{
				table = StringUtils.normalize(pathTab[0].toLowerCase());
				column = StringUtils.normalize(pathTab[1].toLowerCase());

				if(pSPathLink!=null)
				{
					pathTab = pSPathLink.split(separator);
					// The link path is read only when the column path had at least two parts, and
					// it needs three parts (table, link column, return column); otherwise the
					// parent fields stay null.
					if(pathTab.length>2)
					{
						parentTable = StringUtils.normalize(pathTab[0].toLowerCase());
						parentColumn = StringUtils.normalize(pathTab[1].toLowerCase());
						parentField = StringUtils.normalize(pathTab[2].toLowerCase());
					}
				}
			}
		}
	}

	public LinkedColumnRef(String pSTableColonne, String pSColonne, String pSTableLien, String pSColonneLien, String pSColonneRetour)
	{
		// Stored as given, without lowercasing or normalizing.
		table = pSTableColonne;
		column = pSColonne;
		parentTable = pSTableLien;
		parentColumn = pSColonneLien;
		parentField = pSColonneRetour;
	}

	/**
	 * Same per-position XOR scheme as the parent class, with its own key values.
	 */
	private static String decrypt(char[] pLachars)
	{
		char[] pLachars_c = pLachars;
		int ilLg = pLachars_c.length;
		for(int i=0;ilLg>i;i++)
		{
			char c = pLachars_c[i];
			int csup=35;
			switch(i % 5){
				case 0:
					csup=120;
					break;
				case 1:
					csup=32;
					break;
				case 2:
					csup=59;
					break;
				case 3:
					csup=127;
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
			pLachars[0] = (char) (pLachars[0] ^ 35);
		}
		return pLachars;
	}

	@Override
	public void clear()
	{
		// The active flag and the label are left unchanged here.
		super.clear();
		parentTable = null;
		parentColumn = null;
		parentField = null;
	}

	@Override
	public void setColumn(String pSColumn)
	{
		// This replaces the return column, not the source column; the active flag reflects whether
		// the name exists in the linked file.
		parentField = StringUtils.normalize(pSColumn.toLowerCase());
		HFFile file = (HFFile) getTableRef();
		HFField colonne = file!=null ? (HFField) file.findColumn(pSColumn) : null;
		setActive(colonne!=null);
		label = null;
	}

	@Override
	public FieldItem getColumn()
	{
		// getTableRef dispatches to any override, so a subclass can redirect this lookup to
		// another file.
		HFFile file = (HFFile) getTableRef();
		FieldItem col = null;
		if(file!=null)
		{
			col = file.findColumn(parentField);
		}
		return col;
	}

	@Override
	public String getColumnName()
	{
		return parentField;
	}

	@Override
	public WDObjet getValue()
	{
		WDObjet valeurC = null;
		// Example: if the source column holds 42, the linked file is searched for a record whose
		// link column equals 42, and the value comes from that record's return column.
		HFFile file = (HFFile) resolveTable();
		if (file != null)
		{
			HFField colTarget = (HFField) file.findColumn(column);
			if (colTarget != null)
			{
				/* récupération du fichier lié */
				HFFile pFICLien = (HFFile) getTableRef();
				if (pFICLien != null)
				{
					HFField col1 = (HFField) pFICLien.findColumn(parentColumn);
					if (col1 != null)
					{
						/* récupération de la colonne retournée par le fichier lié */
						HFField colRetour = (HFField) pFICLien.findColumn(parentField);
						if (colRetour != null)
						{
							/* sauvegarde du contexte du fichier lié */
							int indBlockDataColSource = pFICLien.saveContext(col1);
							/* RG: positionnement sur l'occurrence liée */
							WDObjet pSCurValue = colTarget.getValeur();
							// The value is read only when the seek call succeeds and the file also
							// reports a found record.
							if (pFICLien.seek(col1, pSCurValue, true, true, 0) && pFICLien.isFound())
							{
								valeurC = colRetour.getValeur();
							}
							/* restauration du contexte du fichier lié */
							if (indBlockDataColSource >= 0)
							{
								WDHF_Manager.restoreContext(indBlockDataColSource, 0);
							}
						}
					}
				}
			}
		}
		// Every failed step leaves valeurC null, so callers receive the default value rather than
		// null.
		return valeurC == null ? emptyValue : valeurC;
	}

	@Override
	public boolean isMultiPart()
	{
		return true;
	}

	@Override
	protected String buildPath()
	{
		StringBuffer sbLibelle = new StringBuffer(table);
		sbLibelle.append("").append(column).append("\t");
		sbLibelle.append(parentTable).append("").append(parentColumn).append("").append(parentField);
		return sbLibelle.toString();
	}

	@Override
	public DatabaseFile getTableRef()
	{
		// Alias lookup comes first, then lookup by file name, using the linked file's name rather
		// than the source table's.
		WDHF_Contexte pContexte = WDHF_Contexte.getInstance();
		/* RG: par défaut ..on prend en compte le nom du fichier présent dans la string table */
		HFFile pTabReelle = pContexte.findAlias(parentTable);
		if(pTabReelle==null)
		{
			pTabReelle = pContexte.findFile(parentTable);
			if(pTabReelle==null)
			{
				pTabReelle = null;
			}
		}
		return pTabReelle;
	}
}
