/*
 * Checks PreparedStatement setters, execution and metadata, the prepared batch, and
 * CallableStatement with OUT parameters and returned rows. The two public static methods are the
 * Java bodies of the procedures INFO and COUNTUP, which the callable test registers with CREATE
 * ALIAS, so H2 calls them by class and method name. Each test makes its own table or alias on a
 * fresh connection, and error cases compare only the vendor code.
 */
package ctree.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import org.h2.tools.SimpleResultSet;
import org.junit.jupiter.api.Test;

/** PreparedStatement, the prepared batch and CallableStatement. */
public class PreparedTest extends ServerTestBase
{
    /** Procedure INFO(n, out, out, out): its one row goes to the OUT parameters. */
    public static ResultSet info(Integer n, Integer a, String b, BigDecimal c)
    {
        // The three columns map in order to OUT parameters 2 to 4 of the call.
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("A", Types.INTEGER, 10, 0);
        rs.addColumn("B", Types.VARCHAR, 20, 0);
        rs.addColumn("C", Types.DECIMAL, 10, 2);
        if (n != null) // H2 asks for the columns with null arguments
            rs.addRow(n + 1, n < 0 ? null : "n=" + n, new BigDecimal(n).movePointLeft(1).setScale(2));
        return rs;
    }

    /** Procedure COUNTUP(n): rows 1 to n. */
    public static ResultSet countUp(Integer n)
    {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("I", Types.INTEGER, 10, 0);
        // The null check lets a call without n return only the column.
        for (int i = 1; n != null && i <= n; i++)
            rs.addRow(i);
        return rs;
    }

    @Test
    void everySetterStoresWhatIsReadBack() throws Exception
    {
        try (Connection con = connect(); Statement st = con.createStatement())
        {
            st.executeUpdate("CREATE TABLE p (i INT, l BIGINT, s SMALLINT, t TINYINT, bo BOOLEAN, f REAL, d DOUBLE,"
                + " n DECIMAL(10,2), v VARCHAR(20), vb VARBINARY(10), dt DATE, tm TIME, ts TIMESTAMP, o VARCHAR(20), o2 INT)");
            PreparedStatement ps = con.prepareStatement("INSERT INTO p VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            ParameterMetaData pmd = ps.getParameterMetaData();
            // The parameter count and types come from the prepared INSERT before any value is set.
            assertEquals(15, pmd.getParameterCount());
            assertEquals(Types.INTEGER, pmd.getParameterType(1));
            assertEquals(Types.VARCHAR, pmd.getParameterType(9));
            for (int k = 1; k <= 2; k++)
            {
                ps.setInt(1, k);
                // 5000000000 + k is beyond int range, so the BIGINT column gets a value that
                // cannot pass through an int.
                ps.setLong(2, 5000000000L + k);
                ps.setShort(3, (short) (3 * k));
                ps.setByte(4, (byte) (4 * k));
                ps.setBoolean(5, k == 1);
                ps.setFloat(6, 1.5f * k);
                ps.setDouble(7, 2.25 * k);
                ps.setBigDecimal(8, new BigDecimal("12.34").multiply(BigDecimal.valueOf(k)));
                ps.setString(9, "row" + k);
                ps.setBytes(10, new byte[] {1, (byte) k});
                ps.setDate(11, Date.valueOf("2024-03-0" + k));
                ps.setTime(12, Time.valueOf("10:00:0" + k));
                ps.setTimestamp(13, Timestamp.valueOf("2024-03-04 05:06:0" + k));
                ps.setObject(14, "obj" + k);
                // In the first row a string is set with target INTEGER and stored as 7; in the
                // second the column is set to SQL NULL.
                if (k == 1)
                    ps.setObject(15, "7", Types.INTEGER);
                else
                    ps.setNull(15, Types.INTEGER);
                assertEquals(1, ps.executeUpdate());
            }
            // clearParameters unsets all 15, so executing again fails with 26029.
            ps.clearParameters();
            assertCode(26029, ps::executeUpdate);

            PreparedStatement q = con.prepareStatement("SELECT * FROM p WHERE i = ?");
            // Result column metadata is available from the prepared query before it runs.
            assertEquals(15, q.getMetaData().getColumnCount());
            assertEquals("V", q.getMetaData().getColumnLabel(9));
            // Executing with the parameter unset fails with the same code as the cleared INSERT.
            assertCode(26029, q::executeQuery);
            for (int k = 1; k <= 2; k++)
            {
                q.setInt(1, k);
                ResultSet rs = q.executeQuery();
                assertTrue(rs.next());
                assertEquals(5000000000L + k, rs.getLong(2));
                assertEquals(3 * k, rs.getShort(3));
                assertEquals(4 * k, rs.getByte(4));
                assertEquals(k == 1, rs.getBoolean(5));
                assertEquals(1.5f * k, rs.getFloat(6));
                assertEquals(2.25 * k, rs.getDouble(7));
                assertEquals(new BigDecimal("12.34").multiply(BigDecimal.valueOf(k)), rs.getBigDecimal(8));
                assertEquals("row" + k, rs.getString(9));
                assertArrayEquals(new byte[] {1, (byte) k}, rs.getBytes(10));
                assertEquals(Date.valueOf("2024-03-0" + k), rs.getDate(11));
                assertEquals(Time.valueOf("10:00:0" + k), rs.getTime(12));
                assertEquals(Timestamp.valueOf("2024-03-04 05:06:0" + k), rs.getTimestamp(13));
                assertEquals("obj" + k, rs.getString(14));
                // A NULL INT reads back as 0, so only wasNull tells k = 2 apart.
                assertEquals(k == 1 ? 7 : 0, rs.getInt(15));
                assertEquals(k != 1, rs.wasNull());
                assertFalse(rs.next());
            }
            q.setInt(1, 2);
            // execute returns true for a query, and its rows are then read through getResultSet.
            assertTrue(q.execute());
            assertTrue(q.getResultSet().next());
            PreparedStatement upd = con.prepareStatement("UPDATE p SET v = ? WHERE i > ?");
            upd.setString(1, "new");
            upd.setInt(2, 0);
            // execute returns false for an update; getUpdateCount gives the 2 rows where i > 0.
            assertFalse(upd.execute());
            assertEquals(2, upd.getUpdateCount());
            // SequenceInputStream returns data from at most one inner stream per read, so
            // gathering the four declared bytes takes more than one read; the row ends as abcd.
            upd.setAsciiStream(1, new SequenceInputStream(new ByteArrayInputStream("ab".getBytes()),
                new ByteArrayInputStream("cd".getBytes())), 4);
            upd.setInt(2, 1);
            assertEquals(1, upd.executeUpdate());
            ResultSet v = st.executeQuery("SELECT v FROM p WHERE i = 2");
            assertTrue(v.next());
            assertEquals("abcd", v.getString(1));
            // An empty stream with declared length 3 stores an empty string rather than failing.
            upd.setAsciiStream(1, new ByteArrayInputStream(new byte[0]), 3);
            assertEquals(1, upd.executeUpdate());
            v = st.executeQuery("SELECT v FROM p WHERE i = 2");
            assertTrue(v.next());
            assertEquals("", v.getString(1));
        }
    }

    @Test
    void preparedBatchStoresEachRow() throws Exception
    {
        try (Connection con = connect(); Statement st = con.createStatement())
        {
            st.executeUpdate("CREATE TABLE pb (id INT, v VARCHAR(10))");
            PreparedStatement ps = con.prepareStatement("INSERT INTO pb VALUES (?, ?)");
            // An empty batch returns an empty count array.
            assertEquals(0, ps.executeBatch().length);
            for (int i = 1; i <= 3; i++)
            {
                ps.setInt(1, i);
                ps.setString(2, "v" + i);
                ps.addBatch();
            }
            // Each batched INSERT reports one row; the table then holds ids 1 to 3, summing to 6.
            assertArrayEquals(new int[] {1, 1, 1}, ps.executeBatch());
            ResultSet rs = st.executeQuery("SELECT COUNT(*), SUM(id) FROM pb");
            assertTrue(rs.next());
            assertEquals(3, rs.getInt(1));
            assertEquals(6, rs.getInt(2));

            PreparedStatement unset = con.prepareStatement("INSERT INTO pb VALUES (?, ?)");
            unset.setInt(1, 9);
            // A batch row with parameter 2 never set fails the whole batch with 26086.
            unset.addBatch();
            assertCode(26086, unset::executeBatch);
            // After clearBatch the same statement is reused with both values set.
            unset.clearBatch();
            unset.setInt(1, 9);
            unset.setString(2, "v9");
            unset.addBatch();
            assertArrayEquals(new int[] {1}, unset.executeBatch());
            // A statement whose batch already ran starts a new batch and still knows its two
            // parameters.
            ps.setInt(1, 4);
            ps.setString(2, "v4");
            ps.addBatch();
            assertArrayEquals(new int[] {1}, ps.executeBatch());
            assertEquals(2, ps.getParameterMetaData().getParameterCount());
            ps.setInt(1, 5);
            ps.setString(2, "v5");
            // After its batches, a plain executeUpdate on the same statement still works.
            assertEquals(1, ps.executeUpdate());
            // Rows with id above 3 come from both statements' batches and the single
            // executeUpdate, in id order: 4, 5, 9.
            rs = st.executeQuery("SELECT id || v FROM pb WHERE id > 3 ORDER BY id");
            for (String row : new String[] {"4v4", "5v5", "9v9"})
            {
                assertTrue(rs.next());
                assertEquals(row, rs.getString(1));
            }
        }
    }

    @Test
    void callableStatementReturnsOutParametersAndRows() throws Exception
    {
        try (Connection con = connect(); Statement st = con.createStatement())
        {
            st.executeUpdate("CREATE ALIAS INFO FOR \"ctree.jdbc.PreparedTest.info\"");
            st.executeUpdate("CREATE ALIAS COUNTUP FOR \"ctree.jdbc.PreparedTest.countUp\"");
            // Parameter 1 is IN; parameters 2 to 4 are registered OUT and filled from the row that
            // info returns.
            CallableStatement cs = con.prepareCall("{call INFO(?, ?, ?, ?)}");
            cs.registerOutParameter(2, Types.INTEGER);
            cs.registerOutParameter(3, Types.VARCHAR);
            cs.registerOutParameter(4, Types.DECIMAL);
            cs.setInt(1, 41);
            cs.execute();
            assertEquals(42, cs.getInt(2));
            assertEquals("n=41", cs.getString(3));
            // With n = 41 the OUT DECIMAL is 41 moved one place left at scale 2, 4.10; getObject
            // on the INTEGER OUT gives an Integer 42.
            assertEquals(new BigDecimal("4.10"), cs.getBigDecimal(4));
            assertEquals(42, cs.getObject(2));
            assertFalse(cs.wasNull());
            // Reading the IN parameter as an OUT value fails with 26055.
            assertCode(26055, () -> cs.getInt(1));
            cs.setInt(1, -5);
            cs.execute();
            assertNull(cs.getString(3));
            // wasNull reports on the last getter only: true after the null string, false after the
            // int read next.
            assertTrue(cs.wasNull());
            assertEquals(-4, cs.getInt(2));
            assertFalse(cs.wasNull());

            CallableStatement rows = con.prepareCall("{call COUNTUP(?)}");
            rows.setInt(1, 3);
            // A procedure that returns rows is read through executeQuery like a query.
            ResultSet rs = rows.executeQuery();
            int n = 0;
            while (rs.next())
                assertEquals(++n, rs.getInt(1));
            assertEquals(3, n);

            st.executeUpdate("CREATE ALIAS TWICE AS $$ int twice(int x) { return 2 * x; } $$");
            // In the {? = call} form parameter 1 is the return value, so the argument moves to
            // parameter 2.
            CallableStatement twice = con.prepareCall("{? = call TWICE(?)}");
            twice.registerOutParameter(1, Types.INTEGER);
            twice.setInt(2, 21);
            twice.execute();
            assertEquals(42, twice.getInt(1));
        }
    }
}
