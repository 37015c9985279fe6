package fr.pcsoft.wdjava.database.hf;

/**
 * Fragments SQL communs : nom entre guillemets, littéral, index d'une colonne.
 */
public final class SqlHelper
{
	private SqlHelper()
	{
	}

	/**
	 * Identifiant entre guillemets doubles (un guillemet du nom est doublé).
	 */
	public static String quote(String identifier)
	{
		// Embedded double quotes are doubled, so a"b becomes "a""b".
		return "\"" + identifier.replace("\"", "\"\"") + "\"";
	}

	/**
	 * Valeur écrite comme littéral SQL : NULL, nombre tel quel, booléen 1/0, sinon texte entre apostrophes.
	 */
	public static String formatValue(Object value)
	{
		if (value == null)
			return "NULL";
		if (value instanceof Number)
			return value.toString();
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue() ? "1" : "0";
		// Apostrophes are doubled, so O'Neil becomes 'O''Neil'. Numbers are written with
		// toString() and booleans as 1 or 0.
		return "'" + value.toString().replace("'", "''") + "'";
	}

	/**
	 * Type SQL d'une colonne selon le code de son type : entier, réel, binaire ou texte.
	 */
	public static String getTypeName(int type)
	{
		// Any code not listed falls to TEXT, so every code yields a column type.
		switch (type)
		{
			case 3 :
			case 4 :
			case 5 :
			case 9 :
			case 24 :
			case 25 :
			case 26 :
			case 27 :
			case 36 :
			case 37 :
			case 38 :
				return "INTEGER";
			case 6 :
			case 7 :
			case 41 :
				return "REAL";
			case 28 :
			case 30 :
				return "BLOB";
			default :
				return "TEXT";
		}
	}

	/**
	 * Instruction de création de l'index d'une colonne indexée (unique pour une clé unique), "" si la colonne
	 * n'est pas indexée.
	 */
	public static String createIndexStatement(Table table, Column column)
	{
		if (!column.isIndexed())
			return "";
		// Index type 1 gives a UNIQUE index. IF NOT EXISTS lets the statement be run again on an
		// existing base.
		StringBuilder sb = new StringBuilder(column.getIndexType() == 1 ? "CREATE UNIQUE INDEX IF NOT EXISTS " : "CREATE INDEX IF NOT EXISTS ");
		// The index is named table_column and quoted, e.g. table T and column C give "T_C".
		sb.append(quote(table.getName() + "_" + column.getName())).append(" ON ").append(table.getName(true, null)).append(" (");
		if (column.isComposite())
		{
			int i = 0;
			for (Column part : column.getComponents().values())
			{
				// Components follow the map's order. A comma is written only before the second and
				// later names.
				sb.append(i++ > 0 ? ", " : "").append(part.getName(true, null));
			}
		}
		else
		{
			sb.append(column.getName(true, null));
		}
		return sb.append(")").toString();
	}
}
