/*
 * A dialect without DDL or paging: the create-table, column-definition, simple-statement and
 * paged-select builders return null, isAutoIncrement returns false, selectLongValue and
 * mapErrorCode return 0, and supportsDdl returns false. Only buildSelect, columnList, getName and
 * getPrefix produce text, drawn from a six-entry fragment table.
 */
package fr.pcsoft.wdjava.database.hf.dialect;

import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.SqlSupport;
import fr.pcsoft.wdjava.database.hf.Table;

import java.util.Iterator;

public class PlainDialect extends BaseDialect implements SqlSupport {
	// Decodes an obfuscated string by XOR with a repeating five-value key.
	private static String decodeStrings(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 60;
				break;
			case 1:
				key = 41;
				break;
			case 2:
				key = 63;
				break;
			case 3:
				key = 102;
				break;
			default:
				key = 22;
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
			charArray[0] = (char) (charArray[0] ^ 0x16);
		return charArray;
	}

	private static final String baseFragments[];
	static {
		baseFragments = new String[] {
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")),
				decodeStrings(prepareChars("")) };
	}

	@Override
	public String buildSimpleStatement(String name) {
		return null;
	}

	@Override
	public String buildSelect(String fieldList, String baseQuery, String whereClause,
			String orderByClause, int limit) {
		StringBuffer statement = new StringBuffer("");
		// The limit is written unconditionally between fragments 5 and 4, so a limit of -1 appears
		// as -1, whereas the other builders skip negative limits.
		statement.append(baseFragments[3]).append(
				fieldList).append(baseFragments[2]).append(
				baseQuery).append(whereClause).append(orderByClause).append(baseFragments[5]).append(
				limit).append(baseFragments[4]);
		return statement.toString();
	}

	@Override
	public String buildPagedSelect(String fieldList, String baseQuery,
			String whereClause, String orderByClause, long start,
			long count, String tableName, boolean distinct) {
		return null;
	}

	@Override
	public boolean isAutoIncrement(Table table, Column column) {
		return false;
	}

	@Override
	public String[] createTableStatements(Table table) {
		return null;
	}

	@Override
	public long selectLongValue(Table table, Column column) {
		return 0;
	}

	@Override
	public String buildColumnDefinition(Table table,
			Column column) {
		return null;
	}

	@Override
	public boolean supportsDdl() {
		return false;
	}

	@Override
	public int mapErrorCode() {
		return 0;
	}

	@Override
	public String getName() {
		return baseFragments[1];
	}

	public String getPrefix() {
		return baseFragments[0];
	}

	@Override
	public String columnList(Table table) {
		// The buffer starts with one space; names come from the keys of the table's column map in
		// its iteration order, so composite entries are listed too.
		StringBuffer sbuffer = new StringBuffer(" ");
		int i = 0;
		for (Iterator<String> iterator = table.getColumns().keySet()
				.iterator(); iterator.hasNext(); i++) {
			// The separator goes before every name except the first, e.g. three columns get two
			// separators.
			if (i > 0)
				sbuffer.append("");
			sbuffer.append("").append(iterator.next())
					.append("");
		}

		return sbuffer.toString();
	}

}
