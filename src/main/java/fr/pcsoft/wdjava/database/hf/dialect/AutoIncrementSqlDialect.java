/*
 * Adapts the shared JDBC dialect for drivers that report auto-increment columns. Most SQL text is
 * produced by DdlBuilder, while names, URL prefixes and query pieces come from a string table
 * built once in the static initializer. openConnection rewrites its driver and table arguments
 * into a connection URL before delegating to JdbcDialect. isAutoIncrement and selectLongValue then
 * run queries on the inherited connection field and record failures in the inherited errorCode and
 * errorMessage fields instead of throwing. translateError maps driver messages to numeric codes by
 * matching them against two of the stored pieces.
 */
package fr.pcsoft.wdjava.database.hf.dialect;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.SqlDialect;
import fr.pcsoft.wdjava.database.hf.Table;
import fr.pcsoft.wdjava.database.hf.ddl.DdlBuilder;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * <p>Spécialisation du dialecte SQL pour les drivers JDBC supportant les colonnes "auto-incrémentées"</p>
 */

public class AutoIncrementSqlDialect extends JdbcDialect implements SqlDialect
  {
    /**
     * Twelve pieces addressed by fixed positions in each method, so reordering the array changes
     * the SQL, URL prefixes and names produced.
     */
    private static final String[] sqlFragments;

    static {
      // Every slot goes through toDecodeChars and then decode before the filled array is published
      // in the final field.
      String[] fragments = new String[12];
      fragments[0] = decode(toDecodeChars(""));
      fragments[1] = decode(toDecodeChars(""));
      fragments[2] = decode(toDecodeChars(""));
      fragments[3] = decode(toDecodeChars(""));
      fragments[4] = decode(toDecodeChars(""));
      fragments[5] = decode(toDecodeChars(""));
      fragments[6] = decode(toDecodeChars(""));
      fragments[7] = decode(toDecodeChars(""));
      fragments[8] = decode(toDecodeChars(""));
      fragments[9] = decode(toDecodeChars(""));
      fragments[10] = decode(toDecodeChars(""));
      fragments[11] = decode(toDecodeChars(""));
      sqlFragments = fragments;
    }

    /**
     * Returns a fresh char array; only a one-character input gets an extra XOR with 0x60 here, and
     * decode then applies its own XOR on top, so that single character is transformed twice.
     */
    private static char[] toDecodeChars(String encodedString)
      {
        char[] result = encodedString.toCharArray();
        if (result.length == 1)
          result[0] = (char) (result[0] ^ 0x60);
        return result;
      }

    /**
     * Rewrites the array in place, XOR-ing each char with one of five constants chosen by its
     * position modulo 5; for example the char at index 7 falls in slot 2 and is XOR-ed with 8. An
     * empty array yields an empty string.
     */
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
              chars[i] = (char) (cCar ^ 100);
              break;

            case 1:
              chars[i] = (char) (cCar ^ 125);
              break;

            case 2:
              chars[i] = (char) (cCar ^ 8);
              break;

            case 3:
              chars[i] = (char) (cCar ^ 95);
              break;

            default:
              chars[i] = (char) (cCar ^ 96);
              break;
          }
        }
        // Interning lets equal pieces share one String instance for as long as the class is
        // loaded.
        return new String(chars).intern();
      }

    public AutoIncrementSqlDialect()
      {
        super();
      }

    @Override
    protected int translateError(SQLException e)
      {
        int intErreur;
        // The message is lower-cased so both tests ignore case; the prefix test runs first, so a
        // message matching both pieces gives 70018, and anything unmatched falls through to 99.
        String errorMsg = e.getMessage().toLowerCase();
        if (errorMsg.startsWith(sqlFragments[10]))
          intErreur = 70018;
        else if (errorMsg.indexOf(sqlFragments[11]) >= 0)
          intErreur = 1;
        else
          intErreur = 99;
        return intErreur;
      }

    @Override
    public String buildSelect(String fieldList, String baseQuery, String whereClause, String orderByClause, int limit)
      {
        // Delegates unchanged to DdlBuilder, as do the paged-select, column-definition,
        // create-table and value-conversion methods below.
        return DdlBuilder.buildSelect(fieldList, baseQuery, whereClause, orderByClause, limit);
      }

    /**
     * {@inheritDoc}
     */
    @Override
    public String buildPagedSelect(String fieldList, String baseQuery, String whereClause, String orderByClause, long start, long count, String tableName, boolean distinct)
      {
        return DdlBuilder.buildPagedSelect(fieldList, baseQuery, whereClause, orderByClause, start, count, tableName, distinct);
      }

    /**
     * {@inheritDoc}
     */
    @Override
    public String buildColumnDefinition(Table table, Column column)
      {
        return DdlBuilder.columnDefinition(table, column);
      }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] createTableStatements(Table table)
      {
        return DdlBuilder.createTableStatements(table);
      }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object convertValue(Object value, int type)
      {
        return DdlBuilder.convertValue(value, type);
      }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName()
      {
        // The dialect name is one of the stored pieces, so it is fixed for the class.
        return sqlFragments[9];
      }

    /**
     * {@inheritDoc}
     */
    @Override
    public String quoteIdentifier(String str)
      {
        // Quoting goes through DdlBuilder.buildSimpleStatement rather than through a format
        // pattern.
        return DdlBuilder.buildSimpleStatement(str);
      }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean openConnection(String driver, String user, String password, String table, String extraInfo)
      {
        // Three cases choose the URL: an empty driver builds it from the table name, a driver that
        // does not start with piece 3 (compared in lower case) gets piece 2 as a prefix, and
        // otherwise the driver is used as the URL unchanged. newUrl is passed to the parent in
        // first position and newDriver in fourth.
        String newUrl;
        String newDriver;
        // Deviner le nom des fichiers si besoin
        if (driver.equals(""))
        {
          // An empty table name falls back to the project name from WDProjet followed by piece 4.
          if (table.equals(""))
            table = WDProjet.getInstance().getNom() + sqlFragments[4];

          // Any name still lacking a '.' gets piece 4 appended.
          if (table.indexOf('.') == -1)
            table = table + sqlFragments[4];
          newUrl = sqlFragments[2] + table;
          // newDriver holds the table name, not a driver class name.
          newDriver = table;
        }
        else if (!driver.toLowerCase().startsWith(sqlFragments[3]))
        {
          newUrl = sqlFragments[2] + driver;
          newDriver = table;
        }
        else
        {
          newUrl = driver;
          newDriver = table;
        }
        return super.openConnection(newUrl, user, password, newDriver, extraInfo);
      }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLastErrorCode()
      {
        // Returns whatever errorCode was last stored; nothing in this class resets it after a
        // successful call.
        return errorCode;
      }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean supportsIdentityColumns()
      {
        return true;
      }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAutoIncrement(Table table, Column column)
      {
        ResultSet rs = null;
        Statement selectStmt = null;
        boolean isAutoInc = false;
        StringBuffer selectQuery = new StringBuffer();
        // The query is pieces 5, 6 and 7 placed around the quoted column and table names; only the
        // metadata of result column 1 is read, so no row is fetched.
        selectQuery.append(sqlFragments[5]).append(column.getName(true, this)).append(sqlFragments[6]).append(table.getName(true, this)).append(sqlFragments[7]);
        try
        {
          selectStmt = connection.createStatement();
          selectStmt.executeQuery(selectQuery.toString());
          rs = selectStmt.getResultSet();
          ResultSetMetaData meta = rs.getMetaData();
          isAutoInc = meta.isAutoIncrement(1);
        }
        catch (SQLException e)
        {
          // Any SQL failure gives false and keeps the driver's code and message for
          // getLastErrorCode.
          isAutoInc = false;
          errorCode = e.getErrorCode();
          errorMessage = e.getLocalizedMessage();
        }
        finally
        {
          // Under JDBC rules, closing the statement also closes its result set; a close failure
          // overwrites the stored error but does not change the returned flag.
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
            }
          }
        }
        return isAutoInc;
      }

    /**
     * {@inheritDoc}
     */
    @Override
    public long selectLongValue(Table table, Column column)
      {
        // The result is -1 after a query failure, 0 when the query returns no row, and otherwise
        // the first column of the first row.
        long res = -1;
        ResultSet rs = null;
        Statement selectStmt = null;
        StringBuffer selectQuery = new StringBuffer();
        // The query text is piece 1, the quoted column, piece 0 and then the quoted table, with
        // nothing after it.
        selectQuery.append(sqlFragments[1]).append(column.getName(true, this)).append(sqlFragments[0]).append(table.getName(true, this));
        try
        {
          selectStmt = connection.createStatement();
          selectStmt.executeQuery(selectQuery.toString());
          rs = selectStmt.getResultSet();
          if (rs.next())
            return rs.getLong(1);
          else
          {
            return 0;
          }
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
    public String getTypeName(int valueType)
      {
        // Value types 42 and 44 share piece 8; every other type uses the inherited mapping.
        String res;
        switch (valueType)
        {
          case 42:
          case 44:
            res = sqlFragments[8];
            break;
          default:
            res = super.getTypeName(valueType);
            break;
        }
        return res;
      }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean usesSchemas()
      {
        // Neither schema nor catalog qualifiers are used by this dialect.
        return false;
      }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean usesCatalogs()
      {
        return false;
      }

  }
