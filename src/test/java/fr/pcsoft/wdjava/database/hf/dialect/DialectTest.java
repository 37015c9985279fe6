/*
 * Runs JDBC dialects against a Connection made with java.lang.reflect.Proxy: its executeQuery
 * either throws an SQLException carrying a chosen vendor code, or returns a result set whose row
 * holds a chosen long. The tests check the framework code each vendor code maps to, the value
 * selectLongValue returns for a row, for no row and for a failure, and the DDL built for a table.
 */
package fr.pcsoft.wdjava.database.hf.dialect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.Table;
import fr.pcsoft.wdjava.database.hf.ddl.DdlBuilder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Test;

/**
 * JDBC dialects over a connection that answers from the test: driver error codes, the largest value of a
 * column; the DDL of a file description.
 */
public class DialectTest
{
	private static <T> T proxy(Class<T> type, InvocationHandler h)
	{
		return type.cast(Proxy.newProxyInstance(DialectTest.class.getClassLoader(), new Class<?>[]{type}, h));
	}

	/** A connection whose statements fail with the given driver code, or read one row holding max (none if null). */
	private static Connection connection(final int errorCode, final Long max)
	{
		// next gives the same answer on every call, true while max is set, so a reader looping on
		// it would not stop; getLong is only reached after a true next, which keeps its result
		// non-null, since a proxy returning null for a primitive long throws NullPointerException.
		final ResultSet rs = proxy(ResultSet.class, (p, m, a) -> {
			switch (m.getName())
			{
				case "next" :
					return max != null;
				case "getLong" :
					return max;
				default :
					return null;
			}
		});
		final Statement st = proxy(Statement.class, (p, m, a) -> {
			// Only executeQuery fails, and only when errorCode is not 0; the code travels as the
			// SQLException's vendor code.
			if (m.getName().equals("executeQuery") && errorCode != 0)
				throw new SQLException("failure", "HY000", errorCode);
			// The same result set comes back from executeQuery and getResultSet; every other
			// statement method answers null.
			return m.getName().equals("getResultSet") ? rs : m.getName().equals("executeQuery") ? rs : null;
		});
		return proxy(Connection.class, (p, m, a) -> m.getName().equals("createStatement") ? st : null);
	}

	private static final Table PARKING = new Table("parking", new Column("idbdd", 5, 4, 1), new Column("latitude", 7, 8, 0));

	@Test
	public void driverErrorsMapToFrameworkCodes()
	{
		int[][] cases = {{1146, 70018}, {1054, 3}, {1062, 1}, {2006, 99}};
		for (int[] c : cases)
		{
			JdbcDialect d = new JdbcDialect();
			d.connection = connection(c[0], null);
			// The check runs through the failing statement and answers false; mapErrorCode then
			// reads the code of that failure.
			assertFalse(d.isAutoIncrement(PARKING, PARKING.getColumns().get("idbdd")));
			assertEquals("driver code " + c[0], c[1], d.mapErrorCode());
		}
	}

	@Test
	public void largestValueOfAColumn()
	{
		JdbcDialect[] dialects = {new JdbcDialect(), new AutoIncrementSqlDialect(), new StandardSqlDialect()};
		for (JdbcDialect d : dialects)
		{
			Column id = PARKING.getColumns().get("idbdd");
			// Each dialect must answer 41 for a row holding 41, 0 when there is no row and -1 when
			// the query fails.
			d.connection = connection(0, 41L);
			assertEquals(d.getClass().getSimpleName(), 41, d.selectLongValue(PARKING, id));
			d.connection = connection(0, null);
			assertEquals("empty table", 0, d.selectLongValue(PARKING, id));
			d.connection = connection(1146, null);
			assertEquals("failure", -1, d.selectLongValue(PARKING, id));
			assertEquals(70018, d.mapErrorCode());
		}
	}

	@Test
	public void tableDdlListsPhysicalColumnsInOrderThenTheirIndexes()
	{
		Table t = new Table("parking", new Column("idbdd", 5, 4, 1), new Column("latitude", 7, 8, 0));
		String[] ddl = DdlBuilder.createTableStatements(t);
		assertTrue(ddl[0], ddl[0].indexOf("\"idbdd\"") < ddl[0].indexOf("\"latitude\""));
		assertTrue(ddl[1], ddl[1].startsWith("CREATE UNIQUE INDEX") && ddl[1].endsWith("(\"idbdd\")"));
	}
}
