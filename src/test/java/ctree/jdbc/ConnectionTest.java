/*
 * Connection tests against the server from ServerTestBase. They open connections in both URL
 * forms, check that a closed connection refuses work, and run the handshake over a bare socket.
 * They then check each way of failing to connect: a wrong password, no credentials, a port with no
 * server and an over-long user name.
 */
package ctree.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import org.junit.jupiter.api.Test;

/** Open and close connections, and the ways connecting fails. */
class ConnectionTest extends ServerTestBase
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
        // After close, both commit and prepareStatement are expected to fail with code 26002.
        assertCode(26002, colon::commit);
        assertCode(26002, () -> colon.prepareStatement("SELECT 1"));

        // Skips DriverManager: it builds the network and transport over a raw socket and runs
        // FindSvr1 directly.
        CtreeSQLNetworkImpl net = new CtreeSQLNetworkImpl(0);
        net.setTransportHandle(new CtreeSQLTransportImpl(new Socket("localhost", server.getPort())));
        new NetInitCS(net).FindSvr1(db, "admin");
        net.close();
    }

    @Test
    void connectingFails() throws Exception
    {
        connect().close();
        SQLException wrong = assertThrows(SQLException.class, () -> DriverManager.getConnection(url(), "admin", "bad"));
        assertEquals("28000", wrong.getSQLState());
        // null Properties supplies no user or password, and this still fails with SQLState 28000.
        wrong = assertThrows(SQLException.class, () -> DriverManager.getDriver(url()).connect(url(), null));
        assertEquals("28000", wrong.getSQLState());
        int freePort;
        // The port comes from a ServerSocket that is closed at once, so no server is expected to
        // listen there.
        try (ServerSocket s = new ServerSocket(0)) { freePort = s.getLocalPort(); }
        assertCode(26003, () -> DriverManager.getConnection("jdbc:ctree:" + freePort + "@localhost:" + db, "admin", "pw"));
        // A 65-character user name is refused with 26081.
        assertCode(26081, () -> DriverManager.getConnection(url(), "u".repeat(65), "pw"));
    }
}
