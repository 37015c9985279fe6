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
public class ChainedColumnRef extends LinkedColumnRef {
	/**
	 * Chaine correspondant au separateur utilisé au niveau de la syntaxe de description de colonne
	 */
	private static final String separator = decrypt(prepareChars(""));

	protected String childTable = null;

	protected String childColumn = null;

	protected String childField = null;

	/**
	 * Constructeur.
	 *
	 * @param pSPathSrc  le chemin de description de la colonne source
	 * @param pSPathLink le chemin de description de la colonne de liaison avec le fichier parent
	 * @param pSPathDest le chemin de description de la colonne cible dans le fichier lié
	 */
	public ChainedColumnRef(String pSPathSrc, String pSPathLink, String pSPathDest) {
		if (pSPathSrc != null) {
			String[] pathTab = pSPathSrc.split(separator);
			if (pathTab.length > 1) {
				table = StringUtils.normalize(pathTab[0].toLowerCase());
				column = StringUtils.normalize(pathTab[1].toLowerCase());

				if (pSPathLink != null) {
					pathTab = pSPathLink.split(separator);
					if (pathTab.length > 2) {
						parentTable = StringUtils.normalize(pathTab[0].toLowerCase());
						parentColumn = StringUtils.normalize(pathTab[1].toLowerCase());
						parentField = StringUtils.normalize(pathTab[2].toLowerCase());

						if (pSPathDest != null) {
							pathTab = pSPathDest.split(separator);
							if (pathTab.length > 2) {
								childTable = StringUtils.normalize(pathTab[0].toLowerCase());
								childColumn = StringUtils.normalize(pathTab[1].toLowerCase());
								childField = StringUtils.normalize(pathTab[2].toLowerCase());
							}
						}
					}
				}
			}
		}
	}

	public ChainedColumnRef(String pSTableColonne, String pSColonne, String pSTableLien, String pSColonneLien, String pSColonneRetour, String pSTableCible,
							String pSColonneCible, String pSColonneRetourCible) {
		table = pSTableColonne;
		column = pSColonne;

		parentTable = pSTableLien;
		parentColumn = pSColonneLien;
		parentField = pSColonneRetour;

		childTable = pSTableCible;
		childColumn = pSColonneCible;
		childField = pSColonneRetourCible;
	}

	private HFFile findParentTable() {
		WDHF_Contexte pContexte = WDHF_Contexte.getInstance();
		/* RG: par défaut ..on prend en compte le nom du fichier présent dans la string table */
		HFFile pTabReelle = pContexte.findAlias(parentTable);
		if (pTabReelle == null) {
			pTabReelle = pContexte.findFile(parentTable);
			if (pTabReelle == null) {
				pTabReelle = null;
			}
		}
		return pTabReelle;
	}

	private static String decrypt(char[] pLachars) {
		char[] pLachars_c = pLachars;
		int ilLg = pLachars_c.length;
		for (int i = 0; ilLg > i; i++) {
			char c = pLachars_c[i];
			int csup = 33;
			switch (i % 5) {
				case 0:
					csup = 46;
					break;
				case 1:
					csup = 112;
					break;
				case 2:
					csup = 18;
					break;
				case 3:
					csup = 104;
					break;
			}
			pLachars_c[i] = (char) (c ^ csup);
		}

		return new String(pLachars).intern();
	}

	private static char[] prepareChars(String pSString) {
		char[] pLachars = pSString.toCharArray();
		if (pLachars.length == 1) {
			pLachars[0] = (char) (pLachars[0] ^ 33);
		}
		return pLachars;
	}

	@Override
	public void clear() {
		super.clear();
		childTable = null;
		childColumn = null;
		childField = null;
	}

	@Override
	public void setColumn(String pSColonne) {
		childField = StringUtils.normalize(pSColonne.toLowerCase());

		HFFile file = (HFFile) getTableRef();
		HFField colonne = file != null ? (HFField) file.findColumn(pSColonne) : null;
		setActive(colonne != null);
		label = null;
	}

	@Override
	public FieldItem getColumn() {
		HFFile file = (HFFile) getTableRef();
		FieldItem col = null;
		if (file != null) {
			col = file.findColumn(childField);
		}
		return col;
	}

	@Override
	public String getColumnName() {
		return childField;
	}

	@Override
	public WDObjet getValue() {
		WDObjet valeurC = null;
		/* récupération du fichier source */
		HFFile file = (HFFile) resolveTable();

		if (file != null) {
			HFField colTarget = (HFField) file.findColumn(column);
			if (colTarget != null) {
				/* récupération de la table intermédiaire */
				HFFile pFICLienIntermed = findParentTable();
				if (pFICLienIntermed != null) {
					/* récupération de la colonne de liaison dans la table intermédiaire */
					HFField colLienIntermed = (HFField) pFICLienIntermed.findColumn(parentColumn);
					if (colLienIntermed != null) {
						/* récupération de la colonne retournée par la table intermédiaire */
						HFField colRetourIntermed = (HFField) pFICLienIntermed.findColumn(parentField);
						if (colRetourIntermed != null) {
							/* récupération du fichier cible */
							HFFile pFICLienSource = (HFFile) getTableRef();
							if (pFICLienSource != null) {
								/* récupération de la colonne de liaison dans le fichier cible */
								HFField col1 = (HFField) pFICLienSource.findColumn(childColumn);
								if (col1 != null) {
									/* récupération de la colonne retournée par le fichier cible */
									HFField colRetourSource = (HFField) pFICLienSource.findColumn(childField);
									if (colRetourSource != null) {

										/* sauvegarde du contexte de la table intermédiaire */
										int indBlockDataColIntermed = pFICLienIntermed.saveContext(colLienIntermed);
										/* RG: positionnement sur l'occurrence liée dans la table intermédiaire */
										WDObjet pSCurValue = colTarget.getValeur();
										if (pFICLienIntermed.seek(colLienIntermed, pSCurValue, true, true, 0) && pFICLienIntermed.isFound()) {

											/* positionnement sur le fichier cible */
											int indBlockDataColSource = pFICLienSource.saveContext(col1);

											WDObjet pSCurValueIntermed = colRetourIntermed.getValeur();
											if (pFICLienSource.seek(col1, pSCurValueIntermed, true, true, 0) && pFICLienSource.isFound()) {
												valeurC = colRetourSource.getValeur();
											}

											/* restauration du contexte du fichier cible */
											if (indBlockDataColSource >= 0) {
												WDHF_Manager.restoreContext(indBlockDataColSource, 0);
											}

										}
										/* restauration du contexte de la table intermédiaire */
										if (indBlockDataColIntermed >= 0) {
											WDHF_Manager.restoreContext(indBlockDataColIntermed, 0);
										}

									}
								}
							}
						}
					}
				}
			}
		}
		return valeurC == null ? emptyValue : valeurC;
	}

	@Override
	public boolean isMultiPart() {
		return true;
	}

	@Override
	protected String buildPath() {
		StringBuffer sbLibelle = new StringBuffer(table);
		sbLibelle.append("").append(column).append("\t");
		sbLibelle.append(parentTable).append("").append(parentColumn).append("").append(parentField).append("\t");
		sbLibelle.append(childTable).append("").append(childColumn).append("").append(childField);
		return sbLibelle.toString();
	}

	@Override
	public DatabaseFile getTableRef() {
		WDHF_Contexte pContexte = WDHF_Contexte.getInstance();
		/* RG: par défaut ..on prend en compte le nom du fichier présent dans la string table */
		HFFile pTabReelle = pContexte.findAlias(childTable);
		if (pTabReelle == null) {
			pTabReelle = pContexte.findFile(childTable);
			if (pTabReelle == null) {
				pTabReelle = null;
			}
		}
		return pTabReelle;
	}

}
