/*
 * Provides a default JDBC dialect that writes its own SQL from 42 string templates and a quote
 * pattern, all built once in the static initializer. A column definition is assembled from the
 * template for its type code, and createTableStatements joins these definitions into one table
 * statement placed before the index statements obtained from SqlHelper. openConnection delegates
 * to JdbcDialect and then tries to lower transaction isolation to read-uncommitted; an error there
 * is reported but does not fail the open. selectLongValue uses the inherited connection field and
 * stores failures in errorCode and errorMessage, yet getLastErrorCode always returns 0.
 */
package fr.pcsoft.wdjava.database.hf.dialect;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.SqlDialect;
import fr.pcsoft.wdjava.database.hf.SqlHelper;
import fr.pcsoft.wdjava.database.hf.Table;
import fr.pcsoft.wdjava.database.hf.requete.parsing.QueryParser;
import fr.pcsoft.wdjava.database.hf.requete.parsing.StandardQueryParser;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * <p>Fournit un jeu d'instructions l'implémentation par défaut d'un dialecte SQL</p>
 */

public class StandardSqlDialect extends JdbcDialect implements SqlDialect
  {

    /**
     * Format pattern for quoteIdentifier, which passes it the identifier with outer quotes removed
     * and then the identifier as received.
     */
    private static final String quotePattern;

    /**
     * Templates addressed by fixed positions in each method; positions 35 to 40 form prefix and
     * suffix pairs for wrapForType.
     */
    private static final String[] sqlTemplates;

    static {
      // All 42 slots are filled before the array is assigned, and quotePattern goes through the
      // same toDecodeChars and decode steps.
      String[] templates = new String[42];
      quotePattern = decode(toDecodeChars(""));
      templates[0] = decode(toDecodeChars(""));
      templates[1] = decode(toDecodeChars(""));
      templates[2] = decode(toDecodeChars(""));
      templates[3] = decode(toDecodeChars(""));
      templates[4] = decode(toDecodeChars(""));
      templates[5] = decode(toDecodeChars(""));
      templates[6] = decode(toDecodeChars(""));
      templates[7] = decode(toDecodeChars(""));
      templates[8] = decode(toDecodeChars(""));
      templates[9] = decode(toDecodeChars(""));
      templates[10] = decode(toDecodeChars(""));
      templates[11] = decode(toDecodeChars(""));
      templates[12] = decode(toDecodeChars(""));
      templates[13] = decode(toDecodeChars(""));
      templates[14] = decode(toDecodeChars(""));
      templates[15] = decode(toDecodeChars(""));
      templates[16] = decode(toDecodeChars(""));
      templates[17] = decode(toDecodeChars(""));
      templates[18] = decode(toDecodeChars(""));
      templates[19] = decode(toDecodeChars(""));
      templates[20] = decode(toDecodeChars(""));
      templates[21] = decode(toDecodeChars(""));
      templates[22] = decode(toDecodeChars(""));
      templates[23] = decode(toDecodeChars(""));
      templates[24] = decode(toDecodeChars(""));
      templates[25] = decode(toDecodeChars(""));
      templates[26] = decode(toDecodeChars(""));
      templates[27] = decode(toDecodeChars(""));
      templates[28] = decode(toDecodeChars(""));
      templates[29] = decode(toDecodeChars(""));
      templates[30] = decode(toDecodeChars(""));
      templates[31] = decode(toDecodeChars(""));
      templates[32] = decode(toDecodeChars(""));
      templates[33] = decode(toDecodeChars(""));
      templates[34] = decode(toDecodeChars(""));
      templates[35] = decode(toDecodeChars(""));
      templates[36] = decode(toDecodeChars(""));
      templates[37] = decode(toDecodeChars(""));
      templates[38] = decode(toDecodeChars(""));
      templates[39] = decode(toDecodeChars(""));
      templates[40] = decode(toDecodeChars(""));
      templates[41] = decode(toDecodeChars(""));
      sqlTemplates = templates;
    }

    /**
     * Puts the column name between a template pair chosen by type: 11 uses 38 and 37, 14 uses 40
     * and 39, and 34 uses 36 and 35. Any other type returns an empty string, not the bare name.
     */
    public static String wrapForType(String colName, int type)
      {
        StringBuffer result = new StringBuffer();
        switch (type)
        {
          case 11:
            result.append(sqlTemplates[38]).append(colName).append(sqlTemplates[37]);
            break;

          case 14:
            result.append(sqlTemplates[40]).append(colName).append(sqlTemplates[39]);
            break;

          case 34:
            result.append(sqlTemplates[36]).append(colName).append(sqlTemplates[35]);
            break;

          default:
            break;
        }
        return result.toString();
      }

    /**
     * Only a one-character input is XOR-ed with 0x1b here first; decode then transforms every
     * char, that one included.
     */
    private static char[] toDecodeChars(String encodedString)
      {
        char[] result = encodedString.toCharArray();
        if (result.length == 1)
          result[0] = (char) (result[0] ^ '\u001b');
        return result;
      }

    private static String decode(char[] chars)
      {
        int lg = chars.length;
        int indexMod;
        for (int i = 0; lg > i; i++)
        {
          indexMod = i % 5;
          char cCar = chars[i];
          switch (indexMod)
          {

            case 0:

              chars[i] = (char) (cCar ^ '<');
              break;

            case 1:

              chars[i] = (char) (cCar ^ 'v');
              break;

            case 2:

              chars[i] = (char) (cCar ^ '!');
              break;

            case 3:

              chars[i] = (char) (cCar ^ '\u0012');
              break;

            default:

              chars[i] = (char) (cCar ^ '\u001b');
              break;
          }
        }
        return new String(chars).intern();
      }

    public StandardSqlDialect()
      {
        super();
      }

    @Override
    protected Object readTimestamp(Column column, ResultSet resultSet, int columnIndex)
        throws SQLException
      {
        // The column argument is not used; under JDBC, getTimestamp returns null for an SQL NULL
        // value.
        return resultSet.getTimestamp(columnIndex);
      }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTypeName(int valueType)
      {
        String res;
        switch (valueType)
        {
          // Types 54 and 55 both map to template 31, and types 50 and 51 to template 32; every
          // other type uses the inherited mapping.
          case 54:

            res = sqlTemplates[31];
            break;
          case 55:

            res = sqlTemplates[31];
            break;
          case 50:

            res = sqlTemplates[32];
            break;
          case 51:

            res = sqlTemplates[32];
            break;
          default:
            res = super.getTypeName(valueType);
            break;
        }
        return res;
      }

    public String getStatementSuffix()
      {
        // The suffix is template 41 and is fixed for the class.
        return sqlTemplates[41];
      }

    /**
     * {@inheritDoc}
     */
    @Override
    public String quoteIdentifier(String str)
      {
        String quote = getQuoteChar();
        String quotedStr;
        // Outer quotes are removed only when a non-empty quote string both starts and ends the
        // identifier and the identifier is longer than one character. With quote " the input "A"
        // becomes A, while a lone " is kept whole. Exactly one character is removed from each end.
        if (quote != null && !quote.equals("") && str.startsWith(quote) && str.endsWith(quote) && str.length() > 1)
          quotedStr = str.substring(1, str.length() - 1);
        else
          quotedStr = str;
        return StringUtils.format(quotePattern, new String[] {quotedStr, str});
      }

    /**
     * {@inheritDoc}
     */
    @Override
    public String buildAliasClause(String alias, String baseExpression)
      {
        // Builds template 25, base expression, template 27, alias, template 26, the base
        // expression again, then template 24.
        return new StringBuffer(sqlTemplates[25]).append(baseExpression).append(sqlTemplates[27]).append(alias).append(sqlTemplates[26]).append(baseExpression)
            .append(sqlTemplates[24]).toString();
      }

    /**
     * {@inheritDoc}
     */
    @Override
    public String buildSelect(String fieldList, String baseQuery, String whereClause, String orderByClause, int limit)
      {
        StringBuffer statement = new StringBuffer("");
        // A limit of 0 or more writes template 28 followed by the number (limit 10 gives template
        // 28 then 10); -1 or lower writes template 30 instead.
        if (limit > -1)
          statement.append(sqlTemplates[28]).append(limit);
        else
          statement.append(sqlTemplates[30]);
        // The where and order-by clauses are appended directly, with no separator added between
        // them.
        statement.append(fieldList).append(sqlTemplates[29]).append(baseQuery).append(whereClause).append(orderByClause);
        return statement.toString();
      }

    /**
     * {@inheritDoc}
     */
    @Override
    public String buildPagedSelect(String fieldList, String baseQuery, String whereClause, String orderByClause, long start, long count, String tableName,
                                   boolean distinct)
      {
        // Only a first page is built: start 0 delegates to buildSelect with count as the limit,
        // and any other start returns an empty string. The int cast keeps the low 32 bits, so a
        // count above Integer.MAX_VALUE becomes a different limit, which buildSelect ignores when
        // it is negative. tableName and distinct are not used.
        return start == 0 ? buildSelect(fieldList, baseQuery, whereClause, orderByClause, (int) count) : "";
      }

    /**
     * {@inheritDoc}
     */
    @Override
    public String buildColumnDefinition(Table table, Column column)
      {
        // Starts with the quoted column name and a space, then adds the type template for the
        // column's type code.
        StringBuffer columnDef = new StringBuffer("");
        columnDef.append(column.getName(true, this)).append(" ");
        int colType = column.getType();
        // Several codes share a template (5 and 26, 3 and 9, 11, 14 and 34, 25, 27 and 35, 7 and
        // 41, 29 and 40); codes 39 and 2 add template 11 and code 28 adds template 20, each
        // followed by the column size. Any unlisted code adds no type text.
        switch (colType)
        {
          case 39:
            columnDef.append(sqlTemplates[11]).append(column.getSize()).append("");
            break;
          case 7:
          case 41:
            columnDef.append(sqlTemplates[17]);
            break;
          case 6:
            columnDef.append(sqlTemplates[7]);
            break;
          case 37:
            columnDef.append(sqlTemplates[9]);
            break;
          case 4:
            columnDef.append(sqlTemplates[2]);
            break;
          case 30:
            columnDef.append(sqlTemplates[3]);
            break;
          case 29:
          case 40:
            columnDef.append(sqlTemplates[4]);
            break;
          case 28:
            columnDef.append(sqlTemplates[20]).append(column.getSize()).append("");
            break;
          case 5:
            columnDef.append(sqlTemplates[10]);
            break;
          case 26:
            columnDef.append(sqlTemplates[10]);
            break;
          case 3:
            columnDef.append(sqlTemplates[15]);
            break;
          case 9:
            columnDef.append(sqlTemplates[15]);
            break;
          case 38:
            columnDef.append(sqlTemplates[16]);
            break;
          case 2:
            columnDef.append(sqlTemplates[11]).append(column.getSize()).append("");
            break;
          case 34:
            columnDef.append(sqlTemplates[5]);
            break;
          case 25:
            columnDef.append(sqlTemplates[18]);
            break;
          case 17:
            columnDef.append(sqlTemplates[14]);
            break;
          case 11:
            columnDef.append(sqlTemplates[5]);
            break;
          case 24:
            columnDef.append(sqlTemplates[6]);
            break;
          case 27:
            columnDef.append(sqlTemplates[18]);
            break;
          case 14:
            columnDef.append(sqlTemplates[5]);
            break;
          case 35:
            columnDef.append(sqlTemplates[18]);
            break;
          case 36:
            columnDef.append(sqlTemplates[8]);
            break;
          case 12:
            columnDef.append(sqlTemplates[19]);
            break;
        }
        // A default value is written only for columns that are not auto-increment, formatted
        // through formatValue with 0 as its last argument.
        if (column.getDefaultValue() != null && !column.isAutoIncrement())
        {
          columnDef.append(sqlTemplates[13]).append(formatValue(column, column.getDefaultValue(), 0));
        }
        // The not-null template is left off primary-key columns even when they are not nullable.
        if (!column.isNullable() && !column.isPrimaryKey())
        {
          columnDef.append(sqlTemplates[12]);
        }
        return columnDef.toString();
      }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] createTableStatements(Table table)
      {
        // Builds the table statement first and gathers index statements after it; composite
        // columns get no definition but are still passed to SqlHelper for an index.
        String indexStatement;
        int arraySize = 0;
        ArrayList createstatements = new ArrayList();
        StringBuffer tableDefinition = new StringBuffer(sqlTemplates[1]);
        tableDefinition.append(table.getName(true, this)).append("");
        for (Column col : table.getColumns().values())
        {
          if (!col.isComposite())
          {
            tableDefinition.append(buildColumnDefinition(table, col));
            // Template 0 is appended after every definition, the last one included.
            tableDefinition.append(sqlTemplates[0]);
          }
          indexStatement = SqlHelper.createIndexStatement(table, col);
          if (indexStatement != null && !indexStatement.equals(""))
            createstatements.add(indexStatement);
        }
        // Trimming comes first so that a final comma followed by whitespace is still found; at
        // most one trailing comma is removed.
        String createStatement = tableDefinition.toString().trim();
        // Retirer le séparateur final éventuel
        if (createStatement.lastIndexOf(',') == createStatement.length() - 1)
          createStatement = createStatement.substring(0, createStatement.length() - 1);
        createStatement = createStatement + "";
        // Inserting at index 0 puts the table statement ahead of every index statement in the
        // returned array.
        createstatements.add(0, createStatement);
        createstatements.trimToSize();
        String[] result = new String[createstatements.size()];
        for (Iterator itCreate = createstatements.iterator(); itCreate.hasNext();)
        {
          result[arraySize] = (String) itCreate.next();
          arraySize++;
        }
        return result;
      }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLastErrorCode()
      {
        // Returns 0 even after selectLongValue has stored a driver error code in errorCode.
        return 0;
      }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAutoIncrement(Table table, Column column)
      {
        // Always false, in line with supportsIdentityColumns returning false.
        return false;
      }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean openConnection(String nomDriver, String userName, String password, String url, String extraInfo)
      {
        boolean success = super.openConnection(nomDriver, userName, password, url, extraInfo);
        // The isolation change runs only after a successful open with a non-null connection; if
        // the driver does not support read-uncommitted, the existing isolation level is left as it
        // is.
        if (success && connection != null)
        {
          try
          {
            DatabaseMetaData dbMetaData = connection.getMetaData();
            if (dbMetaData.supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_UNCOMMITTED))
              connection.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
          }
          catch (SQLException e)
          {
            // A metadata or isolation failure is reported through WDErreurManager using templates
            // 23 and 22, with the driver, the URL, the driver error code and the message; the
            // method still returns the parent's success.
            StringBuffer buff = new StringBuffer(MessageFormatter.formatMessage(sqlTemplates[23], nomDriver, url));
            buff.append("\n").append(MessageFormatter.formatMessage(sqlTemplates[22], url, String.valueOf(e.getErrorCode()), e.getMessage()));
            WDErreurManager.reportError(buff.toString());
          }
        }
        return success;
      }

    /**
     * {@inheritDoc}
     */
    @Override
    public long selectLongValue(Table table, Column column)
      {
        long res = -1;
        ResultSet rs = null;
        Statement selectStmt = null;
        StringBuffer selectQuery = new StringBuffer();
        // Follows the same steps as the auto-increment dialect, giving -1 after a query failure, 0
        // for no row and otherwise the first column; the query is template 33, the quoted column,
        // template 34 and the quoted table.
        selectQuery.append(sqlTemplates[33]).append(column.getName(true, this)).append(sqlTemplates[34]).append(table.getName(true, this));
        try
        {
          selectStmt = connection.createStatement();
          selectStmt.executeQuery(selectQuery.toString());
          rs = selectStmt.getResultSet();
          if (rs.next())
            return rs.getLong(1);
          else
            return 0;
        }
        catch (SQLException e)
        {
          errorCode = e.getErrorCode();
          errorMessage = e.getLocalizedMessage();
        }
        finally
        {
          if (selectStmt != null)
          {
            try
            {
              selectStmt.close();
            }
            catch (SQLException e)
            {
              errorCode = e.getErrorCode();
              errorMessage = e.getLocalizedMessage();
              // Un échec de fermeture renvoie toujours -1
              return res;
            }
          }
        }
        return res;
      }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getDefaultValue()
      {
        return null;
      }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean supportsIdentityColumns()
      {
        return false;
      }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName()
      {
        // The dialect name is template 21.
        return sqlTemplates[21];
      }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean executeWithParams(String sql, Object[] params)
      {
        // Delegates directly to JdbcDialect without changing its behavior.
        return super.executeWithParams(sql, params);
      }

    /**
     * {@inheritDoc}
     */
    @Override
    public QueryParser getQueryParser()
      {
        // Creates a new StandardQueryParser bound to this dialect on every call; no parser is kept
        // between calls.
        return new StandardQueryParser(this);
      }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean usesSchemas()
      {
        // Schemas are reported as unused; usesCatalogs is not overridden here, so the inherited
        // answer applies.
        return false;
      }

  }
