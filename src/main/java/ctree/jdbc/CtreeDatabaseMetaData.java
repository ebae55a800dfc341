package ctree.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;

/**
 * The CtreeDatabaseMetaData describes the database behind one CtreeConnection. 
 * Every catalog call runs on a new statement of that connection, through the 
 * CtreeStatement method of the same name; the other calls answer from the 
 * connection and from what the driver itself does.
 */
public class CtreeDatabaseMetaData implements DatabaseMetaData, CtreeError {

	/** Longest user name the connection accepts (CtreeConnection refuses longer ones with 26081) */
	private static final int DH_MAX_USERNAME_LEN = 64;

	/** Longest table, column and schema name (as SQLXApi's DH_MAX_DBNAME_LEN) */
	private static final int DH_MAX_NAME_LEN = 64;

	/** Longest statement text SQLStatement accepts */
	private static final int DH_MAX_SQLSTMTLEN = 35000;

	/** Instance to the connection object */
	private CtreeConnection connection;

	/** The driver, which holds the driver's name and version numbers */
	private ctreeDriver driver;

	/**
	 * Create a DatabaseMetaData instance.
	 * @param connection connection instance
	 * @exception SQLException if the driver cannot be reached
	 */
	public CtreeDatabaseMetaData(CtreeConnection connection) throws SQLException {
		this.connection = connection;
		this.driver = findCtreeDriver();
	}

	/**
	 * Return the ctreeDriver registered with DriverManager. 
	 * @return the driver instance
	 * @exception SQLException if no driver can be created
	 */
	private static ctreeDriver findCtreeDriver() throws SQLException {
		Enumeration<Driver> drivers = DriverManager.getDrivers();
		while (drivers.hasMoreElements()) {
			Driver d = drivers.nextElement();
			if (d instanceof ctreeDriver) {
				return (ctreeDriver) d;
			}
		}
		// None is registered (the application deregistered it). The constructor registers the
		// new instance, so it is deregistered again and DriverManager is left as it was.
		ctreeDriver d = new ctreeDriver();
		DriverManager.deregisterDriver(d);
		return d;
	}

	/**
	 * Create the statement a catalog call runs on.
	 * @return a new statement of this connection
	 * @exception SQLException if the connection cannot create one
	 */
	private CtreeStatement createCatalogStatement() throws SQLException {
		return (CtreeStatement) connection.createStatement();
	}

	/**
	 * Return the connection's SQLXApi handle, which holds the identifier cases.
	 * @return the handle
	 * @exception SQLException if the connection is closed
	 */
	private SQLXApi getSQLXApi() throws SQLException {
		if (connection.isClosed()) {
			throw new CtreeSQLException(26002);
		}
		return connection.connectionID;
	}

	/* ---------------------- Catalog calls ---------------------- */

	/**
	 * @see java.sql.DatabaseMetaData#getProcedures
	 */
	public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern)
		throws SQLException {
		return createCatalogStatement().Procedures(catalog, schemaPattern, procedureNamePattern);
	}

	/**
	 * @see java.sql.DatabaseMetaData#getProcedureColumns
	 */
	public ResultSet getProcedureColumns(
		String catalog,
		String schemaPattern,
		String procedureNamePattern,
		String columnNamePattern)
		throws SQLException {
		return createCatalogStatement().ProcedureColumns(
			catalog,
			schemaPattern,
			procedureNamePattern,
			columnNamePattern);
	}

	/**
	 * @see java.sql.DatabaseMetaData#getTables
	 */
	public ResultSet getTables(
		String catalog,
		String schemaPattern,
		String tableNamePattern,
		String[] types)
		throws SQLException {
		return createCatalogStatement().Tables(catalog, schemaPattern, tableNamePattern, types);
	}

	/**
	 * @see java.sql.DatabaseMetaData#getSchemas()
	 */
	public ResultSet getSchemas() throws SQLException {
		return createCatalogStatement().Schemas();
	}

	/**
	 * @see java.sql.DatabaseMetaData#getCatalogs
	 */
	public ResultSet getCatalogs() throws SQLException {
		return createCatalogStatement().Catalogs();
	}

	/**
	 * @see java.sql.DatabaseMetaData#getTableTypes
	 */
	public ResultSet getTableTypes() throws SQLException {
		return createCatalogStatement().TableTypes();
	}

	/**
	 * @see java.sql.DatabaseMetaData#getColumns
	 */
	public ResultSet getColumns(
		String catalog,
		String schemaPattern,
		String tableNamePattern,
		String columnNamePattern)
		throws SQLException {
		return createCatalogStatement().Columns(
			catalog,
			schemaPattern,
			tableNamePattern,
			columnNamePattern);
	}

	/**
	 * @see java.sql.DatabaseMetaData#getColumnPrivileges
	 */
	public ResultSet getColumnPrivileges(
		String catalog,
		String schema,
		String table,
		String columnNamePattern)
		throws SQLException {
		return createCatalogStatement().ColumnPrivileges(catalog, schema, table, columnNamePattern);
	}

	/**
	 * @see java.sql.DatabaseMetaData#getTablePrivileges
	 */
	public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern)
		throws SQLException {
		return createCatalogStatement().TablePrivileges(catalog, schemaPattern, tableNamePattern);
	}

	/**
	 * @see java.sql.DatabaseMetaData#getBestRowIdentifier
	 */
	public ResultSet getBestRowIdentifier(
		String catalog,
		String schema,
		String table,
		int scope,
		boolean nullable)
		throws SQLException {
		return createCatalogStatement().BestRowIdentifier(catalog, schema, table, scope, nullable, this);
	}

	/**
	 * @see java.sql.DatabaseMetaData#getVersionColumns
	 */
	public ResultSet getVersionColumns(String catalog, String schema, String table)
		throws SQLException {
		return createCatalogStatement().VersionColumns(catalog, schema, table);
	}

	/**
	 * @see java.sql.DatabaseMetaData#getPrimaryKeys
	 */
	public ResultSet getPrimaryKeys(String catalog, String schema, String table)
		throws SQLException {
		return createCatalogStatement().PrimaryKeys(catalog, schema, table);
	}

	/**
	 * @see java.sql.DatabaseMetaData#getImportedKeys
	 */
	public ResultSet getImportedKeys(String catalog, String schema, String table)
		throws SQLException {
		return createCatalogStatement().ImportedKeys(catalog, schema, table, this);
	}

	/**
	 * @see java.sql.DatabaseMetaData#getExportedKeys
	 */
	public ResultSet getExportedKeys(String catalog, String schema, String table)
		throws SQLException {
		return createCatalogStatement().ExportedKeys(catalog, schema, table, this);
	}

	/**
	 * @see java.sql.DatabaseMetaData#getCrossReference
	 */
	public ResultSet getCrossReference(
		String parentCatalog,
		String parentSchema,
		String parentTable,
		String foreignCatalog,
		String foreignSchema,
		String foreignTable)
		throws SQLException {
		return createCatalogStatement().CrossReference(
			parentCatalog,
			parentSchema,
			parentTable,
			foreignCatalog,
			foreignSchema,
			foreignTable,
			this);
	}

	/**
	 * @see java.sql.DatabaseMetaData#getTypeInfo
	 */
	public ResultSet getTypeInfo() throws SQLException {
		return createCatalogStatement().TypeInfo();
	}

	/**
	 * @see java.sql.DatabaseMetaData#getIndexInfo
	 */
	public ResultSet getIndexInfo(
		String catalog,
		String schema,
		String table,
		boolean unique,
		boolean approximate)
		throws SQLException {
		return createCatalogStatement().IndexInfo(catalog, schema, table, unique, approximate, this);
	}

	/**
	 * @see java.sql.DatabaseMetaData#getUDTs
	 */
	public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types)
		throws SQLException {
		return createCatalogStatement().UDTs(catalog, schemaPattern, typeNamePattern, types);
	}

	/**
	 * @see java.sql.DatabaseMetaData#getSuperTypes
	 */
	public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern)
		throws SQLException {
		return createCatalogStatement().SuperTypes(catalog, schemaPattern, typeNamePattern);
	}

	/**
	 * @see java.sql.DatabaseMetaData#getSuperTables
	 */
	public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern)
		throws SQLException {
		return createCatalogStatement().SuperTables(catalog, schemaPattern, tableNamePattern);
	}

	/**
	 * @see java.sql.DatabaseMetaData#getAttributes
	 */
	public ResultSet getAttributes(
		String catalog,
		String schemaPattern,
		String typeNamePattern,
		String attributeNamePattern)
		throws SQLException {
		return createCatalogStatement().Attributes(
			catalog,
			schemaPattern,
			typeNamePattern,
			attributeNamePattern);
	}

	/**
	 * The catalog calls below have no statement counterpart and are not supported.
	 * @see java.sql.DatabaseMetaData#getSchemas(String, String)
	 */
	public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
		throw new CtreeSQLException(26065);
	}

	/**
	 * @see java.sql.DatabaseMetaData#getClientInfoProperties
	 */
	public ResultSet getClientInfoProperties() throws SQLException {
		throw new CtreeSQLException(26065);
	}

	/**
	 * @see java.sql.DatabaseMetaData#getFunctions
	 */
	public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern)
		throws SQLException {
		throw new CtreeSQLException(26065);
	}

	/**
	 * @see java.sql.DatabaseMetaData#getFunctionColumns
	 */
	public ResultSet getFunctionColumns(
		String catalog,
		String schemaPattern,
		String functionNamePattern,
		String columnNamePattern)
		throws SQLException {
		throw new CtreeSQLException(26065);
	}

	/**
	 * @see java.sql.DatabaseMetaData#getPseudoColumns
	 */
	public ResultSet getPseudoColumns(
		String catalog,
		String schemaPattern,
		String tableNamePattern,
		String columnNamePattern)
		throws SQLException {
		throw new CtreeSQLException(26065);
	}

	/* ---------------------- Connection, driver and product ---------------------- */

	/**
	 * @see java.sql.DatabaseMetaData#getConnection
	 */
	public Connection getConnection() throws SQLException {
		return connection;
	}

	/**
	 * @see java.sql.DatabaseMetaData#getURL
	 */
	public String getURL() throws SQLException {
		return connection.getURL();
	}

	/**
	 * @see java.sql.DatabaseMetaData#getUserName
	 */
	public String getUserName() throws SQLException {
		return connection.getuserid();
	}

	/**
	 * @see java.sql.DatabaseMetaData#isReadOnly
	 */
	public boolean isReadOnly() throws SQLException {
		return connection.isReadOnly();
	}

	public String getDatabaseProductName() throws SQLException {
		return "ctree";
	}

	/**
	 * The server reports no version of its own, so the product version is the driver's.
	 * @see java.sql.DatabaseMetaData#getDatabaseProductVersion
	 */
	public String getDatabaseProductVersion() throws SQLException {
		return getDriverVersion();
	}

	public int getDatabaseMajorVersion() throws SQLException {
		return driver.getMajorVersion();
	}

	public int getDatabaseMinorVersion() throws SQLException {
		return driver.getMinorVersion();
	}

	/**
	 * The driver's class name, the name it is loaded by.
	 * @see java.sql.DatabaseMetaData#getDriverName
	 */
	public String getDriverName() throws SQLException {
		return driver.getClass().getName();
	}

	/**
	 * "major.minor" of the driver.
	 * @see java.sql.DatabaseMetaData#getDriverVersion
	 */
	public String getDriverVersion() throws SQLException {
		return driver.getMajorVersion() + "." + driver.getMinorVersion();
	}

	public int getDriverMajorVersion() {
		return driver.getMajorVersion();
	}

	public int getDriverMinorVersion() {
		return driver.getMinorVersion();
	}

	/**
	 * The driver implements the JDBC 3.0 API; the calls added later throw 26065.
	 * @see java.sql.DatabaseMetaData#getJDBCMajorVersion
	 */
	public int getJDBCMajorVersion() throws SQLException {
		return 3;
	}

	public int getJDBCMinorVersion() throws SQLException {
		return 0;
	}

	/**
	 * The driver's own SQLStates (CtreeSQLException's table) are X/Open CLI ones (S1009, IM001,
	 * 08S01...).
	 * @see java.sql.DatabaseMetaData#getSQLStateType
	 */
	public int getSQLStateType() throws SQLException {
		return sqlStateXOpen;
	}

	public boolean usesLocalFiles() throws SQLException {
		return false;
	}

	public boolean usesLocalFilePerTable() throws SQLException {
		return false;
	}

	public boolean allProceduresAreCallable() throws SQLException {
		return true;
	}

	public boolean allTablesAreSelectable() throws SQLException {
		return true;
	}

	/* ---------------------- Identifiers ---------------------- */

	/**
	 * The identifier cases are the ones the server gave the connection when it attached
	 * (SQLXApi.getIDCase).
	 * @see java.sql.DatabaseMetaData#supportsMixedCaseIdentifiers
	 */
	public boolean supportsMixedCaseIdentifiers() throws SQLException {
		return "IC_SENSITIVE".equals(getSQLXApi().identifier_case);
	}

	public boolean storesUpperCaseIdentifiers() throws SQLException {
		return "IC_UPPER".equals(getSQLXApi().identifier_case);
	}

	public boolean storesLowerCaseIdentifiers() throws SQLException {
		return "IC_LOWER".equals(getSQLXApi().identifier_case);
	}

	public boolean storesMixedCaseIdentifiers() throws SQLException {
		return "IC_MIXED".equals(getSQLXApi().identifier_case);
	}

	public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
		return "IC_SENSITIVE".equals(getSQLXApi().quoted_identifier_case);
	}

	public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
		return "IC_UPPER".equals(getSQLXApi().quoted_identifier_case);
	}

	public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
		return "IC_LOWER".equals(getSQLXApi().quoted_identifier_case);
	}

	public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
		return "IC_MIXED".equals(getSQLXApi().quoted_identifier_case);
	}

	public String getIdentifierQuoteString() throws SQLException {
		return "\"";
	}

	public String getSearchStringEscape() throws SQLException {
		return "\\";
	}

	public String getExtraNameCharacters() throws SQLException {
		return "";
	}

	public String getSchemaTerm() throws SQLException {
		return "owner";
	}

	public String getProcedureTerm() throws SQLException {
		return "procedure";
	}

	/**
	 * The database has no catalogs.
	 * @see java.sql.DatabaseMetaData#getCatalogTerm
	 */
	public String getCatalogTerm() throws SQLException {
		return "";
	}

	public String getCatalogSeparator() throws SQLException {
		return "";
	}

	public boolean isCatalogAtStart() throws SQLException {
		return false;
	}

	/* ---------------------- Keywords and functions ---------------------- */

	/**
	 * The lists name what the driver's own catalog SQL (SQLXApi) uses.
	 * @see java.sql.DatabaseMetaData#getSQLKeywords
	 */
	public String getSQLKeywords() throws SQLException {
		return "rowid,synonym";
	}

	public String getNumericFunctions() throws SQLException {
		return "";
	}

	public String getStringFunctions() throws SQLException {
		return "rtrim";
	}

	public String getSystemFunctions() throws SQLException {
		return "convert,decode";
	}

	public String getTimeDateFunctions() throws SQLException {
		return "";
	}

	/* ---------------------- Nulls ---------------------- */

	public boolean nullsAreSortedHigh() throws SQLException {
		return true;
	}

	public boolean nullsAreSortedLow() throws SQLException {
		return false;
	}

	public boolean nullsAreSortedAtStart() throws SQLException {
		return false;
	}

	public boolean nullsAreSortedAtEnd() throws SQLException {
		return false;
	}

	public boolean nullPlusNonNullIsNull() throws SQLException {
		return true;
	}

	/* ---------------------- SQL features ---------------------- */

	public boolean supportsAlterTableWithAddColumn() throws SQLException {
		return false;
	}

	public boolean supportsAlterTableWithDropColumn() throws SQLException {
		return false;
	}

	public boolean supportsColumnAliasing() throws SQLException {
		return true;
	}

	public boolean supportsConvert() throws SQLException {
		return true;
	}

	/**
	 * As SQL-92's CAST: between numeric types, and between a character type and a numeric,
	 * character or datetime type.
	 * @see java.sql.DatabaseMetaData#supportsConvert(int, int)
	 */
	public boolean supportsConvert(int fromType, int toType) throws SQLException {
		if (isNumericType(fromType) && isNumericType(toType)) {
			return true;
		}
		if (isCharacterType(fromType) && isCastableType(toType)) {
			return true;
		}
		if (isCastableType(fromType) && isCharacterType(toType)) {
			return true;
		}
		return false;
	}

	private static boolean isNumericType(int type) {
		switch (type) {
		case Types.BIT :
		case Types.TINYINT :
		case Types.SMALLINT :
		case Types.INTEGER :
		case Types.BIGINT :
		case Types.REAL :
		case Types.FLOAT :
		case Types.DOUBLE :
		case Types.NUMERIC :
		case Types.DECIMAL :
			return true;
		default :
			return false;
		}
	}

	private static boolean isCharacterType(int type) {
		return type == Types.CHAR || type == Types.VARCHAR;
	}

	private static boolean isCastableType(int type) {
		return isNumericType(type)
			|| isCharacterType(type)
			|| type == Types.DATE
			|| type == Types.TIME
			|| type == Types.TIMESTAMP;
	}

	public boolean supportsTableCorrelationNames() throws SQLException {
		return true;
	}

	public boolean supportsDifferentTableCorrelationNames() throws SQLException {
		return false;
	}

	public boolean supportsExpressionsInOrderBy() throws SQLException {
		return true;
	}

	public boolean supportsOrderByUnrelated() throws SQLException {
		return true;
	}

	public boolean supportsGroupBy() throws SQLException {
		return true;
	}

	public boolean supportsGroupByUnrelated() throws SQLException {
		return false;
	}

	public boolean supportsGroupByBeyondSelect() throws SQLException {
		return false;
	}

	public boolean supportsLikeEscapeClause() throws SQLException {
		return true;
	}

	public boolean supportsNonNullableColumns() throws SQLException {
		return true;
	}

	public boolean supportsMinimumSQLGrammar() throws SQLException {
		return true;
	}

	public boolean supportsCoreSQLGrammar() throws SQLException {
		return true;
	}

	public boolean supportsExtendedSQLGrammar() throws SQLException {
		return false;
	}

	public boolean supportsANSI92EntryLevelSQL() throws SQLException {
		return true;
	}

	public boolean supportsANSI92IntermediateSQL() throws SQLException {
		return false;
	}

	public boolean supportsANSI92FullSQL() throws SQLException {
		return false;
	}

	public boolean supportsIntegrityEnhancementFacility() throws SQLException {
		return true;
	}

	public boolean supportsOuterJoins() throws SQLException {
		return true;
	}

	public boolean supportsFullOuterJoins() throws SQLException {
		return false;
	}

	/**
	 * True because supportsOuterJoins is: limited support is the lesser of the two.
	 * @see java.sql.DatabaseMetaData#supportsLimitedOuterJoins
	 */
	public boolean supportsLimitedOuterJoins() throws SQLException {
		return true;
	}

	public boolean supportsSchemasInDataManipulation() throws SQLException {
		return true;
	}

	public boolean supportsSchemasInProcedureCalls() throws SQLException {
		return true;
	}

	public boolean supportsSchemasInTableDefinitions() throws SQLException {
		return true;
	}

	public boolean supportsSchemasInIndexDefinitions() throws SQLException {
		return true;
	}

	public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
		return true;
	}

	public boolean supportsCatalogsInDataManipulation() throws SQLException {
		return false;
	}

	public boolean supportsCatalogsInProcedureCalls() throws SQLException {
		return false;
	}

	public boolean supportsCatalogsInTableDefinitions() throws SQLException {
		return false;
	}

	public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
		return false;
	}

	public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
		return false;
	}

	public boolean supportsPositionedDelete() throws SQLException {
		return false;
	}

	public boolean supportsPositionedUpdate() throws SQLException {
		return false;
	}

	/**
	 * SQLXApi fetches SELECT FOR UPDATE results one row at a time.
	 * @see java.sql.DatabaseMetaData#supportsSelectForUpdate
	 */
	public boolean supportsSelectForUpdate() throws SQLException {
		return true;
	}

	public boolean supportsStoredProcedures() throws SQLException {
		return true;
	}

	public boolean supportsSubqueriesInComparisons() throws SQLException {
		return true;
	}

	public boolean supportsSubqueriesInExists() throws SQLException {
		return true;
	}

	public boolean supportsSubqueriesInIns() throws SQLException {
		return true;
	}

	public boolean supportsSubqueriesInQuantifieds() throws SQLException {
		return true;
	}

	public boolean supportsCorrelatedSubqueries() throws SQLException {
		return true;
	}

	public boolean supportsUnion() throws SQLException {
		return true;
	}

	public boolean supportsUnionAll() throws SQLException {
		return true;
	}

	/* ---------------------- Statements and results ---------------------- */

	/**
	 * Commit and rollback reset every open cursor of the connection (SQLXApi.Commit/Rollback)
	 * but keep the statements, which can run again.
	 * @see java.sql.DatabaseMetaData#supportsOpenCursorsAcrossCommit
	 */
	public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
		return false;
	}

	public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
		return false;
	}

	public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
		return true;
	}

	public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
		return true;
	}

	public boolean supportsMultipleResultSets() throws SQLException {
		return false;
	}

	public boolean supportsMultipleOpenResults() throws SQLException {
		return false;
	}

	public boolean supportsBatchUpdates() throws SQLException {
		return true;
	}

	public boolean supportsGetGeneratedKeys() throws SQLException {
		return false;
	}

	/**
	 * CtreeCallableStatement refuses parameters by name.
	 * @see java.sql.DatabaseMetaData#supportsNamedParameters
	 */
	public boolean supportsNamedParameters() throws SQLException {
		return false;
	}

	public boolean supportsStatementPooling() throws SQLException {
		return false;
	}

	public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
		return false;
	}

	public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
		return false;
	}

	public boolean generatedKeyAlwaysReturned() throws SQLException {
		return false;
	}

	/**
	 * Result sets are forward only and read only, whatever the statement asked for.
	 * @see java.sql.DatabaseMetaData#supportsResultSetType
	 */
	public boolean supportsResultSetType(int type) throws SQLException {
		return type == ResultSet.TYPE_FORWARD_ONLY;
	}

	public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
		return type == ResultSet.TYPE_FORWARD_ONLY && concurrency == ResultSet.CONCUR_READ_ONLY;
	}

	public boolean ownUpdatesAreVisible(int type) throws SQLException {
		return false;
	}

	public boolean ownDeletesAreVisible(int type) throws SQLException {
		return false;
	}

	public boolean ownInsertsAreVisible(int type) throws SQLException {
		return false;
	}

	public boolean othersUpdatesAreVisible(int type) throws SQLException {
		return false;
	}

	public boolean othersDeletesAreVisible(int type) throws SQLException {
		return false;
	}

	public boolean othersInsertsAreVisible(int type) throws SQLException {
		return false;
	}

	public boolean updatesAreDetected(int type) throws SQLException {
		return false;
	}

	public boolean deletesAreDetected(int type) throws SQLException {
		return false;
	}

	public boolean insertsAreDetected(int type) throws SQLException {
		return false;
	}

	/**
	 * CtreeConnection accepts only CLOSE_CURSORS_AT_COMMIT.
	 * @see java.sql.DatabaseMetaData#supportsResultSetHoldability
	 */
	public boolean supportsResultSetHoldability(int holdability) throws SQLException {
		return holdability == ResultSet.CLOSE_CURSORS_AT_COMMIT;
	}

	public int getResultSetHoldability() throws SQLException {
		return connection.getHoldability();
	}

	public boolean locatorsUpdateCopy() throws SQLException {
		return false;
	}

	public RowIdLifetime getRowIdLifetime() throws SQLException {
		return RowIdLifetime.ROWID_UNSUPPORTED;
	}

	/* ---------------------- Transactions ---------------------- */

	public boolean supportsTransactions() throws SQLException {
		return true;
	}

	/**
	 * Every connection starts at DHXN_READ_COMMITTED (SQLXApi's initial isolation level). The
	 * connection's current level, which setTransactionIsolation may have changed, is not asked.
	 * @see java.sql.DatabaseMetaData#getDefaultTransactionIsolation
	 */
	public int getDefaultTransactionIsolation() throws SQLException {
		return Connection.TRANSACTION_READ_COMMITTED;
	}

	/**
	 * The levels CtreeConnection.setTransactionIsolation maps; any other fails there with 26055.
	 * @see java.sql.DatabaseMetaData#supportsTransactionIsolationLevel
	 */
	public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
		switch (level) {
		case Connection.TRANSACTION_READ_UNCOMMITTED :
		case Connection.TRANSACTION_READ_COMMITTED :
		case Connection.TRANSACTION_REPEATABLE_READ :
		case Connection.TRANSACTION_SERIALIZABLE :
			return true;
		default :
			return false;
		}
	}

	/**
	 * Each connection has its own transaction handle, so transactions of several connections
	 * can be open at once.
	 * @see java.sql.DatabaseMetaData#supportsMultipleTransactions
	 */
	public boolean supportsMultipleTransactions() throws SQLException {
		return true;
	}

	public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
		return true;
	}

	public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
		return false;
	}

	public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
		return false;
	}

	public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
		return false;
	}

	/**
	 * CtreeConnection refuses every savepoint call with 26065.
	 * @see java.sql.DatabaseMetaData#supportsSavepoints
	 */
	public boolean supportsSavepoints() throws SQLException {
		return false;
	}

	/* ---------------------- Limits (0: no known limit) ---------------------- */

	public int getMaxBinaryLiteralLength() throws SQLException {
		return 0;
	}

	public int getMaxCharLiteralLength() throws SQLException {
		return 0;
	}

	public int getMaxColumnNameLength() throws SQLException {
		return DH_MAX_NAME_LEN;
	}

	public int getMaxColumnsInGroupBy() throws SQLException {
		return 0;
	}

	public int getMaxColumnsInIndex() throws SQLException {
		return 0;
	}

	public int getMaxColumnsInOrderBy() throws SQLException {
		return 0;
	}

	public int getMaxColumnsInSelect() throws SQLException {
		return 0;
	}

	public int getMaxColumnsInTable() throws SQLException {
		return 0;
	}

	public int getMaxConnections() throws SQLException {
		return 0;
	}

	public int getMaxCursorNameLength() throws SQLException {
		return 0;
	}

	public int getMaxIndexLength() throws SQLException {
		return 0;
	}

	public int getMaxSchemaNameLength() throws SQLException {
		return DH_MAX_NAME_LEN;
	}

	public int getMaxProcedureNameLength() throws SQLException {
		return 0;
	}

	public int getMaxCatalogNameLength() throws SQLException {
		return 0;
	}

	public int getMaxRowSize() throws SQLException {
		return 0;
	}

	public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
		return false;
	}

	/**
	 * SQLStatement refuses longer statement texts.
	 * @see java.sql.DatabaseMetaData#getMaxStatementLength
	 */
	public int getMaxStatementLength() throws SQLException {
		return DH_MAX_SQLSTMTLEN;
	}

	public int getMaxStatements() throws SQLException {
		return 0;
	}

	public int getMaxTableNameLength() throws SQLException {
		return DH_MAX_NAME_LEN;
	}

	public int getMaxTablesInSelect() throws SQLException {
		return 0;
	}

	public int getMaxUserNameLength() throws SQLException {
		return DH_MAX_USERNAME_LEN;
	}

	/* ---------------------- Wrapper ---------------------- */

	/**
	 * @see java.sql.Wrapper#unwrap
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface.isInstance(this)) {
			return iface.cast(this);
		}
		throw new CtreeSQLException(26055);
	}

	/**
	 * @see java.sql.Wrapper#isWrapperFor
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface.isInstance(this);
	}
}
