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
	public String buildSimpleStatement(String theAPIRef) {
		return null;
	}

	@Override
	public String buildSelect(String schema, String tableName, String indexName,
			String columnNames, int options) {
		StringBuffer statement = new StringBuffer("");
		statement.append(baseFragments[3]).append(
				schema).append(baseFragments[2]).append(
				tableName).append(indexName).append(columnNames).append(baseFragments[5]).append(
				options).append(baseFragments[4]);
		return statement.toString();
	}

	@Override
	public String buildPagedSelect(String schema, String tableName,
			String sequenceName, String sequenceColumn, long lastValue,
			long stepSize, String seperator, boolean option) {
		return null;
	}

	@Override
	public boolean isAutoIncrement(Table theTable, Column theAutoincrementCol) {
		return false;
	}

	@Override
	public String[] createTableStatements(Table theTable) {
		return null;
	}

	@Override
	public long selectLongValue(Table theTable, Column theColumn) {
		return 0;
	}

	@Override
	public String buildColumnDefinition(Table theTable,
			Column theAutoincrementCol) {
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
	public String columnList(Table theTable) {
		StringBuffer sbuffer = new StringBuffer(" ");
		int i = 0;
		for (Iterator<String> iterator = theTable.getColumns().keySet()
				.iterator(); iterator.hasNext(); i++) {
			if (i > 0)
				sbuffer.append("");
			sbuffer.append("").append(iterator.next())
					.append("");
		}

		return sbuffer.toString();
	}

}
