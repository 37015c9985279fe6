package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.database.hf.ddl.SqliteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Fichier de données HF : sa description (table et rubriques), l'enregistrement en cours (la valeur de chaque
 * rubrique) et l'indicateur "trouvé" de la dernière recherche. Les enregistrements sont gardés dans une base
 * SQLite (du nom du fichier) du répertoire de données de l'application, ouverte et créée au premier accès.
 */
public class HFFile implements DatabaseFile
{
	private final Table table;
	private final List<HFField> fields = new ArrayList<HFField>();
	private SqliteDatabase database = null;
	private boolean found = false;

	/**
	 * Décrit un fichier de données.
	 *
	 * @param name    nom du fichier
	 * @param columns ses rubriques, dans l'ordre
	 */
	public HFFile(String name, Column... columns)
	{
		// fields follow the column order. saveContext and restoreContext rely on that same order.
		table = new Table(name, columns);
		for (Column column : columns)
		{
			fields.add(new HFField(column));
		}
	}

	public String getName()
	{
		return table.getName();
	}

	/**
	 * Rubrique du fichier de ce nom, sans tenir compte de la casse ni des accents ; null si elle n'existe pas.
	 */
	public FieldItem findColumn(String name)
	{
		for (HFField field : fields)
		{
			// Options 20 = 16 + 4: comparison ignores case and accents.
			if (StringUtils.compare(field.getName(), name, 20) == 0)
				return field;
		}
		return null;
	}

	public WDObjet getRubriqueSansCasseNiAccent(String name)
	{
		HFField field = (HFField) findColumn(name);
		// The error is reported. If reporting returns, null is still returned.
		if (field == null)
			WDErreurManager.signalerErreur(getName() + "." + name);
		return field;
	}

	public boolean isFound()
	{
		return found;
	}

	/**
	 * Base du fichier, ouverte (et la table créée) au premier accès.
	 */
	private SqliteDatabase getDatabase()
	{
		// Also reopens a base that was closed through some other path.
		if (database == null || !database.isDatabaseOpen())
		{
			SqliteDatabase base = new SqliteDatabase();
			// Only the file name is given, named after the table. Name, user, password and options
			// stay empty.
			if (!base.openDatabase("", "", "", getName() + ".db", ""))
				erreurBase(base);
			// The dialect is set before any SQL is built, so name quoting follows this base.
			table.setDialect(base);
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.getName(true, base)).append(" (");
			String sep = "";
			for (Column column : table.getColumns().values())
			{
				// Composite keys have no physical column. They only get an index below.
				if (!column.isComposite())
				{
					sql.append(sep).append(column.getName(true, base)).append(' ').append(base.getTypeName(column.getType()));
					sep = ", ";
				}
			}
			if (!base.executeUpdate(sql.append(")").toString(), 0))
				erreurBase(base);
			for (Column column : table.getColumns().values())
			{
				String index = SqlHelper.createIndexStatement(table, column);
				// An empty statement means the column needs no index.
				if (!index.equals("") && !base.executeUpdate(index, 0))
					erreurBase(base);
			}
			database = base;
		}
		return database;
	}

	/**
	 * Ferme la base du fichier.
	 */
	public void close()
	{
		if (database != null)
			database.closeDatabase();
		database = null;
	}

	private void erreurBase(SqliteDatabase base)
	{
		WDErreurManager.signalerErreur(getName(), base.getLastErrorMessage());
	}

	/**
	 * Liste des colonnes lues (colonnes physiques, dans l'ordre).
	 */
	private String listeColonnes()
	{
		StringBuilder sb = new StringBuilder();
		for (Column column : table.getColumns().values())
		{
			if (!column.isComposite())
				sb.append(sb.length() > 0 ? ", " : "").append(column.getName(true, null));
		}
		return sb.toString();
	}

	private void chargerEnregistrement(Object[] row)
	{
		for (HFField field : fields)
		{
			// The row is indexed by the column's index, not by the field's position in fields.
			field.setValeurSQL(row[field.getColumn().getIndex()]);
		}
	}

	/**
	 * Recherche un enregistrement sur la valeur d'une rubrique et le charge s'il est trouvé.
	 *
	 * @param key     rubrique de recherche
	 * @param value   valeur cherchée
	 * @param first   premier enregistrement (sinon dernier) parmi ceux qui conviennent
	 * @param exact   égalité exacte (sinon premier enregistrement de valeur supérieure ou égale)
	 * @param options options de lecture
	 * @return vrai si un enregistrement est trouvé
	 */
	public boolean seek(HFField key, WDObjet value, boolean first, boolean exact, int options)
	{
		SqliteDatabase base = getDatabase();
		String nomCle = key.getColumn().getName(true, base);
		// For example, exact with first gives "WHERE k = ? ORDER BY rowid LIMIT 1", and not exact
		// with last gives "WHERE k >= ? ORDER BY k DESC, rowid DESC LIMIT 1". rowid breaks ties by
		// insertion order.
		String sql = "SELECT " + listeColonnes() + " FROM " + table.getName(true, base) + " WHERE " + nomCle + (exact ? " = ?" : " >= ?") + " ORDER BY "
				+ (exact ? "" : nomCle + (first ? "" : " DESC") + ", ") + "rowid" + (first ? "" : " DESC") + " LIMIT 1";
		Object[] row = null;
		// The value is bound as a text parameter, never spliced into the SQL.
		if (base.executeQuery(sql, new String[]{value.getString()}))
		{
			// Cursor position 1 is the first row.
			row = base.fetchRows(table.getColumns().values().toArray(), table.getColumns().size(), 1);
		}
		// found is updated even when the query fails. When nothing is found, the current record is
		// left as it was.
		found = row != null;
		if (found)
			chargerEnregistrement(row);
		return found;
	}

	/**
	 * Ajoute l'enregistrement en cours.
	 */
	public boolean add()
	{
		SqliteDatabase base = getDatabase();
		StringBuilder valeurs = new StringBuilder();
		List<Object> parametres = new ArrayList<Object>();
		for (HFField field : fields)
		{
			if (!field.getColumn().isComposite())
			{
				valeurs.append(valeurs.length() > 0 ? ", ?" : "?");
				// Parameters follow the same order as listeColonnes.
				parametres.add(field.getValeurSQL());
			}
		}
		String sql = "INSERT INTO " + table.getName(true, base) + " (" + listeColonnes() + ") VALUES (" + valeurs + ")";
		return base.executeStatement(sql, parametres.toArray());
	}

	/**
	 * Remet chaque rubrique à sa valeur initiale.
	 */
	public void reset()
	{
		for (HFField field : fields)
		{
			field.razVariable();
		}
	}

	/**
	 * Lit tous les enregistrements, dans l'ordre de la rubrique donnée (dans l'ordre d'ajout sans rubrique).
	 */
	public List<Object[]> readAll(HFField key, boolean ascending)
	{
		SqliteDatabase base = getDatabase();
		String sql = "SELECT " + listeColonnes() + " FROM " + table.getName(true, base) + " ORDER BY " + (key != null ? key.getColumn().getName(true, base) + (ascending ? "" : " DESC") + ", " : "")
				+ "rowid" + (ascending ? "" : " DESC");
		final List<Object[]> rows = new ArrayList<Object[]>();
		if (base.executeQuery(sql, true))
		{
			// Every row is kept in the list, so the suggested cache size is ignored.
			base.executeQueryInto(table, new ResultHandler()
			{
				@Override
				public void addRow(Object[] row, int rowIndex)
				{
					rows.add(row);
				}

				@Override
				public void setCacheSize(int size)
				{
				}
			});
		}
		return rows;
	}

	/**
	 * Charge un enregistrement lu par {@link #readAll}.
	 */
	public void load(Object[] row)
	{
		chargerEnregistrement(row);
		// Setting found lets code that checks isFound treat a record from readAll like a
		// successful seek.
		found = true;
	}

	/**
	 * Sauve l'enregistrement en cours ; renvoie le numéro du contexte sauvé, que
	 * {@link WDHF_Manager#restoreContext(int, int)} restaure.
	 */
	public int saveContext(HFField key)
	{
		Object[] values = new Object[fields.size()];
		for (int i = 0; i < values.length; i++)
		{
			// Values are saved in fields order, the order restoreContext reads them back.
			values[i] = fields.get(i).getValeurSQL();
		}
		return WDHF_Manager.saveContext(this, values, found);
	}

	void restoreContext(Object[] values, boolean wasFound)
	{
		// values must be in fields order and no longer than fields.
		for (int i = 0; i < values.length; i++)
		{
			fields.get(i).setValeurSQL(values[i]);
		}
		found = wasFound;
	}
}
