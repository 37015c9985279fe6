package fr.pcsoft.wdjava.database.hf;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Description d'une rubrique (colonne) d'un fichier de données : nom, type, taille, index.
 * <p>
 * Types (codes) : 3, 4, 9, 36, 37 entiers courts ; 5, 26 entiers sur 4 octets ; 25, 27 entiers sur 8 octets ;
 * 24, 38 identifiants automatiques ; 6 réel sur 4 octets ; 7, 41 réels sur 8 octets ; 28, 30 binaires ; les
 * autres sont des textes.
 * <p>
 * Index : 0 aucun, 1 clé unique, 2 clé avec doublons.
 */
public class Column
{
	private final String name;
	private final int type;
	private final int size;
	private final int indexType;
	/**
	 * Stays 0 until setIndex. HFFile reads record values at this position.
	 */
	private int index = 0;
	private final Object defaultValue = null;
	private final boolean primaryKey = false;
	/**
	 * Insertion order is kept, so components come out in the order they were added.
	 */
	private final Map<String, Column> components = new LinkedHashMap<String, Column>();

	public Column(String name, int type, int size, int indexType)
	{
		this.name = name;
		this.type = type;
		this.size = size;
		this.indexType = indexType;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Nom de la colonne dans le texte SQL, entre guillemets si demandé.
	 */
	public String getName(boolean quoted, SqlSupport support)
	{
		return quoted ? SqlHelper.quote(name) : name;
	}

	public int getType()
	{
		return type;
	}

	public int getSize()
	{
		return size;
	}

	/**
	 * Rang de la colonne dans l'enregistrement (à partir de 0).
	 */
	public int getIndex()
	{
		return index;
	}

	void setIndex(int index)
	{
		this.index = index;
	}

	public Object getDefaultValue()
	{
		return defaultValue;
	}

	public boolean isAutoIncrement()
	{
		// Codes 24 and 38 are the automatic identifiers.
		return type == 24 || type == 38;
	}

	public boolean isNullable()
	{
		// Automatic identifier columns are never nullable.
		return !primaryKey && !isAutoIncrement();
	}

	/**
	 * Clé composée : elle n'a pas de colonne propre dans la table, seulement un index sur ses composantes.
	 */
	public boolean isComposite()
	{
		return !components.isEmpty();
	}

	public Map<String, Column> getComponents()
	{
		return components;
	}

	public boolean isIndexed()
	{
		return indexType != 0;
	}

	public int getIndexType()
	{
		return indexType;
	}

	public boolean isPrimaryKey()
	{
		return primaryKey;
	}

}
