/*
 * Runs SQL against an Android SQLite database for the DatabaseBase layer, and hands SQL text
 * building to DdlBuilder. One connection and one cursor are held in fields. executeQuery (with
 * keepCursor, or the args overload) leaves a cursor open, and executeQueryInto, fetchRows or
 * fetchIntValue then read rows from it; the first two always close it. Writes go through
 * runStatement, which compiles, binds and runs a statement and records the row id of inserts.
 * SQLite failures in the query and statement methods are caught and stored in lastErrorCode and
 * lastErrorMessage, while successful calls end with onSuccess.
 */
package fr.pcsoft.wdjava.database.hf.ddl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.util.Constants;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.DatabaseBase;
import fr.pcsoft.wdjava.database.hf.Table;
import fr.pcsoft.wdjava.database.hf.ResultHandler;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FileUtils;

import java.io.File;
import java.util.Iterator;

public class SqliteDatabase extends DatabaseBase
{
	/**
	 * Open connection; null until openDatabase succeeds, and null again after a successful
	 * closeDatabase, closeAll or release.
	 */
	private SQLiteDatabase database = null;

	/**
	 * Cursor shared between executeQuery and the reading methods; each new query overwrites this
	 * reference.
	 */
	private Cursor cursor = null;

	/**
	 * Row id returned by the last executeInsert in runStatement, exposed boxed by getLastInsertId.
	 */
	private long lastInsertId = 0L;

	/**
	 * Texts for logs, messages and SQL fragments, filled by the static initializer and read by
	 * index.
	 */
	private static final String[] strings;

	/**
	 * Maps a SQLite failure to an error code: 70018 when the lower-cased message begins with entry
	 * 7 of the string table, otherwise 99.
	 */
	private final int getErrorCode(SQLiteException localSQLiteException)
	{
		int code = 99;
		if (localSQLiteException.getMessage().toLowerCase().startsWith(strings[7]))
		{
			code = 70018;
		}
		return code;
	}

	/**
	 * Renvoie un objet contenant la valeur présente dans le curseur courant. La colonne et le type de la valeur
	 * sont fournis dans les paramètres
	 * 
	 * @param columnIndex
	 *            l'index de la colonne à récupérer dans le curseur courant
	 * @param columnTypeCode
	 *            le type de la colonne
	 * @return un objet contenant la valeur de la colonne dans le curseur courant. <code>null</code> si la valeur
	 *         est nulle ou si le type n'est pas lu
	 */
	private final Object readColumn(int columnIndex, int columnTypeCode)
	{
		Object value = null;

		// A NULL column gives null whatever the type code. Otherwise the code picks the cursor
		// getter: code 26, for example, reads getInt and boxes an Integer, and unlisted codes are
		// read as text.
		if (!cursor.isNull(columnIndex))
		{
			switch (columnTypeCode)
			{
				default :
					value = cursor.getString(columnIndex);
					break;
				case 3 :
				case 4 :
				case 9 :
				case 36 :
				case 37 :
					value = new Short(cursor.getShort(columnIndex));
					break;
				case 5 :
				case 26 :
				case 38 :
					value = new Integer(cursor.getInt(columnIndex));
					break;
				case 6 :
					value = new Float(cursor.getFloat(columnIndex));
					break;
				case 24 :
				case 25 :
				case 27 :
					value = new Long(cursor.getLong(columnIndex));
					break;
				case 7 :
				case 41 :
					value = new Double(cursor.getDouble(columnIndex));
					break;
				case 28 :
				case 30 :
					value = new WDChaine(cursor.getBlob(columnIndex));
					break;
				// Codes 99 and 100 return null here, whereas executeQueryInto reads code 100 as a
				// Double.
				case 99 :
				case 100 :
					break;
			}
		}
		return value;
	}

	/**
	 * Positionne les paramètres dans l'instruction fournie.<br>
	 * Un {@link WDObjet} est lié comme donnée binaire, les autres valeurs selon leur type
	 * 
	 * @param statement
	 *            l'instruction à compléter en paramètres
	 * @param parameters
	 *            la liste des paramètres à définir dans l'instruction
	 * @throws SQLiteException
	 */
	private void bindParameters(SQLiteStatement statement, Object[] parameters) throws SQLiteException
	{
		// SQLite bind positions start at 1, so position i takes parameters[i - 1].
		for (int i = 1, len = parameters.length; i <= len; i++)
		{
			if (parameters[i - 1] instanceof WDObjet)
			{
				boolean binaryRead = false;
				byte[] valueAsBinaryData = null;
				if (((WDObjet) parameters[i - 1]).isMemoBinaire())
				{
					valueAsBinaryData = ((WDObjet) parameters[i - 1]).getDonneeBinaire();
					binaryRead = true;
				}
				else
				{
					// Anything that is not a binary memo has its string value handed to
					// FileUtils.readBytes. When that throws, binaryRead stays false and the
					// object's own binary data is bound instead.
					String valueAsString = ((WDObjet) parameters[i - 1]).getString();
					try
					{
						valueAsBinaryData = FileUtils.readBytes(valueAsString, null);
						binaryRead = true;
					}
					catch (FileException localFileException)
					{
						DebugLog.error(strings[15], localFileException);
					}
				}

				if (!binaryRead)
				{
					statement.bindBlob(i, ((WDObjet) parameters[i - 1]).getDonneeBinaire());
					continue;
				}

				// Null or zero-length bytes are bound as SQL NULL rather than as an empty blob.
				if (valueAsBinaryData != null && valueAsBinaryData.length > 0)
				{
					statement.bindBlob(i, valueAsBinaryData);
					continue;
				}

				statement.bindNull(i);
				continue;
			}
			// Autres valeurs : liées selon leur type
			Object value = parameters[i - 1];
			// Floats and doubles bind as REAL and other Numbers as INTEGER through longValue; byte
			// arrays bind as BLOB, and anything else binds as its toString text.
			if (value == null)
				statement.bindNull(i);
			else if (value instanceof Double || value instanceof Float)
				statement.bindDouble(i, ((Number) value).doubleValue());
			else if (value instanceof Number)
				statement.bindLong(i, ((Number) value).longValue());
			else if (value instanceof byte[])
				statement.bindBlob(i, (byte[]) value);
			else
				statement.bindString(i, value.toString());
		}
	}

	/**
	 * Dé-scrambler
	 */
	private static String descramble(char chars[])
	{
		// Each char is XORed with a mask chosen by its position modulo 5: 18, 62, 4 and 103, then
		// 127 for every fifth position (4, 9, ...). Running the same pass twice restores the
		// input, and the result is interned.
		for (int b = 0, ncar = chars.length; ncar > b; b++)
		{
			int mask = 127;
			switch (b % 5)
			{
				case 0 :
					mask = 0x12; // 18
					break;
				case 1 :
					mask = 0x3E; // 62
					break;
				case 2 :
					mask = 0x4; // 4
					break;
				case 3 :
					mask = 0x67; // 103
					break;
			}
			chars[b] = (char) (chars[b] ^ mask);
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String scrambled)
	{
		char[] chars = scrambled.toCharArray();
		// A one-character input is XORed with 0x7F before descramble applies its position-0 mask
		// of 0x12, so the two masks combine to 0x6D.
		if (chars.length == 1)
		{
			chars[0] = (char) (chars[0] ^ 0x7F);
		}
		return chars;
	}

	@Override
	public int executeQueryInto(Table query, ResultHandler callback)
	{
		// Reads the cursor left open by an earlier executeQuery, and returns 0 when there is no
		// open database or cursor.
		if (!isDatabaseOpen())
		{
			DebugLog.log(strings[22]);
			return 0;
		}

		if (cursor == null || cursor.isClosed())
		{
			DebugLog.log(strings[23]);
			return 0;
		}

		int count = 0;
		try
		{
			int tailleTotale = 0;
			// Each row becomes an array sized to the table's column count and is passed to
			// callback.addRow with its 0-based row number.
			while (cursor.moveToNext())
			{
				int tailleEnreg = 0;
				Object tuple[] = new Object[query.getColumns().size()];

				int colCount = 0;
				for (Iterator it = query.getColumns().values().iterator(); it.hasNext();)
				{
					Column field = (Column) it.next();

					// Composite columns take no cursor column, and each one met shifts the later
					// cursor columns left. For example, field index 5 after two composites reads
					// cursor column 3, which holds only if columns come in index order.
					if (field.isComposite())
					{
						colCount++;
						continue;
					}

					int idx = field.getIndex();
					int corrIndex = idx - colCount;
					// Numeric values count as 16 bytes toward the row size, blobs count their byte
					// size, and text counts Constants.sizeOfString.
					switch (field.getType())
					{
						case 99 :
							break;
						case 3 :
						case 4 :
						case 9 :
						case 36 :
						case 37 :
							tuple[idx] = new Short(cursor.getShort(corrIndex));
							tailleEnreg += 16;
							break;
						case 5 :
						case 26 :
						case 38 :
							tuple[idx] = new Integer(cursor.getInt(corrIndex));
							tailleEnreg += 16;
							break;
						case 7 :
						case 41 :
							tuple[idx] = new Double(cursor.getDouble(corrIndex));
							tailleEnreg += 16;
							break;
						case 6 :
							tuple[idx] = new Float(cursor.getFloat(corrIndex));
							tailleEnreg += 16;
							break;
						case 24 :
						case 25 :
						case 27 :
							tuple[idx] = new Long(cursor.getLong(corrIndex));
							tailleEnreg += 16;
							break;
						case 100 :
							tuple[idx] = new Double(cursor.getDouble(corrIndex));
							tailleEnreg += 16;
							break;
						case 28 :
						case 30 :
							WDChaine chaine = new WDChaine(cursor.getBlob(corrIndex));
							tuple[idx] = chaine;
							tailleEnreg += chaine.getByteSize();
							break;
						default :
							String strVal = cursor.getString(corrIndex);
							tuple[idx] = strVal;
							tailleEnreg += Constants.sizeOfString(strVal);
							break;
					}
					// Une valeur nulle remet à zéro la taille de l'enregistrement
					if (cursor.isNull(corrIndex))
					{
						// The NULL check runs after the getter, so the typed value read first is
						// discarded.
						tuple[idx] = null;
						tailleEnreg = 0;
					}
				}
				callback.addRow(tuple, count);
				count++;
				tailleTotale += tailleEnreg;
			}

			// Cache rows are 943718.4 divided by the average row size, clamped to 10..500: an
			// average of 10000 gives 94, 200000 gives 10, and 1000 gives 500. The average uses
			// integer division, so a total below the row count makes the divisor 0, the quotient
			// infinite, and the cache 500.
			if (tailleTotale != 0 && count != 0)
			{
				// Taille du cache selon la taille moyenne d'un enregistrement
				callback.setCacheSize((int) Math.min(500.0F, Math.max(10.0F, 943718.4F / (tailleTotale / count))));
			}
		}
		catch (IllegalStateException localIllegalStateException)
		{
			// An IllegalStateException is reported through the error manager, but the count read
			// so far is still returned.
			WDErreurManager.signalerErreur(new String[]{MessageFormatter.formatMessage(strings[24], query.getName())});
		}
		catch (SQLiteException localSQLiteException)
		{
			// -1 marks a SQLite failure, whose cause is kept in lastErrorCode and
			// lastErrorMessage.
			count = -1;
			lastErrorCode = getErrorCode(localSQLiteException);
			lastErrorMessage = localSQLiteException.getLocalizedMessage();
		}
		finally
		{
			// The cursor is always closed, so a second call needs a new query.
			if (cursor != null)
			{
				cursor.close();
				cursor = null;
			}
		}
		return count;
	}

	@Override
	public Object convertValue(Object value, int type)
	{
		return DdlBuilder.convertValue(value, type);
	}

	@Override
	public String getTypeName(int fieldTypeKey)
	{
		String type = null;
		switch (fieldTypeKey)
		{
			default :
				// Only codes 97, 42 and 44 get SQLite-specific names from the string table; all
				// other codes come from DatabaseBase.
				type = super.getTypeName(fieldTypeKey);
				break;
			case 97 :
				type = strings[19];
				break;
			case 42 :
			case 44 :
				type = strings[18];
				break;
		}
		return type;
	}

	@Override
	public boolean closeDatabase()
	{
		// The pending cursor is closed first. The result is true when no connection remains open,
		// and the field is cleared only then, so a failed close keeps the reference.
		if (cursor != null)
		{
			cursor.close();
			cursor = null;
		}
		if (!isDatabaseOpen())
		{
			DebugLog.log(strings[14]);
		}
		else
		{
			database.close();
		}
		boolean bOk = database == null || !database.isOpen();
		if (bOk)
		{
			database = null;
		}
		return bOk;
	}

	@Override
	public boolean isValidLink(Table master, Column field)
	{
		return true;
	}

	@Override
	public String formatName(String tableName)
	{
		return DdlBuilder.buildSimpleStatement(tableName);
	}

	@Override
	public String normalizeName(String base, String defaultSchema)
	{
		return base;
	}

	@Override
	public String buildSelect(String fieldList, String baseQuery, String whereClause, String orderByClause, int limit)
	{
		return DdlBuilder.buildSelect(fieldList, baseQuery, whereClause, orderByClause, limit);
	}

	@Override
	public String buildPagedSelect(String fieldList, String baseQuery, String whereClause, String orderByClause, long start, long count, String tableName, boolean distinct)
	{
		return DdlBuilder.buildPagedSelect(fieldList, baseQuery, whereClause, orderByClause, start, count, tableName, distinct);
	}

	@Override
	public boolean rollbackTransaction()
	{
		// Ending a transaction without setTransactionSuccessful rolls it back. The method returns
		// false when no transaction is active or when ending it throws IllegalStateException.
		if (database.inTransaction())
		{
			try
			{
				database.endTransaction();
				return true;
			}
			catch (IllegalStateException localIllegalStateException)
			{
				DebugLog.error(strings[8], localIllegalStateException);
			}
		}
		return false;
	}

	@Override
	public boolean executeQuery(String requestSql, boolean keepCursor)
	{
		boolean success = false;

		if (!isDatabaseOpen())
		{
			DebugLog.log(strings[10]);
			return success;
		}
		Cursor tmpCursor = null;
		try
		{
			// A cursor is opened when the caller keeps it or when the trimmed, upper-cased SQL
			// begins with entry 9 of the string table. Other SQL goes through execSQL, which
			// returns no rows.
			if (keepCursor || requestSql.trim().toUpperCase().startsWith(strings[9]))
			{
				// On doit gérer le curseur !!
				cursor = database.rawQuery(requestSql, null);
				tmpCursor = cursor;
			}
			else
			{
				// exec_sql
				database.execSQL(requestSql);
			}
		}
		catch (SQLiteException localSQLiteException)
		{
			lastErrorCode = getErrorCode(localSQLiteException);
			lastErrorMessage = localSQLiteException.getLocalizedMessage();
			return success;
		}
		finally
		{
			// Without keepCursor, the cursor opened for a matching statement is closed and cleared
			// at once, so no result remains for the readers.
			if (!keepCursor && tmpCursor != null)
			{
				try
				{
					cursor = null;
					tmpCursor.close();
				}
				catch (SQLiteException localSQLiteException)
				{
					lastErrorCode = getErrorCode(localSQLiteException);
					lastErrorMessage = localSQLiteException.getLocalizedMessage();
					return success;
				}
			}
		}
		// onSuccess runs only after both the statement and any cursor close have succeeded.
		onSuccess();
		return true;
	}

	/**
	 * Exécute une requête de lecture dont les valeurs sont passées en paramètres ; le curseur est conservé
	 * pour la lecture des enregistrements.
	 */
	public boolean executeQuery(String requestSql, String[] args)
	{
		if (!isDatabaseOpen())
		{
			DebugLog.log(strings[10]);
			return false;
		}
		try
		{
			// Binds args to the ? placeholders and keeps the cursor for executeQueryInto,
			// fetchRows or fetchIntValue.
			cursor = database.rawQuery(requestSql, args);
		}
		catch (SQLiteException localSQLiteException)
		{
			lastErrorCode = getErrorCode(localSQLiteException);
			lastErrorMessage = localSQLiteException.getLocalizedMessage();
			return false;
		}
		onSuccess();
		return true;
	}

	@Override
	public Object[] fetchRows(Object[] listFields, int fieldToReturnNumber, int cursorPos)
	{
		if (!isDatabaseOpen())
		{
			DebugLog.log(strings[13]);
			return null;
		}

		if (cursor == null || cursor.isClosed())
		{
			DebugLog.log(strings[12]);
			return null;
		}

		Object[] row = null;
		try
		{
			boolean hasRow = true;
			int i = 0;
			// Advances cursorPos rows, so cursorPos 3 leaves the cursor on the third row. With
			// fewer rows, hasRow becomes false and the method returns null.
			while (hasRow && i < cursorPos)
			{
				hasRow = cursor.moveToNext();
				i++;
			}
			if (hasRow && i >= cursorPos)
			{
				int colCount = 0;
				// The result is indexed by each field's own index, so fieldToReturnNumber must
				// exceed the largest index; cursor columns are shifted past composites as in
				// executeQueryInto.
				row = new Object[fieldToReturnNumber];
				for (int idx = 0; idx < listFields.length; idx++)
				{
					Column field = (Column) listFields[idx];
					if (field.isComposite())
					{
						colCount++;
						continue;
					}

					int corrIndex = field.getIndex() - colCount;

					row[field.getIndex()] = readColumn(corrIndex, field.getType());
				}
			}
		}
		catch (SQLiteException localSQLiteException)
		{
			lastErrorCode = getErrorCode(localSQLiteException);
			lastErrorMessage = localSQLiteException.getLocalizedMessage();
			return null;
		}
		finally
		{
			// The cursor is closed even after a successful read, so each fetchRows call needs a
			// fresh query.
			if (cursor != null)
			{
				cursor.close();
				cursor = null;
			}
		}
		onSuccess();
		return row;
	}

	@Override
	public String[] createTableStatements(Table table)
	{
		return DdlBuilder.createTableStatements(table);
	}

	@Override
	public boolean isDatabaseOpen()
	{
		return database != null && database.isOpen();
	}

	@Override
	public boolean isConnected()
	{
		return isDatabaseOpen();
	}

	@Override
	public int getLastError()
	{
		return lastErrorCode;
	}

	@Override
	public void closeAll()
	{
		try
		{
			if (cursor != null)
			{
				cursor.close();
				cursor = null;
			}
			if (database != null)
			{
				database.close();
				database = null;
			}
		}
		catch (SQLiteException localSQLiteException)
		{
			WDErreurManager.signalerErreur(MessageFormatter.formatMessageNoArgs(strings[16]) + "\n" + MessageFormatter.formatMessage(strings[3], "", String.valueOf(0), localSQLiteException.getMessage()));
		}
	}

	@Override
	public String getSqlPrefix()
	{
		return strings[11];
	}

	@Override
	public long getNextId(Table master, Column field)
	{
		long nextId = -1;
		if (!isDatabaseOpen())
		{
			DebugLog.log(strings[10]);
			return nextId;
		}
		SQLiteStatement statement = null;
		try
		{
			StringBuffer buffer = new StringBuffer();
			// Concatenates entry 20, the qualified field name, entry 21 and the qualified table
			// name, runs the result as a single-value query and adds 1, so a result of 41 gives
			// 42. A closed database or any SQLite failure gives -1.
			buffer.append(strings[20]).append(field.getName(true, this)).append(strings[21]).append(master.getName(true, this));
			statement = database.compileStatement(buffer.toString());
			nextId = statement.simpleQueryForLong();
			nextId++;
		}
		catch (SQLiteException localSQLiteException)
		{
			lastErrorCode = getErrorCode(localSQLiteException);
			lastErrorMessage = localSQLiteException.getLocalizedMessage();
			nextId = -1;
		}
		finally
		{
			if (statement != null)
			{
				// The compiled statement is closed on every path.
				statement.close();
			}
		}

		return nextId;
	}

	@Override
	public boolean beginTransaction()
	{
		try
		{
			// Precondition: openDatabase has succeeded, since database is used here without a
			// check.
			database.beginTransaction();
			return true;
		}
		catch (IllegalStateException localIllegalStateException)
		{
			DebugLog.error(strings[8], localIllegalStateException);
		}
		return false;
	}

	@Override
	public boolean commitTransaction()
	{
		if (database.inTransaction())
		{
			try
			{
				// Marking success before endTransaction makes SQLite commit instead of rolling
				// back.
				database.setTransactionSuccessful();
				database.endTransaction();
				return true;
			}
			catch (IllegalStateException localIllegalStateException)
			{
				DebugLog.error(strings[8], localIllegalStateException);
			}
		}
		return false;
	}

	@Override
	public String getSchemaName()
	{
		return "";
	}

	@Override
	public boolean openDatabase(String dbName, String userName, String passWord, String file, String options)
	{
		try
		{
			// Any existing connection is closed and dropped before another is opened.
			if (database != null)
			{
				DebugLog.log(strings[4]);
				database.close();
				database = null;
			}
			// An empty file name defaults to the APK name without its extension, followed by entry
			// 1.
			if (file.equals(""))
			{
				file = CoreUtils.extractName(WDProjet.getInstance().getNomAPK(), false) + strings[1];
			}
			// A non-empty dbName that differs from file, ignoring case, is treated as a path.
			// Entry 0 inside it is replaced by the data directory, and a relative path that does
			// not exist is resolved against the application directory.
			if (!file.equalsIgnoreCase(dbName) && !dbName.equals(""))
			{
				dbName = StringUtils.replace(dbName, strings[0], FileUtils.normalizePath(WDHF_Contexte.getInstance().getDataDirectory()));
				File f = FileUtils.getFile(dbName);
				if (!f.exists() && dbName.length() > 0 && dbName.charAt(0) != File.separatorChar)
				{
					f = new File(FileUtils.withTrailingSeparator(WDAppManager.getApplicationDirectory().getPath()) + dbName);
				}
				if (!f.exists())
				{
					// A missing file is created along with its parent folders. A failure is
					// reported, but opening is still attempted with CREATE_IF_NECESSARY.
					boolean ok = false;
					try
					{
						f.getParentFile().mkdirs();
						ok = f.createNewFile();
					}
					catch (Exception ex)
					{
						DebugLog.error(strings[2], ex);
						ok = false;
					}
					if (!ok)
					{
						WDErreurManager.signalerErreur(MessageFormatter.formatMessage(strings[5], f.getPath()));
					}
				}
				database = SQLiteDatabase.openDatabase(f.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
			}
			else
			{
				// Otherwise the database is opened by name through the context in mode 0, using
				// just the short file name when a file of that name exists in the application
				// directory.
				String shortName = CoreUtils.getFileName(file);
				if (new File(WDAppManager.getApplicationDirectory(), shortName).exists())
				{
					file = shortName;
				}
				database = WDAppManager.getContext().openOrCreateDatabase(file, 0, null);
			}
			// databaseName takes file, not dbName, even when the path branch was used.
			databaseName = file;
		}
		catch (SQLiteException localSQLiteException)
		{
			// On failure the connection stays null, so false is returned.
			WDErreurManager.signalerErreur(MessageFormatter.formatMessage(strings[6], "", file) + "\n" + MessageFormatter.formatMessage(strings[3], file, "", localSQLiteException.getMessage()));
		}
		return database != null;
	}

	@Override
	public boolean supportsRowCount()
	{
		return true;
	}

	@Override
	public void release()
	{
		super.release();
		// The connection is closed through closeDatabase only when still connected; both
		// references are then cleared.
		if (isConnected())
		{
			closeDatabase();
		}
		cursor = null;
		database = null;
	}

	@Override
	public String buildFieldSql(Table table, Column column)
	{
		return DdlBuilder.columnDefinition(table, column);
	}

	@Override
	public boolean supportsTransactions()
	{
		return true;
	}

	@Override
	public boolean executeStatement(String requestSql, Object[] inputValues)
	{
		// executeStatement runs as an insert and records lastInsertId, while the update variants
		// use execute and leave it unchanged.
		return runStatement(requestSql, inputValues, 0, false);
	}

	@Override
	public boolean executeUpdate(String update, int updateMode)
	{
		return runStatement(update, null, updateMode, true);
	}

	@Override
	public boolean executeUpdateWithArgs(String update, int updateMode, Object[] parameters)
	{
		return runStatement(update, parameters, updateMode, true);
	}

	/**
	 * Prépare et execute l'instruction SQL fourni en paramètre
	 * 
	 * @param requestSql
	 *            l'instruction SQL à compiler
	 * @param parameters
	 *            la liste des paramètres de l'instruction (s'il y a)
	 * @param updateMode
	 *            non utilisé
	 * @param isUpdate
	 *            <code>true</code> si l'instruction à executer est une mise à jour
	 * @return <code>true</code> si l'instruction a été exécutée
	 */
	public boolean runStatement(String requestSql, Object[] parameters, int updateMode, boolean isUpdate)
	{
		boolean success = false;
		if (!isDatabaseOpen())
		{
			DebugLog.log(strings[10]);
			return success;
		}
		SQLiteStatement statement = null;
		try
		{
			statement = database.compileStatement(requestSql);
			// Binding is skipped for a null or empty parameter array.
			if (parameters != null && parameters.length > 0)
			{
				bindParameters(statement, parameters);
			}
			if (!isUpdate)
			{
				// executeInsert returns the new row id, or -1 when no row was inserted.
				lastInsertId = statement.executeInsert();
			}
			else
			{
				statement.execute();
			}
		}
		catch (SQLiteException localSQLiteException)
		{
			lastErrorCode = getErrorCode(localSQLiteException);
			lastErrorMessage = localSQLiteException.getLocalizedMessage();
			success = false;
			return success;
		}
		finally
		{
			if (statement != null)
			{
				statement.close();
			}
		}
		onSuccess();
		return true;
	}

	@Override
	public String getDatabaseType()
	{
		return strings[17];
	}

	@Override
	public boolean executeAll(String[] requests)
	{
		boolean result = false;
		for (int i = 0, len = requests.length; i < len; i++)
		{
			// Requests run in order through executeQuery without keeping a cursor. The first
			// failure stops the loop, and earlier requests are not undone here.
			result = executeQuery(requests[i], false);
			if (!result)
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public Integer fetchIntValue(int columnId, boolean closeCursor)
	{
		Integer value = null;
		// columnId arrives 1-based and is converted for the cursor getter.
		columnId--;

		if (!isDatabaseOpen())
		{
			DebugLog.log(strings[13]);
			// An unavailable database or cursor returns 0, while a missing next row or a SQLite
			// error returns null.
			return new Integer(0);
		}

		if (cursor == null || cursor.isClosed())
		{
			DebugLog.log(strings[12]);
			return new Integer(0);
		}

		try
		{
			if (cursor.moveToNext())
			{
				value = new Integer(cursor.getInt(columnId));
			}
		}
		catch (SQLiteException localSQLiteException)
		{
			lastErrorCode = getErrorCode(localSQLiteException);
			lastErrorMessage = localSQLiteException.getLocalizedMessage();
			value = null;
		}
		finally
		{
			// The cursor stays open unless closeCursor is true, so successive calls can read
			// values from successive rows.
			if (closeCursor && cursor != null)
			{
				cursor.close();
				cursor = null;
			}
		}
		return value;
	}

	@Override
	public Object getLastInsertId()
	{
		return new Long(lastInsertId);
	}

	static
	{
		// The table is built once at class load, with each entry passed through toChars and then
		// descramble; other methods read the entries by the position noted beside each.
		String[] unscrambledListOfString = new String[]{
			descramble(toChars("")), // 0
			descramble(toChars("")), // 1
			descramble(toChars("")), // 2
			descramble(toChars("")), // 3
			descramble(toChars("")), // 4
			descramble(toChars("")), // 5
			descramble(toChars("")), // 6
			descramble(toChars("")), // 7
			descramble(toChars("")), // 8
			descramble(toChars("")), // 9
			descramble(toChars("")), // 10
			descramble(toChars("")), // 11
			descramble(toChars("")), // 12
			descramble(toChars("")), // 13
			descramble(toChars("")), // 14
			descramble(toChars("")), // 15
			descramble(toChars("")), // 16
			descramble(toChars("")), // 17
			descramble(toChars("")), // 18
			descramble(toChars("")), // 19
			descramble(toChars("")), // 20
			descramble(toChars("")), // 21
			descramble(toChars("")), // 22
			descramble(toChars("")), // 23
			descramble(toChars("")), // 24
		};

		strings = unscrambledListOfString;
	}
}
