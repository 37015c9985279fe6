package fr.pcsoft.wdjava.database.hf.dialect;

import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.SqlDialect;
import fr.pcsoft.wdjava.database.hf.SqlHelper;
import fr.pcsoft.wdjava.database.hf.Table;
import fr.pcsoft.wdjava.database.hf.requete.parsing.QueryParser;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Dialecte SQL d'une base accédée par JDBC : la connexion, l'exécution des instructions et la dernière erreur
 * (code propre au pilote et message). Chaque dialecte écrit son propre SQL.
 */
public abstract class BaseDialect implements SqlDialect
{
	protected Connection connection = null;

	/**
	 * The error fields keep the last driver failure. A later success does not reset them.
	 */
	protected int errorCode = 0;

	protected String errorMessage = null;

	public abstract String buildSimpleStatement(String name);

	/**
	 * Sélection : champs, source, condition, tri et nombre maximum d'enregistrements (aucune limite si négatif).
	 */
	public abstract String buildSelect(String fieldList, String baseQuery, String whereClause, String orderByClause, int limit);

	/**
	 * Sélection d'une page d'enregistrements (début et nombre).
	 */
	public abstract String buildPagedSelect(String fieldList, String baseQuery, String whereClause, String orderByClause, long start, long count, String tableName, boolean distinct);

	public abstract boolean isAutoIncrement(Table table, Column column);

	public abstract String[] createTableStatements(Table table);

	/**
	 * Code d'erreur du framework correspondant à la dernière erreur du pilote.
	 */
	public abstract int mapErrorCode();

	/**
	 * Plus grande valeur de la colonne dans la table.
	 */
	public abstract long selectLongValue(Table table, Column column);

	public abstract String buildColumnDefinition(Table table, Column column);

	public abstract boolean supportsDdl();

	public abstract String getName();

	/**
	 * Ouvre la connexion JDBC à l'adresse donnée (le pilote est chargé s'il est nommé).
	 */
	public boolean openConnection(String url, String user, String password, String driver, String extraInfo)
	{
		try
		{
			if (driver != null && !driver.equals(""))
			{
				try
				{
					// Loading the class lets a driver that registers itself on load become known
					// to DriverManager.
					Class.forName(driver);
				}
				catch (ClassNotFoundException e)
				{
					// le pilote est peut-être déjà enregistré
				}
			}
			// On failure the previous connection is kept and the error fields are set.
			connection = DriverManager.getConnection(url, user, password);
			return true;
		}
		catch (SQLException e)
		{
			errorCode = e.getErrorCode();
			errorMessage = e.getLocalizedMessage();
			return false;
		}
	}

	/**
	 * Exécute une instruction ; limit (si positif) est le nombre maximum d'enregistrements lus.
	 */
	public boolean executeQuery(String sql, int limit)
	{
		Statement statement = null;
		try
		{
			statement = connection.createStatement();
			// A limit of 0 or less means no limit. With setMaxRows, rows past the limit are
			// dropped silently.
			if (limit > 0)
				statement.setMaxRows(limit);
			// The result is not read. Closing the statement in finally also closes any result set
			// it opened.
			statement.execute(sql);
			return true;
		}
		catch (SQLException e)
		{
			errorCode = e.getErrorCode();
			errorMessage = e.getLocalizedMessage();
			return false;
		}
		finally
		{
			close(statement);
		}
	}

	/**
	 * Exécute une instruction dont les valeurs sont passées en paramètres.
	 */
	public boolean executeWithParams(String sql, Object[] params)
	{
		PreparedStatement statement = null;
		try
		{
			statement = connection.prepareStatement(sql);
			// Null params means no parameters. JDBC parameter positions start at 1, so params[0]
			// binds to ?1.
			for (int i = 0; params != null && i < params.length; i++)
			{
				statement.setObject(i + 1, params[i]);
			}
			statement.execute();
			return true;
		}
		catch (SQLException e)
		{
			errorCode = e.getErrorCode();
			errorMessage = e.getLocalizedMessage();
			return false;
		}
		finally
		{
			close(statement);
		}
	}

	/**
	 * A close failure overwrites errorCode and errorMessage, even after a successful execution.
	 * The boolean already returned is not changed.
	 */
	private void close(Statement statement)
	{
		if (statement != null)
		{
			try
			{
				statement.close();
			}
			catch (SQLException e)
			{
				errorCode = e.getErrorCode();
				errorMessage = e.getLocalizedMessage();
			}
		}
	}

	public int getLastErrorCode()
	{
		return errorCode;
	}

	/**
	 * Code d'erreur tiré d'une exception du pilote.
	 */
	protected int translateError(SQLException e)
	{
		return e.getErrorCode();
	}

	@Override
	public String formatValue(Column column, Object value, int options)
	{
		// Null gives NULL, true gives 1, and text gets its apostrophes doubled.
		return SqlHelper.formatValue(value);
	}

	public Object convertValue(Object value, int type)
	{
		return value;
	}

	public String getTypeName(int type)
	{
		return SqlHelper.getTypeName(type);
	}

	public String getQuoteChar()
	{
		return "\"";
	}

	public String quoteIdentifier(String name)
	{
		return getQuoteChar() + name + getQuoteChar();
	}

	public String buildAliasClause(String alias, String baseExpression)
	{
		return baseExpression + " AS " + alias;
	}

	/**
	 * Liste des colonnes de la table, séparées par des virgules.
	 */
	public String columnList(Table table)
	{
		StringBuilder sb = new StringBuilder();
		// Names come from the map keys, unquoted and in declaration order, e.g. columns a and b
		// give "a, b".
		for (String name : table.getColumns().keySet())
		{
			sb.append(sb.length() > 0 ? ", " : "").append(name);
		}
		return sb.toString();
	}

	protected Object readTimestamp(Column column, ResultSet resultSet, int columnIndex) throws SQLException
	{
		return resultSet.getObject(columnIndex);
	}

	public Object getDefaultValue()
	{
		return null;
	}

	public QueryParser getQueryParser()
	{
		return null;
	}

	public boolean supportsIdentityColumns()
	{
		return false;
	}

	public boolean usesSchemas()
	{
		return true;
	}

	public boolean usesCatalogs()
	{
		return true;
	}
}
