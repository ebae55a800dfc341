/*
 * Checks the data source classes and the pooled connection life cycle against the shared server. A
 * data source is configured by setters, connects, and is turned into a JNDI Reference that
 * CtreeObjectFactory rebuilds with the same settings. A PooledConnection hands out handles whose
 * close fires one closed event and resets session settings, while the physical connection, seen
 * through connectionID, is kept until the pooled connection itself is closed. A separate server
 * shut down mid-test shows a lost connection firing an error event instead.
 */
package ctree.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import ctree.jdbcx.CtreeConnectionPoolDataSource;
import ctree.jdbcx.CtreeDataSource;
import ctree.jdbcx.CtreeObjectFactory;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.atomic.AtomicInteger;
import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import org.junit.jupiter.api.Test;

/** Data sources, their JNDI references, pooled connections and their events. */
class PoolingTest extends ServerTestBase
{
    /** Counts the events a pooled connection fires. */
    static class Events implements ConnectionEventListener
    {
        /**
         * The counters are atomic, so the counts stay right if events arrive on another thread.
         */
        final AtomicInteger closed = new AtomicInteger(), errors = new AtomicInteger();
        public void connectionClosed(ConnectionEvent e) { closed.incrementAndGet(); }
        public void connectionErrorOccurred(ConnectionEvent e) { errors.incrementAndGet(); }
    }

    private static int one(Connection con) throws SQLException
    {
        // Runs SELECT 1 and returns its value, a quick proof that a connection still works.
        try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery("SELECT 1"))
        {
            assertTrue(rs.next());
            return rs.getInt(1);
        }
    }

    @Test
    void dataSourceConnectsAndSurvivesItsReference() throws Exception
    {
        CtreeDataSource ds = new CtreeDataSource();
        ds.setServerName("localhost");
        ds.setPortNumber(String.valueOf(server.getPort()));
        ds.setDatabaseName(db);
        ds.setUser("admin");
        ds.setPassword("pw");
        ds.setDataSourceName("pool");
        // The URL is built from server name, port and database and must equal the one the other
        // tests connect with.
        assertEquals(url(), ds.getURL());
        try (Connection a = ds.getConnection(); Connection b = ds.getConnection("admin", "pw"))
        {
            assertEquals(1, one(a));
            assertEquals(1, one(b));
        }
        // A wrong password fails with SQLState 28000, the standard invalid-authorization class.
        assertEquals("28000", assertThrows(SQLException.class, () -> ds.getConnection("admin", "bad")).getSQLState());

        CtreeObjectFactory factory = new CtreeObjectFactory();
        // Rebuilds the data source from its Reference alone; the name, context and environment are
        // passed as null.
        CtreeDataSource copy = (CtreeDataSource) factory.getObjectInstance(ds.getReference(), null, null, null);
        assertEquals(ds.getURL(), copy.getURL());
        assertEquals("pool", copy.getDataSourceName());
        // The copy reports this description although the test never set one.
        assertEquals("Ctree DataSource", copy.getDescription());
        try (Connection c = copy.getConnection()) { assertEquals(1, one(c)); }

        CtreeConnectionPoolDataSource pds = poolSource(server.getPort());
        CtreeConnectionPoolDataSource pcopy = (CtreeConnectionPoolDataSource) factory.getObjectInstance(pds.getReference(), null, null, null);
        assertEquals(url(), pcopy.getURL());
        assertEquals("admin", pcopy.getUser());
        assertEquals("pw", pcopy.getPassword());
        // A Reference naming any other class gives null, not an error.
        assertNull(factory.getObjectInstance(new javax.naming.Reference("java.lang.String"), null, null, null));
    }

    @Test
    void pooledHandlesWorkCloseAndReuseThePhysicalConnection() throws Exception
    {
        PooledConnection pc = poolSource(server.getPort()).getPooledConnection();
        Events events = new Events();
        pc.addConnectionEventListener(events);
        Connection h = pc.getConnection();

        // Every object obtained through the handle is a pooled wrapper class, checked by simple
        // name.
        Statement st = h.createStatement();
        assertEquals("CtreePooledStatement", st.getClass().getSimpleName());
        st.executeUpdate("CREATE TABLE p (id INT)");
        st.executeUpdate("CREATE ALIAS ABSV FOR \"java.lang.Math.abs(int)\"");
        try (PreparedStatement ps = h.prepareStatement("INSERT INTO p VALUES (?)"))
        {
            assertEquals("CtreePooledPreparedStatement", ps.getClass().getSimpleName());
            ps.setInt(1, 7);
            assertEquals(1, ps.executeUpdate());
        }
        try (ResultSet rs = st.executeQuery("SELECT id FROM p"))
        {
            assertEquals("CtreePooledResultSet", rs.getClass().getSimpleName());
            assertTrue(rs.next());
            assertEquals(7, rs.getInt(1));
        }
        try (CallableStatement cs = h.prepareCall("{call ABSV(?)}"))
        {
            assertEquals("CtreePooledCallableStatement", cs.getClass().getSimpleName());
            cs.setInt(1, -5);
            cs.execute();
        }
        DatabaseMetaData md = h.getMetaData();
        assertEquals("CtreePooledDatabaseMetaData", md.getClass().getSimpleName());
        assertEquals(url(), md.getURL());
        assertEquals("admin", md.getUserName());

        // These settings are changed so the next handle can show that they were reset.
        h.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
        h.setReadOnly(true);
        h.setAutoCommit(false);
        h.close();
        // The second close is ignored: the listener still counts one closed event.
        h.close();
        assertEquals(1, events.closed.get());
        assertTrue(h.isClosed());
        // A closed handle rejects further calls with vendor code 26002, and none of them fires an
        // error event.
        assertCode(26002, h::commit);
        assertCode(26002, () -> h.prepareStatement("SELECT 1"));
        assertCode(26002, h::getAutoCommit);
        assertEquals(0, events.errors.get());

        Connection h2 = pc.getConnection();
        assertNotSame(h, h2);
        // A new handle object shares the same connectionID, so the physical connection was reused,
        // and its session settings are back to auto-commit, read-write and SERIALIZABLE.
        assertSame(((CtreeConnection) h).connectionID, ((CtreeConnection) h2).connectionID);
        assertTrue(h2.getAutoCommit());
        assertFalse(h2.isReadOnly());
        assertEquals(Connection.TRANSACTION_SERIALIZABLE, h2.getTransactionIsolation());
        assertEquals(1, one(h2));
        // Closing the pooled connection also closes its current handle and clears its
        // connectionID, and fires no further closed event.
        pc.close();
        assertTrue(h2.isClosed());
        assertNull(((CtreeConnection) h2).connectionID);
        assertEquals(1, events.closed.get());

        // Credentials can also be given to getPooledConnection; the handle in try-with-resources
        // is closed before the pooled connection.
        PooledConnection other = poolSource(server.getPort()).getPooledConnection("admin", "pw");
        try (Connection h3 = other.getConnection()) { assertEquals(1, one(h3)); }
        other.close();
    }

    @Test
    void lostServerFiresConnectionErrorAndThrows() throws Exception
    {
        // A server of its own, so that stopping it leaves the shared server running for the other
        // tests.
        CtreeStandInServer own = CtreeStandInServer.start(0);
        try
        {
            PooledConnection pc = poolSource(own.getPort()).getPooledConnection();
            Events events = new Events();
            pc.addConnectionEventListener(events);
            Connection h = pc.getConnection();
            Statement st = h.createStatement();
            assertEquals(1, one(h));
            // Stopping the server makes the next query on the already open statement fail.
            own.close();
            SQLException e = assertThrows(SQLException.class, () -> st.executeQuery("SELECT 1"));
            // The failure fires exactly one error event and no closed event; the message shows the
            // error code if the count is wrong.
            assertEquals(1, events.errors.get(), "code " + e.getErrorCode());
            assertEquals(0, events.closed.get());
        }
        finally
        {
            // Closing in finally stops the server even when a check fails; on success it is closed
            // a second time.
            own.close();
        }
    }
}
