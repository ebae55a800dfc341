// Part of the stand-in server: the catalog the driver's metadata SQL reads.
package ctree.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;

/**
 * What SQLXApi's getSqlStmt* methods read: schema "admin" with views over H2's INFORMATION_SCHEMA
 * (names as H2 stores them), the function odbcinfo and the procedures sql_table_privileges,
 * sql_column_privileges, sqlproc and sqlprocedurecols2x; and the rewriting of the two forms of that
 * SQL that H2 does not parse.
 */
public final class CtreeStandInCatalog {

    /** The routines of the stand-in itself, which getProcedures does not list. */
    private static final String OWN_ROUTINES = "ctree.jdbc.CtreeStandIn%";

    /**
     * The server's types: name, H2's type, ODBC type code, precision (the largest one for a type
     * sized by its column), octet length (0: sized by its column), radix, scale (-1: the column's).
     */
    private static final Object[][] TYPES = {
        {"bit",       "BOOLEAN",                -7, 1,             1,  null, null},
        {"tinyint",   "TINYINT",                -6, 3,             1,  10,   0},
        {"smallint",  "SMALLINT",                5, 5,             2,  10,   0},
        {"integer",   "INTEGER",                 4, 10,            4,  10,   0},
        {"bigint",    "BIGINT",                 -5, 19,            8,  10,   0},
        {"real",      "REAL",                    7, 7,             4,  10,   null},
        {"float",     "FLOAT",                   6, 15,            8,  10,   null},
        {"double",    "DOUBLE PRECISION",        8, 15,            8,  10,   null},
        {"numeric",   "NUMERIC",                 2, 100000,        0,  10,   -1},
        {"decimal",   "DECIMAL",                 3, 100000,        0,  10,   -1},
        {"date",      "DATE",                    9, 10,            6,  null, null},
        {"time",      "TIME",                   10, 8,             6,  null, -1},
        {"timestamp", "TIMESTAMP",              11, 26,            16, null, -1},
        {"character", "CHARACTER",               1, 1000000000,    0,  null, null},
        {"varchar",   "CHARACTER VARYING",      12, 1000000000,    0,  null, null},
        {"clob",      "CHARACTER LARGE OBJECT", -1, Integer.MAX_VALUE, 0, null, null},
        {"binary",    "BINARY",                 -2, 1000000000,    0,  null, null},
        {"varbinary", "BINARY VARYING",         -3, 1000000000,    0,  null, null},
        {"blob",      "BINARY LARGE OBJECT",    -4, Integer.MAX_VALUE, 0, null, null},
    };

    /** The width and the scale of a column or parameter of INFORMATION_SCHEMA (0 where it has none). */
    private static final String WIDTH = "CAST(COALESCE(CASE WHEN NUMERIC_PRECISION_RADIX = 10 THEN NUMERIC_PRECISION END, "
        + "LEAST(CHARACTER_MAXIMUM_LENGTH, 2147483647), 0) AS INTEGER)";
    private static final String SCALE = "COALESCE(NUMERIC_SCALE, DATETIME_PRECISION, 0)";

    private CtreeStandInCatalog() {
    }

    /** Creates the catalog; runs once, as the creating user, when a database is created. */
    static void create(Statement s) throws SQLException {
        String me = "FOR \"ctree.jdbc.CtreeStandInCatalog.";
        s.execute("CREATE ALIAS \"admin\".\"typename\" " + me + "typeName\"");
        s.execute("CREATE ALIAS \"admin\".\"datatypes\" " + me + "dataTypes\"");
        s.execute("CREATE ALIAS ODBCINFO " + me + "odbcinfo\"");
        s.execute("CREATE ALIAS \"admin\".\"sql_table_privileges\" " + me + "tablePrivileges\"");
        s.execute("CREATE ALIAS \"admin\".\"sql_column_privileges\" " + me + "columnPrivileges\"");
        s.execute("CREATE ALIAS \"admin\".\"sqlproc\" " + me + "procedures\"");
        s.execute("CREATE ALIAS \"admin\".\"sqlprocedurecols2x\" " + me + "procedureColumns\"");
        view(s, "systables(owner,tbl,tbltype,tbl_status)",
             "SELECT TABLE_SCHEMA, TABLE_NAME, CASE WHEN TABLE_SCHEMA IN ('INFORMATION_SCHEMA', 'admin') "
             + "THEN 'S' WHEN TABLE_TYPE = 'VIEW' THEN 'V' ELSE 'T' END, 'Y' FROM INFORMATION_SCHEMA.TABLES");
        view(s, "syssynonyms(sowner,sname)",
             "SELECT SYNONYM_SCHEMA, SYNONYM_NAME FROM INFORMATION_SCHEMA.SYNONYMS");
        view(s, "syscolumns(owner,tbl,col,coltype,width,scale,nullflag,dflt_value,id)",
             "SELECT TABLE_SCHEMA, TABLE_NAME, COLUMN_NAME, \"admin\".\"typename\"(DATA_TYPE, DECLARED_DATA_TYPE), "
             + WIDTH + ", " + SCALE + ", CASE IS_NULLABLE WHEN 'YES' THEN 'Y' ELSE 'N' END, "
             + "COLUMN_DEFAULT, ORDINAL_POSITION - 1 FROM INFORMATION_SCHEMA.COLUMNS");
        view(s, "syscalctable(one)", "VALUES (1)");
        view(s, "sysdatatypes(dhtypename,datatype,typeprecision,literalprefix,literalsuffix,createparams,"
                + "nullable,casesensitive,searchable,unsignedattr,odbcmoney,autoincr,localtypename)",
             "SELECT * FROM \"admin\".\"datatypes\"()");
        view(s, "sys_keycol_usage(owner,tblname,colname,colposition,cnstrname)",
             // a foreign key column takes the position of the key column it references
             "SELECT TABLE_SCHEMA, TABLE_NAME, COLUMN_NAME, COALESCE(POSITION_IN_UNIQUE_CONSTRAINT, ORDINAL_POSITION) - 1, "
             + "CONSTRAINT_NAME FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE");
        view(s, "sys_tbl_constrs(owner,tblname,cnstrname,cnstrtype)",
             "SELECT TABLE_SCHEMA, TABLE_NAME, CONSTRAINT_NAME, CASE CONSTRAINT_TYPE WHEN 'PRIMARY KEY' THEN 'P' "
             + "WHEN 'FOREIGN KEY' THEN 'F' WHEN 'UNIQUE' THEN 'U' ELSE 'C' END FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS");
        view(s, "sys_ref_constrs(owner,tblname,cnstrname,refowner,reftblname,refcnstrname)",
             "SELECT f.TABLE_SCHEMA, f.TABLE_NAME, r.CONSTRAINT_NAME, u.TABLE_SCHEMA, u.TABLE_NAME, r.UNIQUE_CONSTRAINT_NAME "
             + "FROM INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS r JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS f "
             + "ON f.CONSTRAINT_SCHEMA = r.CONSTRAINT_SCHEMA AND f.CONSTRAINT_NAME = r.CONSTRAINT_NAME "
             + "JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS u "
             + "ON u.CONSTRAINT_SCHEMA = r.UNIQUE_CONSTRAINT_SCHEMA AND u.CONSTRAINT_NAME = r.UNIQUE_CONSTRAINT_NAME");
        view(s, "sysindexes(tblowner,tbl,idxowner,idxname,idxtype,idxmethod,idxseq,colname,idxorder)",
             "SELECT c.TABLE_SCHEMA, c.TABLE_NAME, c.INDEX_SCHEMA, c.INDEX_NAME, CASE WHEN c.IS_UNIQUE THEN 'U' ELSE 'D' END, "
             + "CASE WHEN i.INDEX_TYPE_NAME LIKE '%HASH%' THEN 'H' ELSE 'B' END, c.ORDINAL_POSITION - 1, c.COLUMN_NAME, "
             + "LEFT(c.ORDERING_SPECIFICATION, 1) FROM INFORMATION_SCHEMA.INDEX_COLUMNS c JOIN INFORMATION_SCHEMA.INDEXES i "
             + "ON i.INDEX_SCHEMA = c.INDEX_SCHEMA AND i.INDEX_NAME = c.INDEX_NAME");
    }

    /** CREATE VIEW "admin"."name"("col", ...) AS query, from name(col,...). */
    private static void view(Statement s, String head, String query) throws SQLException {
        int p = head.indexOf('(');
        String cols = head.substring(p + 1, head.length() - 1).replace(",", "\",\"");
        s.execute("CREATE VIEW \"admin\".\"" + head.substring(0, p) + "\"(\"" + cols + "\") AS " + query);
    }

    private static Object[] type(String name) {
        for (Object[] t : TYPES)
            if (t[0].equals(name) || t[1].equals(name))
                return t;
        return null;
    }

    /** The server's name of an H2 type: the declared one where H2 keeps it (DECIMAL, FLOAT). */
    public static String typeName(String dataType, String declared) {
        Object[] t = type(declared);
        if (t == null)
            t = type(dataType);
        return (t != null) ? (String) t[0] : (dataType == null) ? null : dataType.toLowerCase();
    }

    /**
     * What the metadata SQL asks of a type name: 'datatype' (ODBC type code), 'precision' (of a
     * column of width n), 'scale' (of a column of scale n) or 'radix'.
     */
    public static Integer odbcinfo(String type, Integer n, String what) {
        Object[] t = type(type);
        switch (what.toLowerCase()) {
        case "datatype":
            return (t == null) ? Types.OTHER : (Integer) t[2];
        case "precision":
            return (t == null || (Integer) t[4] == 0) ? n : (Integer) t[3];
        case "scale":
            return (t == null || t[6] == null) ? null : ((Integer) t[6] < 0) ? n : (Integer) t[6];
        case "radix":
            return (t == null) ? null : (Integer) t[5];
        default:
            return null;
        }
    }

    /** The rows of "admin"."sysdatatypes": one per type of TYPES, in that view's column order. */
    public static ResultSet dataTypes() {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("dhtypename", Types.VARCHAR, 32, 0);
        rs.addColumn("datatype", Types.INTEGER, 10, 0);
        rs.addColumn("typeprecision", Types.INTEGER, 10, 0);
        rs.addColumn("literalprefix", Types.VARCHAR, 32, 0);
        rs.addColumn("literalsuffix", Types.VARCHAR, 32, 0);
        rs.addColumn("createparams", Types.VARCHAR, 32, 0);
        rs.addColumn("nullable", Types.SMALLINT, 5, 0);
        rs.addColumn("casesensitive", Types.BOOLEAN, 1, 0);
        rs.addColumn("searchable", Types.SMALLINT, 5, 0);
        rs.addColumn("unsignedattr", Types.BOOLEAN, 1, 0);
        rs.addColumn("odbcmoney", Types.BOOLEAN, 1, 0);
        rs.addColumn("autoincr", Types.BOOLEAN, 1, 0);
        rs.addColumn("localtypename", Types.VARCHAR, 32, 0);
        for (Object[] t : TYPES) {
            String name = (String) t[0];
            boolean sized = (Integer) t[4] == 0;
            boolean text = name.endsWith("char") || name.equals("character") || name.equals("clob");
            boolean bytes = name.endsWith("binary") || name.equals("blob");
            int code = (Integer) t[2];
            String prefix = text ? "'" : bytes ? "X'" : (code >= 9 && code <= 11) ? name.toUpperCase() + " '" : null;
            // numeric and decimal take a precision and a scale, the text and binary types a length
            String params = !sized ? null : (t[5] != null) ? "precision,scale" : "length";
            rs.addRow(name, t[2], t[3], prefix, (prefix == null) ? null : "'", params,
                      DatabaseMetaData.typeNullable, text, text ? DatabaseMetaData.typeSearchable
                      : DatabaseMetaData.typePredBasic, false, false, false, name);
        }
        return rs;
    }

    /** JDBC's getTablePrivileges: H2's grants on the tables that match. */
    public static ResultSet tablePrivileges(Connection conn, String cat, int catLen, String schema, int schemaLen,
                                            String table, int tableLen) throws SQLException {
        return query(conn, "SELECT CAST(NULL AS VARCHAR) TABLE_CAT, TABLE_SCHEMA TABLE_SCHEM, TABLE_NAME, GRANTOR, "
                     + "GRANTEE, PRIVILEGE_TYPE PRIVILEGE, IS_GRANTABLE FROM INFORMATION_SCHEMA.TABLE_PRIVILEGES "
                     + "WHERE TABLE_SCHEMA LIKE ? AND TABLE_NAME LIKE ? ORDER BY 2, 3, 6",
                     part(schema, schemaLen), part(table, tableLen));
    }

    /** JDBC's getColumnPrivileges: H2's grants on the columns that match. */
    public static ResultSet columnPrivileges(Connection conn, String cat, int catLen, String schema, int schemaLen,
                                             String table, int tableLen, String column, int columnLen)
        throws SQLException {
        return query(conn, "SELECT CAST(NULL AS VARCHAR) TABLE_CAT, TABLE_SCHEMA TABLE_SCHEM, TABLE_NAME, COLUMN_NAME, "
                     + "GRANTOR, GRANTEE, PRIVILEGE_TYPE PRIVILEGE, IS_GRANTABLE FROM INFORMATION_SCHEMA.COLUMN_PRIVILEGES "
                     + "WHERE TABLE_SCHEMA LIKE ? AND TABLE_NAME LIKE ? AND COLUMN_NAME LIKE ? ORDER BY 4, 7",
                     part(schema, schemaLen), part(table, tableLen), part(column, columnLen));
    }

    /** JDBC's getProcedures: H2's aliases that match (a function returns a result, a procedure none). */
    public static ResultSet procedures(Connection conn, String cat, int catLen, String schema, int schemaLen,
                                       String name, int nameLen) throws SQLException {
        return query(conn, "SELECT CAST(NULL AS VARCHAR) PROCEDURE_CAT, ROUTINE_SCHEMA PROCEDURE_SCHEM, "
                     + "ROUTINE_NAME PROCEDURE_NAME, CAST(NULL AS INTEGER) NUM_INPUT_PARAMS, "
                     + "CAST(NULL AS INTEGER) NUM_OUTPUT_PARAMS, CAST(NULL AS INTEGER) NUM_RESULT_SETS, REMARKS, "
                     + "CAST(CASE ROUTINE_TYPE WHEN 'FUNCTION' THEN 2 ELSE 1 END AS SMALLINT) PROCEDURE_TYPE "
                     + "FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_SCHEMA LIKE ? AND ROUTINE_NAME LIKE ? "
                     + "AND COALESCE(EXTERNAL_NAME, '') NOT LIKE ? ORDER BY 2, 3",
                     part(schema, schemaLen), part(name, nameLen), OWN_ROUTINES);
    }

    /**
     * The parameters (and the return value of a function) of the aliases that match, under the
     * ODBC 2 labels; the driver renames the first two to JDBC's.
     */
    public static ResultSet procedureColumns(Connection conn, String cat, int catLen, String schema, int schemaLen,
                                             String name, int nameLen, String column, int columnLen)
        throws SQLException {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("PROCEDURE_QUALIFIER", Types.VARCHAR, 128, 0);
        rs.addColumn("PROCEDURE_OWNER", Types.VARCHAR, 128, 0);
        rs.addColumn("PROCEDURE_NAME", Types.VARCHAR, 128, 0);
        rs.addColumn("COLUMN_NAME", Types.VARCHAR, 128, 0);
        rs.addColumn("COLUMN_TYPE", Types.SMALLINT, 5, 0);
        rs.addColumn("DATA_TYPE", Types.INTEGER, 10, 0);
        rs.addColumn("TYPE_NAME", Types.VARCHAR, 32, 0);
        rs.addColumn("PRECISION", Types.INTEGER, 10, 0);
        rs.addColumn("LENGTH", Types.INTEGER, 10, 0);
        rs.addColumn("SCALE", Types.SMALLINT, 5, 0);
        rs.addColumn("RADIX", Types.SMALLINT, 5, 0);
        rs.addColumn("NULLABLE", Types.SMALLINT, 5, 0);
        rs.addColumn("REMARKS", Types.VARCHAR, 128, 0);
        String sized = "DATA_TYPE, DECLARED_DATA_TYPE, " + WIDTH + " W, " + SCALE + " D";
        try (ResultSet r = query(conn, "SELECT r.ROUTINE_SCHEMA S, r.ROUTINE_NAME N, x.* FROM (SELECT SPECIFIC_SCHEMA, "
                                 + "SPECIFIC_NAME, PARAMETER_NAME C, CASE PARAMETER_MODE WHEN 'OUT' THEN 4 WHEN 'INOUT' "
                                 + "THEN 2 ELSE 1 END M, ORDINAL_POSITION P, " + sized + " FROM INFORMATION_SCHEMA.PARAMETERS "
                                 + "UNION ALL SELECT SPECIFIC_SCHEMA, SPECIFIC_NAME, 'RETURN_VALUE', 5, 0, " + sized
                                 + " FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_TYPE = 'FUNCTION') x "
                                 + "JOIN INFORMATION_SCHEMA.ROUTINES r ON r.SPECIFIC_SCHEMA = x.SPECIFIC_SCHEMA "
                                 + "AND r.SPECIFIC_NAME = x.SPECIFIC_NAME WHERE r.ROUTINE_SCHEMA LIKE ? "
                                 + "AND r.ROUTINE_NAME LIKE ? AND x.C LIKE ? AND COALESCE(r.EXTERNAL_NAME, '') NOT LIKE ? "
                                 + "ORDER BY S, N, x.P",
                                 part(schema, schemaLen), part(name, nameLen), part(column, columnLen), OWN_ROUTINES)) {
            while (r.next()) {
                String type = typeName(r.getString("DATA_TYPE"), r.getString("DECLARED_DATA_TYPE"));
                int width = r.getInt("W");
                Integer code = odbcinfo(type, 0, "datatype");
                Object[] t = type(type);
                rs.addRow(null, r.getString("S"), r.getString("N"), r.getString("C"), r.getInt("M"),
                          code == 9 ? Types.DATE : code == 10 ? Types.TIME : code == 11 ? Types.TIMESTAMP : code,
                          type, odbcinfo(type, width, "precision"),
                          (t == null || (Integer) t[4] == 0) ? width : (Integer) t[4],
                          odbcinfo(type, r.getInt("D"), "scale"), odbcinfo(type, 0, "radix"),
                          DatabaseMetaData.procedureNullableUnknown, null);
            }
        }
        return rs;
    }

    /** The first len characters of an argument the metadata SQL gives with its length. */
    private static String part(String s, int len) {
        return (s == null || len < 0 || len >= s.length()) ? s : s.substring(0, len);
    }

    private static ResultSet query(Connection conn, String sql, String... args) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        for (int i = 0; i < args.length; i++)
            ps.setString(i + 1, args[i]);
        return ps.executeQuery();
    }

    // ------------------------------------------------------------ the driver's SQL in H2's terms

    /**
     * The text H2 runs for a statement text: convert('TYPE', x) becomes CAST(x AS TYPE), and a
     * single-quoted label after an expression (a ')', a quoted name, a literal or a number) or
     * after AS becomes a double-quoted one. Nothing else changes.
     */
    static String toH2(String sql) {
        if (sql == null)
            return null;
        StringBuilder out = new StringBuilder(sql.length());
        String prev = "";
        for (int i = 0, n = sql.length(); i < n;) {
            int j = tokenEnd(sql, i);
            String tok = sql.substring(i, j);
            if (Character.isWhitespace(tok.charAt(0)) || tok.startsWith("--") || tok.startsWith("/*")) {
                out.append(tok);
                i = j;
                continue;
            }
            if (tok.charAt(0) == '\'' && !prev.isEmpty() && (prev.endsWith(")") || prev.startsWith("\"")
                || prev.startsWith("'") || Character.isDigit(prev.charAt(0)) || prev.equalsIgnoreCase("AS"))) {
                String label = tok.substring(1, tok.length() - 1).replace("''", "'");
                tok = "\"" + label.replace("\"", "\"\"") + "\"";
            } else if (tok.equalsIgnoreCase("convert")) {
                // convert ( 'TYPE' , expression ): the expression runs to the matching ')'
                int k = skip(sql, j);
                int lit = (k < n && sql.charAt(k) == '(') ? skip(sql, k + 1) : n;
                int litEnd = (lit < n && sql.charAt(lit) == '\'') ? tokenEnd(sql, lit) : n;
                int comma = skip(sql, litEnd);
                if (comma < n && sql.charAt(comma) == ',') {
                    int close = comma + 1;
                    for (int depth = 0; close < n; close = tokenEnd(sql, close)) {
                        char c = sql.charAt(close);
                        if (c == '(')
                            depth++;
                        else if (c == ')' && depth-- == 0)
                            break;
                    }
                    String type = sql.substring(lit + 1, litEnd - 1).replace("''", "'");
                    tok = "CAST(" + toH2(sql.substring(comma + 1, close)) + " AS " + type + ")";
                    j = Math.min(close + 1, n);
                }
            }
            out.append(tok);
            prev = tok;
            i = j;
        }
        return out.toString();
    }

    private static int skip(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i)))
            i++;
        return i;
    }

    /** The end of the token at i: blanks, a comment, a quoted literal or name, a word, a number or one character. */
    private static int tokenEnd(String s, int i) {
        int n = s.length();
        char c = s.charAt(i);
        if (Character.isWhitespace(c))
            return skip(s, i);
        if (c == '-' && s.startsWith("--", i)) {
            int e = s.indexOf('\n', i);
            return (e < 0) ? n : e;
        }
        if (c == '/' && s.startsWith("/*", i)) {
            int e = s.indexOf("*/", i + 2);
            return (e < 0) ? n : e + 2;
        }
        if (c == '\'' || c == '"') {
            int j = s.indexOf(c, i + 1);
            while (j >= 0 && j + 1 < n && s.charAt(j + 1) == c)   // a doubled quote stays inside
                j = s.indexOf(c, j + 2);
            return (j < 0) ? n : j + 1;
        }
        if (Character.isLetterOrDigit(c) || c == '_' || c == '$') {
            int j = i + 1;
            while (j < n && (Character.isLetterOrDigit(s.charAt(j)) || s.charAt(j) == '_' || s.charAt(j) == '$'
                             || (Character.isDigit(c) && s.charAt(j) == '.')))
                j++;
            return j;
        }
        return i + 1;
    }
}
