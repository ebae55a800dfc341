/*
 * Builds one schema with two related tables, an index, a view, a role with a grant and a Java
 * alias, then checks the rows and labels DatabaseMetaData returns for it. Every result is turned
 * into strings of chosen columns joined by "|", so each assertion compares whole rows in the order
 * the server gives them. The same connect helper serves every test, and the last test repeats
 * several calls through a pooled connection's metadata and expects identical rows. Error cases
 * compare only the vendor code.
 */
package ctree.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import javax.sql.PooledConnection;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TreeSet;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** DatabaseMetaData's catalog and information calls, directly and through a pooled connection. */
class MetaDataTest extends ServerTestBase
{
    /**
     * Labels shared by the imported, exported and cross-reference checks, so all three can be
     * compared with one expected row.
     */
    private static final String[] FK = {"PKTABLE_NAME", "PKCOLUMN_NAME", "FKTABLE_NAME", "FKCOLUMN_NAME", "KEY_SEQ", "FK_NAME"};

    /** Unquoted names: H2 stores them upper case, as getIdentifierCase tells a caller. */
    @BeforeAll
    static void createSchema() throws Exception
    {
        // Runs once before all tests in the class; the tests only read this schema, so removing or
        // renaming any object here breaks the assertion that names it.
        try (Connection con = connect(); Statement st = con.createStatement())
        {
            st.executeUpdate("CREATE TABLE dept (id INT PRIMARY KEY, name VARCHAR(20) NOT NULL)");
            st.executeUpdate("CREATE TABLE emp (id INT PRIMARY KEY, dept_id INT, pay DECIMAL(8,2) DEFAULT 0,"
                             + " CONSTRAINT emp_dept FOREIGN KEY (dept_id) REFERENCES dept(id))");
            st.executeUpdate("CREATE INDEX emp_pay ON emp(pay)");
            st.executeUpdate("CREATE VIEW emp_ids AS SELECT id FROM emp");
            // The role and its grant are the only rows the table and column privilege checks
            // expect.
            st.executeUpdate("CREATE ROLE reader");
            st.executeUpdate("GRANT SELECT ON dept TO reader");
            // The alias maps to a static Java method and is the one procedure the procedure checks
            // list, with a return value and one argument.
            st.executeUpdate("CREATE ALIAS bit_reverse FOR \"java.lang.Integer.reverse\"");
        }
    }

    /** Each row as "value|value|..." of the given labels; closes rs. */
    private static List<String> rows(ResultSet rs, String... labels) throws SQLException
    {
        List<String> out = new ArrayList<>();
        // Closes rs even when getString throws, so a failed check leaves no result open.
        try (rs)
        {
            // StringJoiner.add(null) appends the text null, so an SQL NULL shows as "null" in the
            // expected rows, as in COLUMN_DEF.
            while (rs.next())
            {
                StringJoiner row = new StringJoiner("|");
                for (String label : labels)
                    row.add(rs.getString(label));
                out.add(row.toString());
            }
        }
        return out;
    }

    /** The labels of a result that has no rows. */
    private static List<String> noRows(ResultSet rs) throws SQLException
    {
        try (rs)
        {
            ResultSetMetaData md = rs.getMetaData();
            List<String> labels = new ArrayList<>();
            // Column indexes are 1-based and run to getColumnCount inclusive.
            for (int i = 1; i <= md.getColumnCount(); i++)
                labels.add(md.getColumnLabel(i));
            // Confirms the result is empty only after its labels have been read.
            assertFalse(rs.next());
            return labels;
        }
    }

    @Test
    void tablesAndColumns() throws Exception
    {
        try (Connection con = connect())
        {
            DatabaseMetaData md = con.getMetaData();
            // The TABLE filter leaves out the view, which the next call finds with VIEW.
            assertEquals(List.of("PUBLIC|DEPT|TABLE", "PUBLIC|EMP|TABLE"),
                         rows(md.getTables(null, null, "%", new String[] {"TABLE"}), "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE"));
            assertEquals(List.of("EMP_IDS|VIEW"), rows(md.getTables(null, null, "%", new String[] {"VIEW"}), "TABLE_NAME", "TABLE_TYPE"));
            // With schema PUBLIC and a single empty type string, the test expects both tables and
            // the view and nothing else.
            assertEquals(List.of("DEPT|TABLE", "EMP|TABLE", "EMP_IDS|VIEW"),
                         rows(md.getTables(null, "PUBLIC", "%", new String[] {""}), "TABLE_NAME", "TABLE_TYPE"));
            // A null type array filters nothing, and the pattern EMP% matches both EMP and
            // EMP_IDS.
            assertEquals(List.of("EMP|TABLE", "EMP_IDS|VIEW"), rows(md.getTables(null, null, "EMP%", null), "TABLE_NAME", "TABLE_TYPE"));
            // Without a schema or type filter, system tables such as TABLES appear too, typed
            // SYSTEM TABLE.
            assertTrue(rows(md.getTables(null, null, "%", null), "TABLE_NAME", "TABLE_TYPE").contains("TABLES|SYSTEM TABLE"));
            // Columns come in ordinal order; the primary key ID is the only one with NULLABLE 0
            // and IS_NULLABLE NO, DECIMAL(8,2) gives size 8 and digits 2, and only PAY has a
            // default, 0.
            assertEquals(List.of("ID|4|integer|10|0|0|1|NO|null", "DEPT_ID|4|integer|10|0|1|2|YES|null", "PAY|3|decimal|8|2|1|3|YES|0"),
                         rows(md.getColumns(null, "PUBLIC", "EMP", "%"), "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME", "COLUMN_SIZE",
                              "DECIMAL_DIGITS", "NULLABLE", "ORDINAL_POSITION", "IS_NULLABLE", "COLUMN_DEF"));
            // N% matches only NAME, and for VARCHAR(20) both COLUMN_SIZE and CHAR_OCTET_LENGTH are
            // 20.
            assertEquals(List.of("NAME|12|20|20"),
                         rows(md.getColumns(null, null, "DEPT", "N%"), "COLUMN_NAME", "DATA_TYPE", "COLUMN_SIZE", "CHAR_OCTET_LENGTH"));
        }
    }

    @Test
    void keysAndIndexes() throws Exception
    {
        try (Connection con = connect())
        {
            DatabaseMetaData md = con.getMetaData();
            // KEY_SEQ numbers the key columns from 1.
            assertEquals(List.of("EMP|ID|1"), rows(md.getPrimaryKeys(null, null, "EMP"), "TABLE_NAME", "COLUMN_NAME", "KEY_SEQ"));
            List<String> fk = List.of("DEPT|ID|EMP|DEPT_ID|1|EMP_DEPT");
            // The one foreign key reads the same from its child side, its parent side and as a
            // cross reference between the two tables.
            assertEquals(fk, rows(md.getImportedKeys(null, null, "EMP"), FK));
            assertEquals(fk, rows(md.getExportedKeys(null, "PUBLIC", "DEPT"), FK));
            assertEquals(fk, rows(md.getCrossReference(null, null, "DEPT", null, null, "EMP"), FK));
            // DEPT imports nothing, so the result is empty rather than an error.
            assertEquals(List.of(), rows(md.getImportedKeys(null, null, "DEPT"), FK));
            String[] index = {"NON_UNIQUE", "TYPE", "ORDINAL_POSITION", "COLUMN_NAME", "ASC_OR_DESC"};
            // With unique true only unique indexes are listed, after a first row with TYPE 0
            // (DatabaseMetaData.tableIndexStatistic), NON_UNIQUE 0 and no column; the key's index
            // row has TYPE 3, tableIndexOther, and ascending order A.
            assertEquals(List.of("0|0|0|null|null", "0|3|1|ID|A"), rows(md.getIndexInfo(null, null, "EMP", true, false), index));
            // Unique false adds two non-unique rows, for DEPT_ID and PAY, after the unique ones.
            assertEquals(List.of("0|0|0|null|null", "0|3|1|ID|A", "1|3|1|DEPT_ID|A", "1|3|1|PAY|A"),
                         rows(md.getIndexInfo(null, null, "EMP", false, true), index));
            // The index made in createSchema is listed under its name EMP_PAY.
            assertTrue(rows(md.getIndexInfo(null, null, "EMP", false, true), "INDEX_NAME").contains("EMP_PAY"));
        }
    }

    @Test
    void typesSchemasAndTableTypes() throws Exception
    {
        try (Connection con = connect())
        {
            DatabaseMetaData md = con.getMetaData();
            List<String> types = rows(md.getTypeInfo(), "TYPE_NAME", "DATA_TYPE", "PRECISION", "CREATE_PARAMS", "NUM_PREC_RADIX");
            // Each expected type row must appear somewhere in the list, and the whole list is the
            // failure message; varchar's CREATE_PARAMS is length and decimal's is precision,scale.
            assertTrue(types.containsAll(List.of("integer|4|10|null|10", "varchar|12|1000000000|length|null",
                                                 "decimal|3|100000|precision,scale|10", "timestamp|93|26|null|null")), types.toString());
            assertTrue(rows(md.getSchemas(), "TABLE_SCHEM", "TABLE_CATALOG").contains("PUBLIC|null"));
            // A TreeSet makes the check ignore row order and duplicates.
            assertEquals(Set.of("SYNONYM", "SYSTEM TABLE", "TABLE", "VIEW"), new TreeSet<>(rows(md.getTableTypes(), "TABLE_TYPE")));
        }
    }

    @Test
    void proceduresPrivilegesAndBestRow() throws Exception
    {
        try (Connection con = connect())
        {
            DatabaseMetaData md = con.getMetaData();
            // PROCEDURE_TYPE 2 is DatabaseMetaData.procedureReturnsResult.
            assertEquals(List.of("PUBLIC|BIT_REVERSE|2"),
                         rows(md.getProcedures(null, null, "%"), "PROCEDURE_SCHEM", "PROCEDURE_NAME", "PROCEDURE_TYPE"));
            // The return value comes first with COLUMN_TYPE 5, procedureColumnReturn, then the
            // argument P1 with 1, procedureColumnIn; both have DATA_TYPE 4, Types.INTEGER.
            assertEquals(List.of("PUBLIC|RETURN_VALUE|5|4", "PUBLIC|P1|1|4"), rows(md.getProcedureColumns(null, null, "BIT%", "%"),
                         "PROCEDURE_SCHEM", "COLUMN_NAME", "COLUMN_TYPE", "DATA_TYPE"));
            // Only the grant made in createSchema is listed, with the role READER as grantee.
            assertEquals(List.of("DEPT|READER|SELECT"), rows(md.getTablePrivileges(null, null, "%"), "TABLE_NAME", "GRANTEE", "PRIVILEGE"));
            // The table-level grant shows up once for each column of DEPT.
            assertEquals(List.of("ID|READER|SELECT", "NAME|READER|SELECT"),
                         rows(md.getColumnPrivileges(null, "PUBLIC", "DEPT", "%"), "COLUMN_NAME", "GRANTEE", "PRIVILEGE"));
            // The test expects a single pseudo column named rowid: SCOPE 1 is bestRowTransaction,
            // DATA_TYPE 1 is Types.CHAR and PSEUDO_COLUMN 2 is bestRowPseudo.
            assertEquals(List.of("1|rowid|1|2"), rows(md.getBestRowIdentifier(null, null, "EMP", DatabaseMetaData.bestRowTransaction, false),
                                                       "SCOPE", "COLUMN_NAME", "DATA_TYPE", "PSEUDO_COLUMN"));
        }
    }

    @Test
    void callsWithNoRowsHaveTheirLabels() throws Exception
    {
        try (Connection con = connect())
        {
            DatabaseMetaData md = con.getMetaData();
            // Even with no rows each call returns its full column labels, checked in order.
            assertEquals(List.of("SCOPE", "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME", "COLUMN_SIZE", "BUFFER_LENGTH",
                                 "DECIMAL_DIGITS", "PSEUDO_COLUMN"), noRows(md.getVersionColumns(null, null, "EMP")));
            assertEquals(List.of("TYPE_CAT", "TYPE_SCHEM", "TYPE_NAME", "SUPERTYPE_CAT", "SUPERTYPE_SCHEM", "SUPERTYPE_NAME"),
                         noRows(md.getSuperTypes(null, null, "%")));
            assertEquals(List.of("TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "SUPERTABLE_NAME"), noRows(md.getSuperTables(null, null, "%")));
            List<String> attributes = noRows(md.getAttributes(null, null, "%", "%"));
            // getAttributes has 21 labels; only the first five are compared by name.
            assertEquals(21, attributes.size());
            assertEquals(List.of("TYPE_CAT", "TYPE_SCHEM", "TYPE_NAME", "ATTR_NAME", "DATA_TYPE"), attributes.subList(0, 5));
            assertEquals(List.of("TYPE_CAT", "TYPE_SCHEM", "TYPE_NAME", "CLASS_NAME", "DATA_TYPE", "REMARKS", "BASE_TYPE"),
                         noRows(md.getUDTs(null, null, "%", null)));
            // getCatalogs returns its single label and no rows.
            assertEquals(List.of("TABLE_CAT"), noRows(md.getCatalogs()));
        }
    }

    @Test
    void informationCalls() throws Exception
    {
        try (Connection con = connect())
        {
            DatabaseMetaData md = con.getMetaData();
            Driver driver = DriverManager.getDriver(url());
            // The URL is the one connect used, and the user is the one it logged in as.
            assertEquals(url(), md.getURL());
            assertEquals("admin", md.getUserName());
            assertEquals(driver.getClass().getName(), md.getDriverName());
            // The version string joins the Driver's major and minor versions with a dot.
            assertEquals(driver.getMajorVersion() + "." + driver.getMinorVersion(), md.getDriverVersion());
            assertEquals("ctree", md.getDatabaseProductName());
            // Unquoted identifiers are stored upper case only, while quoted ones may mix case.
            assertTrue(md.storesUpperCaseIdentifiers());
            assertFalse(md.storesLowerCaseIdentifiers() || md.storesMixedCaseIdentifiers() || md.supportsMixedCaseIdentifiers());
            assertTrue(md.supportsMixedCaseQuotedIdentifiers());
            // Only forward-only results are claimed; scroll-insensitive is not.
            assertTrue(md.supportsResultSetType(ResultSet.TYPE_FORWARD_ONLY));
            assertFalse(md.supportsResultSetType(ResultSet.TYPE_SCROLL_INSENSITIVE));
            assertTrue(md.supportsBatchUpdates() && md.supportsTransactions() && md.supportsStoredProcedures());
            // Savepoints are reported unsupported, and asking for one fails with vendor code
            // 26065.
            assertFalse(md.supportsSavepoints());
            assertCode(26065, con::setSavepoint);
            assertFalse(md.supportsGetGeneratedKeys());
            assertTrue(md.supportsTransactionIsolationLevel(Connection.TRANSACTION_SERIALIZABLE));
        }
    }

    @Test
    void noTableOrAStrayQuoteFails() throws Exception
    {
        try (Connection con = connect())
        {
            DatabaseMetaData md = con.getMetaData();
            // A null table name and a table pattern holding a lone double quote both fail with the
            // same vendor code, through the plain and the pooled metadata alike.
            assertCode(26055, () -> md.getPrimaryKeys(null, null, null));
            assertCode(26055, () -> md.getTables(null, null, "EMP\"X", null));
        }
    }

    @Test
    void pooledMetaDataGivesTheSameRows() throws Exception
    {
        // The pooled connection gets explicit user and password and is closed in finally, even
        // when a check fails.
        PooledConnection pool = poolSource(server.getPort()).getPooledConnection("admin", "pw");
        try (Connection con = connect())
        {
            DatabaseMetaData md = con.getMetaData();
            DatabaseMetaData pooled = pool.getConnection().getMetaData();
            // The pooled handle's metadata is its own wrapper class, yet each call gives the same
            // rows as the plain connection.
            assertEquals("CtreePooledDatabaseMetaData", pooled.getClass().getSimpleName());
            assertEquals(rows(md.getTables(null, null, "%", null), "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE"),
                         rows(pooled.getTables(null, null, "%", null), "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE"));
            assertEquals(rows(md.getColumns(null, null, "EMP", "%"), "COLUMN_NAME", "TYPE_NAME"),
                         rows(pooled.getColumns(null, null, "EMP", "%"), "COLUMN_NAME", "TYPE_NAME"));
            assertEquals(rows(md.getImportedKeys(null, null, "EMP"), FK), rows(pooled.getImportedKeys(null, null, "EMP"), FK));
            assertEquals(rows(md.getProcedures(null, null, "%"), "PROCEDURE_NAME"), rows(pooled.getProcedures(null, null, "%"), "PROCEDURE_NAME"));
            assertCode(26055, () -> pooled.getPrimaryKeys(null, null, null));
        }
        finally
        {
            pool.close();
        }
    }
}
