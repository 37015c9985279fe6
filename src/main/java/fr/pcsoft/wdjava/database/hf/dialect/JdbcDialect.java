/*
 * Generates and runs SQL over a JDBC connection inherited from BaseDialect, building statements
 * from a fixed fragment table read by position. The select builders join fragments with caller
 * clauses, and createTableStatements merges buildColumnDefinition output with inline key and index
 * clauses into one statement. isAutoIncrement and selectLongValue run queries on the inherited
 * connection; on SQLException they store its code and message in the inherited errorCode and
 * errorMessage fields. mapErrorCode translates the last stored code, so it means something only
 * after such a failure. getName and getPrefix return fixed fragments.
 */
package fr.pcsoft.wdjava.database.hf.dialect;

import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.SqlSupport;
import fr.pcsoft.wdjava.database.hf.Table;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

public class JdbcDialect extends BaseDialect implements SqlSupport {
	// Decodes an obfuscated string by XOR with a repeating five-value key.
	private static String decodeStrings(char[] chars) {
		int length = chars.length;
		// The key repeats every five characters: index 5 takes the case-0 key 40 again.
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 40;
				break;
			case 1:
				key = 46;
				break;
			case 2:
				key = 91;
				break;
			case 3:
				key = 12;
				break;
			default:
				key = 103;
				break;
			}
			char decoded = (char) (key ^ c);
			chars[i] = decoded;
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(String string) {
		char[] charArray = string.toCharArray();
		if (charArray.length == 1)
			charArray[0] = (char) (charArray[0] ^ 0x67);
		return charArray;
	}

	private static final String jdbcFragments[];
	static {
		// The methods below read indices 0 to 38 of these thirty-nine entries.
		jdbcFragments = new String[] {
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")) };
	}

	@Override
	public String buildSimpleStatement(String name) {
		// The name is appended directly after fragment 33, as given.
		return jdbcFragments[33] + name;
	}

	@Override
	public String buildSelect(String fieldList, String baseQuery, String whereClause,
			String orderByClause, int limit) {
		StringBuffer statement = new StringBuffer("");
		statement.append(jdbcFragments[29]).append(
				fieldList).append(jdbcFragments[0]).append(
				baseQuery).append(whereClause).append(orderByClause);
		// A limit of 0 or more appends fragment 27 and the number; -1 or less adds nothing.
		if (limit > -1)
			statement.append(jdbcFragments[27])
					.append(limit);
		return statement.toString();
	}

	@Override
	public String buildPagedSelect(String fieldList, String baseQuery,
			String whereClause, String orderByClause, long start,
			long count, String tableName, boolean distinct) {
		StringBuffer sbStatements = new StringBuffer("");
		// Same layout as buildSelect with a limit, except that start follows fragment 27 and count
		// then follows fragment 28.
		sbStatements.append(jdbcFragments[29]).append(fieldList).append(
				jdbcFragments[0]).append(
				baseQuery).append(whereClause).append(orderByClause).append(
				jdbcFragments[27]).append(
				start).append(jdbcFragments[28]).append(count);
		return sbStatements.toString();
	}

	@Override
	public boolean isAutoIncrement(Table table, Column column) {
		boolean autoIncrement = false;
		Statement statement = null;
		try {
			StringBuffer buffer = new StringBuffer();
			// The query names the column, the table, then fragment 2; only the result metadata is
			// read below, never a row.
			buffer.append(jdbcFragments[1]).append(
					column.getName(true,this)).append(jdbcFragments[0])
					.append(table.getName(true,this)).append(jdbcFragments[2]);
			statement = connection.createStatement();

			statement.executeQuery(buffer.toString());
			// Column 1 of the result is the column named in the query, so its metadata flag is the
			// answer.
			autoIncrement = statement.getResultSet().getMetaData().isAutoIncrement(1);
		} catch (SQLException sqlexception) {
			// On failure the result stays false, and the stored code is what mapErrorCode later
			// translates.
			errorCode = sqlexception.getErrorCode();
			errorMessage = sqlexception.getLocalizedMessage();
		} finally {
			// statement is still null if createStatement threw, so close is skipped then.
			if (statement != null)
				try {
					statement.close();
				} catch (SQLException sqlexception) {
					errorCode = sqlexception.getErrorCode();
					errorMessage = sqlexception.getLocalizedMessage();
				}
		}
		return autoIncrement;
	}

	@Override
	public boolean executeQuery(String sql, int limit) {
		// Only a positive limit is appended here, so a limit of 0 runs the query unchanged, while
		// buildSelect appends 0; the original limit is still passed on.
		return super.executeQuery(limit > 0 ? sql + jdbcFragments[27] + limit : sql, limit);
	}

	@Override
	public String[] createTableStatements(Table table) {
		StringBuffer createTable = new StringBuffer(jdbcFragments[37]);
		createTable.append(table.getName(true,this)).append("");
		StringBuffer indexStmt = new StringBuffer();
		// Set by the first auto-increment column, or by the first primary-key column when the
		// table has no composite key; after that such columns get fragment 38, so at most one
		// column gets fragment 35, e.g. auto-increment then primary key yields 35 then 38.
		boolean bAutoincrementAvailable = false;
		for (Column column : table.getColumns().values()) {
			if (!column.isComposite()) {
				createTable.append(buildColumnDefinition(table, column));
				createTable.append(jdbcFragments[28]);
			}
			// Auto-increment is tested before primary key, so an auto-increment primary key takes
			// this branch.
			if (column.isAutoIncrement())
				if (!(bAutoincrementAvailable)) {
					bAutoincrementAvailable = true;
					indexStmt.append(jdbcFragments[35]);
				} else
					indexStmt.append(jdbcFragments[38]);
			else if (column.isPrimaryKey()) {
				if (bAutoincrementAvailable || table.hasCompositeKey())
					indexStmt.append(jdbcFragments[38]);
				else {
					bAutoincrementAvailable = true;
					indexStmt.append(jdbcFragments[35]);
				}
			} else if (column.getIndexType() == 1)
				indexStmt.append(jdbcFragments[38]);
			else if (column.getIndexType() == 2)
				indexStmt.append(jdbcFragments[34]);
			if (column.isComposite()) {
				// The composite column's name is followed by its component keys in key-set order,
				// with fragment 28 between them, e.g. components a, b, c give a, 28, b, 28, c.
				indexStmt.append(column.getName(true,this)).append(
						"");
				int i = 0;
				for (Iterator<String> iterator = column.getComponents()
						.keySet().iterator(); iterator.hasNext(); i++) {
					if (i > 0)
						indexStmt.append(jdbcFragments[28]);
					indexStmt.append(iterator.next());
				}

				indexStmt.append("");
			} else if (column.isIndexed() || column.isAutoIncrement()) {
				indexStmt.append("").append(column.getName(true,this));
				int type = column.getType();
				// Same 256 threshold as buildColumnDefinition: types 2 and 39 larger than 256 add
				// their size and fragment 36, e.g. size 300 adds 300, size 256 adds nothing.
				if ((type == 2 || type == 39) && column.getSize() > 256)
					indexStmt.append("").append(
							column.getSize()).append(jdbcFragments[36]);
				else
					indexStmt.append("");
			}
		}
		String tableStmt = createTable.toString().trim();
		// The trailing comma after the last column definition is removed before the index clauses
		// are appended; tableStmt is reassigned to that shortened text.
		String createStmt = (tableStmt = (tableStmt.lastIndexOf(',') == tableStmt.length() - 1 ? tableStmt
				.substring(0, tableStmt.length() - 1)
				: tableStmt))
				+ indexStmt.toString().trim() + "";
		return new String[] { createStmt };
	}

	@Override
	public int mapErrorCode() {
		// Codes other than 1146, 1054 and 1062 give 99; e.g. 1062 gives 1 and 1146 gives 70018.
		int code = 99;

		switch (errorCode) {
		case 1146:
			code = 70018;
			break;
		case 1054:
			code = 3;
			break;
		case 1062:
			code = 1;
			break;
		}

		return code;
	}

	@Override
	public long selectLongValue(Table table, Column column) {

		long value = -1;
		Statement statement = null;
		try {

			StringBuffer buffer = new StringBuffer();
			buffer.append(jdbcFragments[31]).append(
					column.getName(true,this)).append(jdbcFragments[32])
					.append(table.getName(true,this));
			statement = connection.createStatement();

			statement.executeQuery(buffer.toString());
			// A value is read only after next() reaches a first row; with no row the result is 0,
			// and the finally block still closes the statement before the caller gets it.
			return statement.getResultSet().next()?statement.getResultSet()
								.getLong(1):0;
		} catch (SQLException sqlexception) {
			errorCode = sqlexception.getErrorCode();
			// On query failure the method returns value, still -1.
			errorMessage = sqlexception.getLocalizedMessage();
		} finally {
			if (statement != null)
				try {
					statement.close();
				} catch (SQLException sqlexception) {
					errorCode = sqlexception.getErrorCode();
					errorMessage = sqlexception.getLocalizedMessage();
					// A failed close reports the fallback value
					return value;
				}
		}
		return value;
	}

	@Override
	public String buildColumnDefinition(Table table,
			Column column) {
		
		// Cleared for types 2 and 39 above size 256 and for types 38 and 24, so those columns
		// never get a default clause, only possibly the nullable fragment.
		boolean defaultAllowed = true;
		StringBuffer definition = new StringBuffer("");
		definition.append(column.getName(true,this)).append(" ");
		// Type codes not listed append nothing after the name; 5 and 35 share fragment 5, 4 and 37
		// share 3, and 7 and 41 share 16.
		switch (column.getType()) {
		
		case 34:
		
			definition.append(jdbcFragments[21]);
			break;
		case 9:
			definition.append(jdbcFragments[6]);
			break;
		case 40:
		case 29:
			definition.append(jdbcFragments[4]);
			break;
		case 7:
		case 41:
			definition.append(jdbcFragments[16]);
			break;
		case 36:
			definition.append(jdbcFragments[8]);
			break;
		case 27:
			definition.append(jdbcFragments[12]);
			break;
		case 30:
			definition.append(jdbcFragments[17]);
			break;
		case 26:
			definition.append(jdbcFragments[13]);
			break;
		case 35:
			definition.append(jdbcFragments[5]);
			break;
		case 5:
			definition.append(jdbcFragments[5]);
			break;
		case 17:
			definition.append(jdbcFragments[22]);
			break;
		case 2:
		case 39:
			// Sizes up to 256 are written after fragment 20; larger ones switch to fragment 11
			// with no size, e.g. 100 gives fragment 20 then 100, 300 gives fragment 11.
			int size = column.getSize();
			if (size > 256) {
				definition.append(jdbcFragments[11]);
				defaultAllowed = false;
			} else
				definition.append(jdbcFragments[20])
						.append(size).append("");
			break;
		// Type 28 always writes its size, with no threshold.
		case 28:
			definition.append(jdbcFragments[20]).append(
					column.getSize()).append("");
			break;
		case 12:
			definition.append(jdbcFragments[9]);
			break;
		case 11:
			definition.append(jdbcFragments[19]);
			break;
		case 14:
			definition.append(jdbcFragments[24]);
			break;
		case 4:
			definition.append(jdbcFragments[3]);
			break;
		case 3:
			definition.append(jdbcFragments[18]);
			break;
		case 6:
			definition.append(jdbcFragments[15]);
			break;
		case 25:
			definition.append(jdbcFragments[23]);
			break;
		case 38:
			definition.append(jdbcFragments[14]);
			defaultAllowed = false;
			break;
		case 24:
			definition.append(jdbcFragments[10]);
			defaultAllowed = false;
			break;
		case 37:
			definition.append(jdbcFragments[3]);
			break;
		}
		// Here auto-increment does not suppress the default, only defaultAllowed does; a default
		// still takes precedence over the nullable fragment.
		if (column.getDefaultValue() != null && defaultAllowed)
			definition.append(jdbcFragments[25]).append(
					formatValue(column, column.getDefaultValue(), 0));
		else if (column.isNullable())
			definition.append(jdbcFragments[7]);
		return definition.toString();
	}

	@Override
	public boolean supportsDdl() {
		return true;
	}

	@Override
	public String getName() {
		return jdbcFragments[30];
	}

	public String getPrefix() {
		return jdbcFragments[26];
	}

}
