/*
 * Checks transaction behaviour across connections. Rows written by one connection are counted
 * through a second connection, which shows what has been committed. Other checks cover read-only
 * mode blocking writes, and when the isolation level may change: with auto-commit on or off, but
 * not while uncommitted work is pending.
 */
package ctree.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import org.junit.jupiter.api.Test;

/** Auto-commit, commit, rollback, read-only and isolation. */
class TransactionTest extends ServerTestBase
{
    /**
     * Counts table x through the given connection. Reading through b sees only what a has
     * committed.
     */
    private static int count(Connection con) throws SQLException
    {
        try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM x"))
        {
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    void commitKeepsRollbackUndoesAutoCommitCommitsEach() throws Exception
    {
        try (Connection a = connect(); Connection b = connect())
        {
            Statement st = a.createStatement();
            st.executeUpdate("CREATE TABLE x (id INT)");
            st.executeUpdate("INSERT INTO x VALUES (1)");
            // With auto-commit on, the first INSERT is already visible to b.
            assertEquals(1, count(b));
            a.setAutoCommit(false);
            st.executeUpdate("INSERT INTO x VALUES (2)");
            a.rollback();
            // The rollback drops row 2, so b still sees one row; after the commit, rows 1 and 3
            // give 2.
            assertEquals(1, count(b));
            st.executeUpdate("INSERT INTO x VALUES (3)");
            a.commit();
            assertEquals(2, count(b));
        }
    }

    @Test
    void readOnlyAndIsolationRules() throws Exception
    {
        try (Connection con = connect(); Statement st = con.createStatement())
        {
            st.executeUpdate("CREATE TABLE y (id INT)");
            con.setReadOnly(true);
            assertTrue(con.isReadOnly());
            // While read-only, any write fails with code 26063.
            assertCode(26063, () -> st.executeUpdate("INSERT INTO y VALUES (1)"));
            con.setReadOnly(false);
            PreparedStatement ps = con.prepareStatement("INSERT INTO y VALUES (?)");
            ps.setInt(1, 1);
            ps.executeUpdate();
            con.setAutoCommit(false);
            // Changing isolation is allowed with auto-commit off as long as no statement has run
            // in the transaction yet.
            con.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
            con.setAutoCommit(true);
            con.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
            assertEquals(Connection.TRANSACTION_READ_COMMITTED, con.getTransactionIsolation());
            con.setAutoCommit(false);
            st.executeUpdate("INSERT INTO y VALUES (1)");
            // After the uncommitted INSERT, changing isolation fails with 26063; once commit ends
            // the transaction, the same change succeeds.
            assertCode(26063, () -> con.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE));
            con.commit();
            con.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
            assertEquals(Connection.TRANSACTION_SERIALIZABLE, con.getTransactionIsolation());
        }
    }
}
