/*
 * Builds SQL text for table creation, column definitions and selects by concatenating entries of a
 * fixed fragment table, filled once in the static initializer, with caller-supplied clauses.
 * Because fragments and clauses are joined as given, whereClause and orderByClause must already
 * carry their own keywords and spacing. createTableStatements calls columnDefinition for each
 * column and SqlHelper for each indexed column, and returns the table statement first.
 * columnDefinition uses the table's dialect only to format default values. convertValue stands
 * apart and rewrites values for three type codes through CoreUtils.
 */
package fr.pcsoft.wdjava.database.hf.ddl;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.SqlHelper;
import fr.pcsoft.wdjava.database.hf.SqlSupport;
import fr.pcsoft.wdjava.database.hf.Table;

import java.util.LinkedList;

public class DdlBuilder implements SqlSupport {
	// Decodes an obfuscated string by XOR with a repeating five-value key.
	private static String decodeStrings(char[] chars) {
		// The array is rewritten in place, so the caller's array ends up holding the result; the
		// key depends only on i % 5, e.g. index 7 takes the case-2 key 4.
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 114;
				break;
			case 1:
				key = 29;
				break;
			case 2:
				key = 4;
				break;
			case 3:
				key = 42;
				break;
			default:
				key = 67;
				break;
			}
			char decoded = (char) (key ^ c);
			chars[i] = decoded;
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(String string) {
		char[] charArray = string.toCharArray();
		// A lone character is XORed here with 0x43 and again by decodeStrings with the index-0 key
		// 114, so it ends as c ^ 0x43 ^ 114.
		if (charArray.length == 1)
			charArray[0] = (char) (charArray[0] ^ 0x43);
		return charArray;
	}

	private static final String sqlFragments[];
	static {
		// The builders below read indices 0 to 12 of these thirteen entries, so reordering them
		// changes every statement produced.
		sqlFragments = new String[] {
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
	/**
	 * Codes 11, 34 and 14 pass value.toString() through CoreUtils.toSqlDateTime, so value must be
	 * non-null for them; any other code returns the same object.
	 */
	public static final Object convertValue(Object value, int type) {
		switch (type) {
		case 11:
			value = CoreUtils.toSqlDateTime(value.toString());
			break;
		case 34:
			value = CoreUtils.toSqlDateTime(value.toString());
			break;
		case 14:
			value = CoreUtils.toSqlDateTime(value.toString());
			break;
		default:
			break;
		}
		return value;
	}

	public static final String columnDefinition(Table table, Column column) {
		StringBuffer definition = new StringBuffer("");
		definition.append(column.getName(true,null)).append(" ");
		// Type codes not listed append no type fragment, leaving only the name and a space; codes
		// 6, 7 and 41 all use fragment 12.
		switch (column.getType()) {
		case 7:
		case 41:
			definition.append(sqlFragments[12]);
			break;
		case 36:
		case 37:
		case 27:
		case 26:
		case 25:
		case 9:
		case 5:
		case 4:
		case 3:
			definition.append(sqlFragments[10]);
			break;
		case 28:
		case 30:
			definition.append(sqlFragments[9]);
			break;
		case 39:
		case 2:
		case 40:
		case 29:
		case 34:
		case 35:
		case 17:
		case 11:
		case 12:
		case 14:
			definition.append(sqlFragments[11]);
			break;
		case 24:
		case 38:
			definition.append(sqlFragments[8]);
			break;
		case 6:
			definition.append(sqlFragments[12]);
			break;
		}
		// A default value takes precedence over nullability except on auto-increment columns,
		// which skip the default and fall through to the nullable check.
		if (column.getDefaultValue() != null && !column.isAutoIncrement())
			definition.append(sqlFragments[6]).append(table.getDialect().formatValue(column, column.getDefaultValue(),
							0));
		else if (column.isNullable())
			definition.append(sqlFragments[7]);
		return definition.toString();
	}

	public static final String buildSimpleStatement(String name) {
		return sqlFragments[0] + name;
	}

	public static final String buildSelect(String fieldList, String baseQuery, String whereClause,
			String orderByClause, int limit) {
		StringBuffer statement = new StringBuffer("");
		statement.append(sqlFragments[3]).append(
				fieldList).append(sqlFragments[4]).append(
				baseQuery).append(whereClause).append(orderByClause);
		// A limit of 0 or more appends fragment 2 and the number; -1 or less leaves the select
		// without it.
		if (limit > -1)
			statement.append(sqlFragments[2]).append(
					limit);
		return statement.toString();
	}

	public static final String buildPagedSelect(String fieldList, String baseQuery,
			String whereClause, String orderByClause, long start,
			long count, String tableName, boolean distinct) {
		StringBuffer sbStatements = new StringBuffer("");
		// start and count are always appended, in that order, with fragment 1 between them.
		sbStatements.append(sqlFragments[3]).append(fieldList).append(
				sqlFragments[4]).append(
				baseQuery).append(whereClause).append(orderByClause).append(
				sqlFragments[2]).append(
				start).append(sqlFragments[1]).append(count);
		return sbStatements.toString();
	}

	public static final String[] createTableStatements(Table table) {
		LinkedList<String> statements = new LinkedList<String>();
		StringBuffer createTable = new StringBuffer(sqlFragments[5]);
		createTable.append(table.getName(true,null)).append("");
		// Columns are visited in the map's iteration order, which sets both the column order and
		// the order of the index statements.
		for (Column column : table.getColumns().values()) {
			// Composite columns get no definition but can still yield an index statement below.
			if (!column.isComposite()) {
				createTable.append(DdlBuilder.columnDefinition(table, column));
				createTable.append(sqlFragments[1]);
			}
			if (column.isIndexed()) {
				String idxStatement = SqlHelper.createIndexStatement(table, column);
				// Null or empty index statements are dropped rather than returned.
				if (idxStatement != null && !idxStatement.equals(""))
					statements.add(idxStatement);
			}
		}
		String tableStmt = createTable.toString().trim();
		// If the trimmed text ends in ',' that single character is removed, e.g. "x," becomes "x";
		// otherwise the text is kept as is.
		String createStmt = (tableStmt.lastIndexOf(',') == tableStmt.length() - 1 ? tableStmt
				.substring(0, tableStmt.length() - 1)
				: tableStmt) + "";

		// Inserted at index 0, ahead of every index statement, so running the array in order
		// creates the table before its indexes.
		statements.add(0, createStmt);
		return statements.toArray(new String[statements.size()]);
	}

}
