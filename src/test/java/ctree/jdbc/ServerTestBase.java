/*
 * Gives every JDBC test class a running server and a fresh database. Before a class's tests run,
 * startServer initializes the driver class, starts the server on a port the system chooses, and
 * takes the next name from a counter. After the tests, stopServer closes the server. The fields
 * are static, so each class's @BeforeAll replaces them. The helpers build connections from these
 * fields with fixed credentials: through DriverManager by URL, or through a pooled data source on
 * a given port.
 */
package ctree.jdbc;

import ctree.jdbcx.CtreeConnectionPoolDataSource;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.function.Executable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/** Starts the stand-in server in-process on a free port; each test class gets its own database. */
abstract class ServerTestBase
{
    /**
     * Shared by all subclasses: the first class started gets "db1", the next "db2", so no two
     * classes use the same database.
     */
    private static final AtomicInteger databases = new AtomicInteger();
    static CtreeStandInServer server;
    static String db;

    @BeforeAll
    static void startServer() throws Exception
    {
        // Loading the driver class by name lets it register with DriverManager before connect is
        // called.
        Class.forName("ctree.jdbc.ctreeDriver");
        // Port 0 takes any free port, so url reads the real one back through getPort.
        server = CtreeStandInServer.start(0);
        db = "db" + databases.incrementAndGet();
    }

    @AfterAll
    static void stopServer()
    {
        server.close();
    }

    static String url()
    {
        // For example, port 40123 and database db1 give "jdbc:ctree:40123@localhost:db1".
        return "jdbc:ctree:" + server.getPort() + "@localhost:" + db;
    }

    static Connection connect() throws SQLException
    {
        return DriverManager.getConnection(url(), "admin", "pw");
    }

    static CtreeConnectionPoolDataSource poolSource(int port)
    {
        CtreeConnectionPoolDataSource ds = new CtreeConnectionPoolDataSource();
        ds.setServerName("localhost");
        ds.setPortNumber(String.valueOf(port));
        ds.setDatabaseName(db);
        ds.setUser("admin");
        ds.setPassword("pw");
        return ds;
    }

    static void assertCode(int code, Executable call)
    {
        // Fails unless the call throws an SQLException whose vendor error code equals the expected
        // one.
        assertEquals(code, assertThrows(SQLException.class, call).getErrorCode());
    }
}
