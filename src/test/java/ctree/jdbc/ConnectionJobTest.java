package ctree.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import org.junit.jupiter.api.Test;

/** Job 2: open and close connections, and the ways connecting fails. */
class ConnectionJobTest extends ServerTestBase
{
    @Test
    void bothUrlFormsConnectAndClose() throws Exception
    {
        Connection colon = connect();
        Properties props = new Properties();
        props.setProperty("user", "admin");
        props.setProperty("password", "pw");
        props.setProperty("sock_timeout", "60000");
        Connection slash = DriverManager.getConnection("jdbc:ctree://" + server.getPort() + "@localhost/" + db, props);
        assertFalse(colon.isClosed());
        assertTrue(slash.getMetaData().storesUpperCaseIdentifiers());
        colon.close();
        slash.close();
        assertTrue(colon.isClosed());
        assertCode(26002, colon::commit);
        assertCode(26002, () -> colon.prepareStatement("SELECT 1"));
    }

    @Test
    void connectingFails() throws Exception
    {
        connect().close();
        SQLException wrong = assertThrows(SQLException.class, () -> DriverManager.getConnection(url(), "admin", "bad"));
        assertEquals("28000", wrong.getSQLState());
        int freePort;
        try (ServerSocket s = new ServerSocket(0)) { freePort = s.getLocalPort(); }
        assertCode(26003, () -> DriverManager.getConnection("jdbc:ctree:" + freePort + "@localhost:" + db, "admin", "pw"));
        assertCode(26081, () -> DriverManager.getConnection(url(), "u".repeat(65), "pw"));
    }
}
