/*
 * Loading the driver class registers it with DriverManager, and it accepts its colon and slash URL
 * forms. A URL with another prefix is refused, and connect returns null for it. A malformed ctree
 * URL is also refused. getPropertyInfo returns two entries and throws 26004 for a foreign URL.
 */
package ctree.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Properties;
import org.junit.jupiter.api.Test;

/** Loading the driver registers it; it takes its two URL forms and refuses others. */
class DriverTest
{
    @Test
    void loadingRegistersAndAcceptsItsUrls() throws Exception
    {
        // forName runs the class's static initialisation; the test then finds that instance among
        // the registered drivers.
        Class.forName("ctree.jdbc.ctreeDriver");
        Driver driver = Collections.list(DriverManager.getDrivers()).stream()
            .filter(d -> d instanceof ctreeDriver).findFirst().orElseThrow();
        assertSame(driver, DriverManager.getDriver("jdbc:ctree:6597@localhost:db"));
        assertTrue(driver.acceptsURL("jdbc:ctree:6597@localhost:db"));
        assertTrue(driver.acceptsURL("jdbc:ctree://6597@localhost/db"));
        assertFalse(driver.acceptsURL("jdbc:other:x"));
        // By the JDBC Driver contract, connect returns null for a URL the driver does not handle
        // instead of throwing.
        assertNull(driver.connect("jdbc:other:x", new Properties()));
        // Too many colon-separated parts for the colon form.
        assertFalse(driver.acceptsURL("jdbc:ctree:a:b:c"));
        assertEquals(2, driver.getPropertyInfo("jdbc:ctree:6597@localhost:db", null).length);
        SQLException e = assertThrows(SQLException.class, () -> driver.getPropertyInfo("jdbc:other:x", null));
        assertEquals(26004, e.getErrorCode());
    }
}
