/*
 * Runs plain Statements against the per-class database. The checks cover update counts, the
 * result-or-count state after execute, the maxRows cap, typed reads of one row by index and by
 * label plus its metadata, statement batches, and warnings that chain on the connection and on the
 * statement. All tests share one database, so each creates its own table (t, types, b). Expected
 * failures are checked through the driver's vendor error codes or the SQLState.
 */
package ctree.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import org.junit.jupiter.api.Test;

/** Statement, ResultSet, the statement batch, and warnings. */
class StatementTest extends ServerTestBase
{
    @Test
    void statementReturnsCountsResultsAndErrors() throws Exception
    {
        try (Connection con = connect(); Statement st = con.createStatement())
        {
            // DDL reports a count of 0; each single-row INSERT reports 1.
            assertEquals(0, st.executeUpdate("CREATE TABLE t (id INT PRIMARY KEY, v VARCHAR(10))"));
            for (int i = 1; i <= 30; i++)
                assertEquals(1, st.executeUpdate("INSERT INTO t VALUES (" + i + ", 'v" + i + "')"));
            // Ids 1 to 10 match, so 10 rows change; the DELETE then removes ids 26 to 30, leaving
            // 25 rows.
            assertEquals(10, st.executeUpdate("UPDATE t SET v = 'x' WHERE id <= 10"));
            assertEquals(5, st.executeUpdate("DELETE FROM t WHERE id > 25"));

            assertTrue(st.execute("SELECT id FROM t ORDER BY id"));
            // While the current result is a result set, the update count is -1. After an update,
            // as below, it is the reverse: getResultSet is null.
            assertEquals(-1, st.getUpdateCount());
            ResultSet rs = st.getResultSet();
            int n = 0;
            while (rs.next())
                assertEquals(++n, rs.getInt(1));
            assertEquals(25, n);
            assertFalse(st.execute("UPDATE t SET v = 'y' WHERE id = 1"));
            assertNull(st.getResultSet());
            assertEquals(1, st.getUpdateCount());

            // The cap stays on this statement, so the 25-row SELECT yields only 7 rows. The COUNT
            // query that follows returns a single row and is not affected.
            st.setMaxRows(7);
            rs = st.executeQuery("SELECT * FROM t");
            n = 0;
            while (rs.next())
                n++;
            assertEquals(7, n);
            // A leading line comment must not stop the text from being recognized as a query.
            rs = st.executeQuery("-- how many are left\nSELECT COUNT(*) FROM t");
            assertTrue(rs.next());
            assertEquals(25, rs.getInt(1));
            assertThrows(SQLException.class, () -> st.execute("QUIT"));

            // executeUpdate given a query fails with code 26063.
            assertCode(26063, () -> st.executeUpdate("SELECT * FROM t"));
            SQLException e = assertThrows(SQLException.class, () -> st.executeQuery("SELECT * FROM missing"));
            assertEquals("42S02", e.getSQLState());
            // The missing table is reported with SQLState 42S02, and its name appears upper-cased
            // in the message.
            assertTrue(e.getMessage().contains("MISSING"), e.getMessage());
        }
    }

    @Test
    void resultSetReadsEveryTypeByIndexAndLabel() throws Exception
    {
        try (Connection con = connect(); Statement st = con.createStatement())
        {
            st.executeUpdate("CREATE TABLE types (i INTEGER, s SMALLINT, b BIGINT, t TINYINT, n NUMERIC(8,3),"
                + " r REAL, d DOUBLE, c CHAR(4), v VARCHAR(20), dt DATE, tm TIME, ts TIMESTAMP,"
                + " bn BINARY(2), vb VARBINARY(8), bo BOOLEAN)");
            st.executeUpdate("INSERT INTO types VALUES (1, 2, 3000000000, 4, 12.345, 1.5, 2.25, 'ab', 'text',"
                + " DATE '2024-02-03', TIME '04:05:06', TIMESTAMP '2024-02-03 04:05:06.5', X'0102', X'0A0B0C', TRUE)");
            // Every column of this second row is NULL. With NULLS LAST it sorts after the full
            // row.
            st.executeUpdate("INSERT INTO types (i) VALUES (NULL)");
            ResultSet rs = st.executeQuery("SELECT * FROM types ORDER BY i NULLS LAST");
            assertTrue(rs.next());
            // Labels match regardless of case: "I" finds column i.
            assertEquals(1, rs.getInt("I"));
            assertEquals(2, rs.getShort(2));
            assertEquals(3000000000L, rs.getLong("b"));
            assertEquals(4, rs.getByte("t"));
            assertEquals(new BigDecimal("12.345"), rs.getBigDecimal("n"));
            assertEquals(1.5f, rs.getFloat("r"));
            assertEquals(2.25, rs.getDouble(7));
            // CHAR(4) pads 'ab' with two trailing spaces.
            assertEquals("ab  ", rs.getString("c"));
            assertEquals("text", rs.getString(9));
            assertEquals(Date.valueOf("2024-02-03"), rs.getDate("dt"));
            assertEquals(Time.valueOf("04:05:06"), rs.getTime("tm"));
            assertEquals(Timestamp.valueOf("2024-02-03 04:05:06.5"), rs.getTimestamp("ts"));
            assertArrayEquals(new byte[] {1, 2}, rs.getBytes("bn"));
            assertArrayEquals(new byte[] {10, 11, 12}, rs.getBytes(14));
            assertTrue(rs.getBoolean("bo"));
            assertEquals(Integer.valueOf(1), rs.getObject(1));
            assertEquals("text", rs.getObject("v"));
            // wasNull reflects only the last column read, here v, which held a value.
            assertFalse(rs.wasNull());
            assertEquals(9, rs.findColumn("v"));
            // An unknown label fails with code 26049.
            assertCode(26049, () -> rs.getString("nope"));

            ResultSetMetaData md = rs.getMetaData();
            assertEquals(15, md.getColumnCount());
            assertEquals("V", md.getColumnLabel(9));
            assertEquals(Types.INTEGER, md.getColumnType(1));
            assertEquals(Types.NUMERIC, md.getColumnType(5));
            assertEquals("varchar", md.getColumnTypeName(9));
            // Precision 8 and scale 3 come straight from the NUMERIC(8,3) declaration.
            assertEquals(8, md.getPrecision(5));
            assertEquals(3, md.getScale(5));
            assertEquals(ResultSetMetaData.columnNullable, md.isNullable(1));

            assertTrue(rs.next());
            // getInt returns 0 for NULL, so only wasNull tells it apart from a stored 0.
            assertEquals(0, rs.getInt(1));
            assertTrue(rs.wasNull());
            assertNull(rs.getString("v"));
            assertNull(rs.getBigDecimal(5));
            assertFalse(rs.next());
        }
    }

    @Test
    void batchReturnsEachCountAndStopsAtAFailure() throws Exception
    {
        try (Connection con = connect(); Statement st = con.createStatement())
        {
            st.executeUpdate("CREATE TABLE b (id INT PRIMARY KEY)");
            st.addBatch("INSERT INTO b VALUES (1)");
            st.addBatch("INSERT INTO b VALUES (2)");
            st.addBatch("UPDATE b SET id = id + 10");
            // The UPDATE changes both rows inserted before it, giving a count of 2.
            assertArrayEquals(new int[] {1, 1, 2}, st.executeBatch());
            st.addBatch("INSERT INTO b VALUES (3)");
            st.clearBatch();
            // clearBatch dropped the queued INSERT, so the batch runs nothing.
            assertEquals(0, st.executeBatch().length);
            st.addBatch("INSERT INTO b VALUES (4)");
            st.addBatch("INSERT INTO b VALUES (4)");
            st.addBatch("INSERT INTO b VALUES (5)");
            BatchUpdateException e = assertThrows(BatchUpdateException.class, st::executeBatch);
            // The second INSERT of 4 breaks the primary key and is marked -3
            // (Statement.EXECUTE_FAILED). Because the batch stops there, the INSERT of 5 gets no
            // entry and the array holds 2 counts.
            assertArrayEquals(new int[] {1, -3}, e.getUpdateCounts());
        }
    }

    @Test
    void warningsChainOnConnectionAndStatement() throws Exception
    {
        try (Connection con = connect())
        {
            Statement st = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // Requesting a scrollable statement adds warning 26078 to the connection; the query
            // below still runs.
            assertEquals(26078, con.getWarnings().getErrorCode());
            ResultSet rs = st.executeQuery("SELECT 1");
            assertTrue(rs.next());
            con.prepareStatement("SELECT 1", ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // A second such request chains a new warning after the first one instead of replacing
            // it.
            assertEquals(26078, con.getWarnings().getNextWarning().getErrorCode());
            con.clearWarnings();
            assertNull(con.getWarnings());
            st.setFetchSize(50);
            // setFetchSize(50) leaves warning 26077 on the statement itself, apart from the
            // connection's chain.
            assertEquals(26077, st.getWarnings().getErrorCode());
            st.clearWarnings();
            assertNull(st.getWarnings());
        }
    }
}
