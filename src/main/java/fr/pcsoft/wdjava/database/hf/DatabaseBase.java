package fr.pcsoft.wdjava.database.hf;

/**
 * Base de données accédée par les fichiers HF : ouverture, instructions SQL, lecture des enregistrements,
 * transactions, dernière erreur. Chaque moteur (SQLite...) la réalise.
 */
public abstract class DatabaseBase implements SqlDialect
{
	/** Code de la dernière erreur (0 si la dernière opération a réussi) */
	protected int lastErrorCode = 0;

	/** Message de la dernière erreur */
	protected String lastErrorMessage = null;

	/** Nom de la base ouverte */
	protected String databaseName = null;

	/**
	 * Une opération a réussi : la dernière erreur est effacée.
	 */
	protected void onSuccess()
	{
		// Every successful operation must call this, or an earlier error message would still be
		// reported.
		lastErrorCode = 0;
		lastErrorMessage = null;
	}

	public String getLastErrorMessage()
	{
		return lastErrorMessage;
	}

	/**
	 * Type SQL d'une colonne selon le code de son type.
	 */
	public String getTypeName(int fieldTypeKey)
	{
		// Delegates to SqlHelper, so every engine shares one type mapping unless it overrides
		// this.
		return SqlHelper.getTypeName(fieldTypeKey);
	}

	@Override
	public String formatValue(Column column, Object value, int options)
	{
		return SqlHelper.formatValue(value);
	}

	/**
	 * Libère la base.
	 */
	public void release()
	{
		// Only forgets the name. Nothing is closed here.
		databaseName = null;
	}

	/**
	 * Returns false on failure. HFFile then reports getLastErrorMessage().
	 */
	public abstract boolean openDatabase(String dbName, String userName, String passWord, String file, String options);

	public abstract boolean closeDatabase();

	public abstract void closeAll();

	public abstract boolean isDatabaseOpen();

	public abstract boolean isConnected();

	public abstract String getDatabaseType();

	public abstract String getSchemaName();

	public abstract String getSqlPrefix();

	public abstract String formatName(String tableName);

	public abstract String normalizeName(String base, String defaultSchema);

	public abstract String buildSelect(String fieldList, String baseQuery, String whereClause, String orderByClause, int limit);

	public abstract String buildPagedSelect(String fieldList, String baseQuery, String whereClause, String orderByClause, long start, long count, String tableName, boolean distinct);

	public abstract String[] createTableStatements(Table table);

	public abstract String buildFieldSql(Table table, Column column);

	public abstract Object convertValue(Object value, int type);

	public abstract boolean isValidLink(Table master, Column field);

	public abstract long getNextId(Table table, Column column);

	/**
	 * Exécute une instruction ; si keepCursor, le curseur des résultats est gardé pour la lecture.
	 */
	public abstract boolean executeQuery(String sql, boolean keepCursor);

	public abstract boolean executeAll(String[] requests);

	public abstract boolean executeStatement(String sql, Object[] values);

	public abstract boolean executeUpdate(String sql, int updateMode);

	public abstract boolean executeUpdateWithArgs(String sql, int updateMode, Object[] parameters);

	/**
	 * Lit tous les enregistrements du curseur courant et les passe au destinataire ; renvoie leur nombre.
	 */
	public abstract int executeQueryInto(Table table, ResultHandler handler);

	/**
	 * Lit l'enregistrement de rang cursorPos (à partir de 1) du curseur courant ; null s'il n'y en a pas.
	 */
	public abstract Object[] fetchRows(Object[] columns, int columnCount, int cursorPos);

	/**
	 * Reads one column of the current cursor as an Integer.
	 */
	public abstract Integer fetchIntValue(int column, boolean closeCursor);

	public abstract Object getLastInsertId();

	public abstract int getLastError();

	public abstract boolean supportsRowCount();

	public abstract boolean supportsTransactions();

	public abstract boolean beginTransaction();

	public abstract boolean commitTransaction();

	public abstract boolean rollbackTransaction();
}
