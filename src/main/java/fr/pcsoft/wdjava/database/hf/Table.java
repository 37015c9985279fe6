package fr.pcsoft.wdjava.database.hf;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Description d'un fichier de données (table) : son nom et ses colonnes, dans l'ordre de leur déclaration.
 */
public class Table
{
	private final String name;
	private final Map<String, Column> columns = new LinkedHashMap<String, Column>();
	private SqlDialect dialect = null;

	public Table(String name, Column... columns)
	{
		this.name = name;
		for (Column column : columns)
		{
			addColumn(column);
		}
	}

	public void addColumn(Column column)
	{
		// A column's index is its insertion position from 0, e.g. the third column added gets 2.
		column.setIndex(columns.size());
		columns.put(column.getName(), column);
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Nom de la table dans le texte SQL, entre guillemets si demandé.
	 */
	public String getName(boolean quoted, SqlSupport support)
	{
		return quoted ? SqlHelper.quote(name) : name;
	}

	public Map<String, Column> getColumns()
	{
		// The map itself is returned, not a copy. Columns put in through it get no index.
		return columns;
	}

	public boolean hasCompositeKey()
	{
		for (Column column : columns.values())
		{
			if (column.isComposite())
				return true;
		}
		return false;
	}

	/**
	 * Dialecte de la base où se trouve la table.
	 */
	public SqlDialect getDialect()
	{
		return dialect;
	}

	public void setDialect(SqlDialect dialect)
	{
		this.dialect = dialect;
	}
}
