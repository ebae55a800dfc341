/*
 * Loads the ctree JDBC driver and connects to a local database with a fixed user and password. It
 * recreates a fruit table, inserts three rows through one prepared statement, then prints them
 * ordered by id.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/** Connects to the server on the port given (default 6597), stores three rows and prints them. */
public class Example
{
    public static void main(String[] args) throws Exception
    {
        String port = args.length > 0 ? args[0] : "6597";
        // Loading the driver class before getConnection lets DriverManager find a driver for the
        // jdbc:ctree URL.
        Class.forName("ctree.jdbc.ctreeDriver");
        try (Connection con = DriverManager.getConnection("jdbc:ctree:" + port + "@localhost:exampledb", "admin", "secret");
             Statement st = con.createStatement())
        {
            // Dropping first lets the example run again without CREATE failing on a table left
            // from an earlier run.
            st.executeUpdate("DROP TABLE IF EXISTS fruit");
            st.executeUpdate("CREATE TABLE fruit (id INTEGER PRIMARY KEY, name VARCHAR(20), price DECIMAL(6,2))");
            try (PreparedStatement ins = con.prepareStatement("INSERT INTO fruit VALUES (?, ?, ?)"))
            {
                String[] names = { "apple", "pear", "plum" };
                for (int i = 0; i < names.length; i++)
                {
                    // Ids run from 1 to 3 from the zero-based index.
                    ins.setInt(1, i + 1);
                    ins.setString(2, names[i]);
                    // Price is 1.25 times the row number: apple 1.25, pear 2.50, plum 3.75, all
                    // within DECIMAL(6,2).
                    ins.setBigDecimal(3, new java.math.BigDecimal("1.25").multiply(java.math.BigDecimal.valueOf(i + 1)));
                    ins.executeUpdate();
                }
            }
            try (ResultSet rs = st.executeQuery("SELECT id, name, price FROM fruit ORDER BY id"))
            {
                while (rs.next())
                    System.out.println(rs.getInt("id") + " " + rs.getString("name") + " " + rs.getBigDecimal("price"));
            }
        }
    }
}
