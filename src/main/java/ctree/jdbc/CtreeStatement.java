package ctree.jdbc;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Vector;

/**
 * The CtreeStatement defines functions as defined in the Java SQL interface.  
 * It is used for general-purpose access to Ctree databases.
 */
public class CtreeStatement extends CtreeJDBCObject
	implements Statement, CtreeError {
	// constant for called function
	static int EXEC_UPDT = 0x0;
	/**
	 * These modes are passed to executeDirect to say which kind of execution was requested.
	 */
	static int EXEC_QUERY = 0x1;
	static int EXEC = 0x2;
	static int EXEC_BATCH = 0x3;

	private static final PrintStream o = System.out;

	/** Instance to the connection object */
	private CtreeConnection connection;

	/** Instance to the resultset object */
	private CtreeResultSet resultset;

	/** Number of update counts generated for this statement */
	private int updatecount;

	/** SQL warnings for this statement */
	private SQLWarning warnings;

	/** StatementUid associated with this statement */
	private StatementUid statementID;

	/** SQL statement string */
	private String statement;

	/** Maximum number of rows that can be returned by executing this statement */
	private int maxrows;

	/** Maximum size that can be returned by execution of this statement */
	private int maxFieldSize;

	/** Cursor name associated with the statement */
	protected String cursorName;

	/** Indicates that this statement is closed */
	private boolean isClosed;

	/** Set by closeOnCompletion */
	private boolean closeOnCompletion = false;

	private CtreeCA m_sqlca; // SQL Communication Area to hold error info.

	/**
	 * No range check is made on this value. It is passed unchanged to every executeDirect and
	 * executeDirectBatch call, and 0 is the default.
	 */
	protected int timeout; // time, in seconds, to wait for the SQL statement to execute.

	/** List of SQL statements for executing batch SQL statements */
	Vector batchSQLStmts = null;

	/**
	 * Create Statement instance.
	 * @param con connection instance
	 * @exception SQLException if can not generate a statement
	 */
	protected CtreeStatement(CtreeConnection con) throws SQLException {
		super();
		setConnection(con);
		resultset = null;
		// -1 means no update count is available.
		updatecount = -1;
		statementID = null;
		statement = null;
		maxrows = 0;
		// The default is assigned directly, so the 2000 cap in setMaxFieldSize does not apply to
		// it. Once that setter has run, the value stays at or below 2000.
		maxFieldSize = 32752;
		warnings = null;
		isClosed = false;
		m_sqlca = new CtreeCA();
		timeout = 0;
		if (traceOn()) {
			trace("@CtreeStatement ()");
		}
	}

	/**
	 * Set the connection.
	 * @param connection database connection instance
	 */
	protected void setConnection(CtreeConnection connection) {
		this.connection = connection;
	}

	/**
	 * Get this object's connection.
	 * @return database connection instance
	 */
	protected CtreeConnection CtreeGetConnection() {
		return connection;
	}

	/**
	 * set the new resultset.
	 * close the existing resultset first
	 * @param resultset result set instance
	 * @exception SQLException if cannot set resultset
	 */
	protected void setResultSet(CtreeResultSet resultset) throws SQLException {
		// The previous result set is closed before it is replaced, so a statement holds at most
		// one open result set. Passing null only closes the current one.
		if (this.resultset != null) {
			this.resultset.close();
		}

		this.resultset = resultset;
	}

	/**
	 * Return the current resultset.
	 * @return resultset result set instance
	 */
	protected CtreeResultSet getCurrentResultSet() {
		return resultset;
	}

	/**
	 * Set the updatecount.
	 * @param updatecount update count
	 * @exception SQLException if cannont reset the count.
	 */
	protected void setUpdateCount(int updatecount) throws SQLException {
		this.updatecount = updatecount;
	}

	/**
	 * Return the statement ID.
	 * @return statementID statement Uid
	 */
	protected StatementUid getStatementID() {
		return statementID;
	}

	/**
	 * Set the new statementID and statement.  Free the existing statement
	 * first
	 * @param statementID statement Uid
	 * @param statement sql statement string
	 * @exception SQLException if can not be set
	 */
	protected void setStatementID(StatementUid statementID, String statement)
		throws SQLException {
		// The previous server statement is freed before the new id is stored, so each statement
		// object holds at most one id. The new id is then pushed into the current result set,
		// which is why every caller installs the result set before calling this.
		if (this.statementID != null) {
			CtreeGetConnection().freeStatement(this.statementID);
		}

		this.statementID = statementID;
		this.statement = statement;

		if (resultset != null) {
			resultset.setStatementID(statementID);
		}
	}

	/**
	 * Return the statement
	 * @return statement the sql statement in String
	 */
	protected String getStatement() {
		return statement;
	}

	/**
	 * This method is called by the garbage collector on an object when garbage
	 * collection determines that there are no more references to the object. 
	 */
	protected void finalize() {

		try {
			if (traceOn()) {
				trace("@CtreeStatement.finalize (statementId = " + getStatementID() + ", statement = " + getStatement() + ")");
			}
			// Failures during close are swallowed, since finalization has no caller to report them
			// to.
			close();
		} catch (Exception e) {
		}
	}

	/**
	 * Checks if this statement and the underlying connection are open
	 * @exception SQLException if connection isnot open
	 */
	protected void checkConnection() throws SQLException {

		// The missing connection is checked before the closed flag, so a statement without a
		// connection reports 26002 even after close.
		if (connection == null) {
			throw new CtreeSQLException(26002);
		} else if (isClosed) {
			throw new CtreeSQLException("Statement already closed", 26063);
		}
	}

	/** 
	 * @see java.sql.DatabaseMetaData#getTables
	 * @return ResultSet the result set object
	 * @exception SQLException if an error occurred
	 */
	public ResultSet Tables(
		String catalog,
		String schemaPattern,
		String tableNamePattern,
		String types[])
		throws SQLException {
		checkConnection();

		// The result set is created first because its output descriptor area is handed to the
		// connection call to be filled. The schema pattern is applied before the set is installed
		// and returned.
		CtreeResultSet tempSet = createCtreeResultSet();

		tempSet.setSchemaValue(schemaPattern);

		setResultSet(tempSet);

		setStatementID(
			CtreeGetConnection().Tables(
				catalog,
				schemaPattern,
				tableNamePattern,
				types,
				getCurrentResultSet().getOutputDA(),
				m_sqlca),
			"Tables()");

		// Without a result set, 26033 is thrown. The installed set and the new statement id stay
		// in place until the next execution or close releases them.
		if (!CtreeGetConnection().hasResultSet(getStatementID())) {
			throw new CtreeSQLException(26033);
		}

		return resultset;
	}

	/** 
	* @see java.sql.DatabaseMetaData#getColumns
	* @return ResultSet the result set object
	* @exception SQLException if an error occurred
	*/
	public ResultSet Columns(
		String catalog,
		String schemaPattern,
		String tableNamePattern,
		String columnNamePattern)
		throws SQLException {
		checkConnection();

		CtreeResultSet tempSet = createCtreeResultSet();

		tempSet.setSchemaValue(schemaPattern);

		setResultSet(tempSet);

		setStatementID(
			CtreeGetConnection().Columns(
				catalog,
				schemaPattern,
				tableNamePattern,
				columnNamePattern,
				getCurrentResultSet().getOutputDA(),
				m_sqlca),
			"Columns()");

		if (!CtreeGetConnection().hasResultSet(getStatementID())) {
			throw new CtreeSQLException(26033);
		}

		return resultset;
	}

	/** 
	* @see java.sql.DatabaseMetaData#getTypeInfo
	* @return ResultSet the result set object
	* @exception SQLException if an error occurred
	*/
	public ResultSet TypeInfo() throws SQLException {
		checkConnection();

		setResultSet(createCtreeResultSet());

		setStatementID(
			CtreeGetConnection().TypeInfo(getCurrentResultSet().getOutputDA(), m_sqlca),
			"TypeInfo()");

		if (!CtreeGetConnection().hasResultSet(getStatementID())) {
			throw new CtreeSQLException(26033);
		}

		return resultset;
	}

	/** 
	* @see java.sql.DatabaseMetaData#getSchemas
	* @return ResultSet the result set object
	* @exception SQLException if an error occurred
	*/
	public ResultSet Schemas() throws SQLException {
		checkConnection();

		setResultSet(createCtreeResultSet());

		setStatementID(
			CtreeGetConnection().Schemas(getCurrentResultSet().getOutputDA(), m_sqlca),
			"Schemas()");

		if (!CtreeGetConnection().hasResultSet(getStatementID())) {
			throw new CtreeSQLException(26033);
		}

		return resultset;
	}

	/** 
	* @see java.sql.DatabaseMetaData#getCatalogs
	* @return ResultSet the result set object
	* @exception SQLException if an error occurred
	*/
	public ResultSet Catalogs() throws SQLException {
		checkConnection();

		setResultSet(createCtreeResultSet());

		setStatementID(
			CtreeGetConnection().Catalogs(getCurrentResultSet().getOutputDA(), m_sqlca),
			"Catalogs()");

		if (!CtreeGetConnection().hasResultSet(getStatementID())) {
			throw new CtreeSQLException(26033);
		}

		return resultset;
	}

	/** 
	* @see java.sql.DatabaseMetaData#getProcedures
	* @return ResultSet the result set object
	* @exception SQLException if an error occurred
	*/
	public ResultSet Procedures(
		String catalog,
		String schemaPattern,
		String procedureNamePattern)
		throws SQLException {
		checkConnection();

		CtreeResultSet tempSet = createCtreeResultSet();

		tempSet.setSchemaValue(schemaPattern);

		setResultSet(tempSet);
		setStatementID(
			CtreeGetConnection().Procedures(
				catalog,
				schemaPattern,
				procedureNamePattern,
				getCurrentResultSet().getOutputDA(),
				m_sqlca),
			"Procedures()");

		if (!CtreeGetConnection().hasResultSet(getStatementID())) {
			throw new CtreeSQLException(26033);
		}

		return resultset;
	}

	/** 
	* @see java.sql.DatabaseMetaData#getProcedureColumns
	* @return ResultSet the result set object
	* @exception SQLException if an error occurred
	*/
	public ResultSet ProcedureColumns(
		String catalog,
		String schemaPattern,
		String procedureNamePattern,
		String columnNamePattern)
		throws SQLException {
		checkConnection();

		CtreeResultSet tempSet = createCtreeResultSet();

		tempSet.setSchemaValue(schemaPattern);

		setResultSet(tempSet);

		setStatementID(
			CtreeGetConnection().ProcedureColumns(
				catalog,
				schemaPattern,
				procedureNamePattern,
				columnNamePattern,
				getCurrentResultSet().getOutputDA(),
				m_sqlca),
			"ProcedureColumns()");

		// give the first two columns their JDBC names
		getCurrentResultSet().getOutputDA().setVarName(0, "PROCEDURE_CAT");
		// The renaming runs after the connection call has filled the output descriptor area, and
		// it overrides the names that call gave columns 0 and 1.
		getCurrentResultSet().getOutputDA().setVarName(1, "PROCEDURE_SCHEM");

		if (!CtreeGetConnection().hasResultSet(getStatementID())) {
			throw new CtreeSQLException(26033);
		}

		return resultset;
	}

	/** 
	* @see java.sql.DatabaseMetaData#getTableTypes
	* @return ResultSet the result set object
	* @exception SQLException if an error occurred
	*/
	public ResultSet TableTypes() throws SQLException {
		checkConnection();

		setResultSet(createCtreeResultSet());

		setStatementID(
			CtreeGetConnection().TableTypes(getCurrentResultSet().getOutputDA(), m_sqlca),
			"TableTypes()");

		if (!CtreeGetConnection().hasResultSet(getStatementID())) {
			throw new CtreeSQLException(26033);
		}

		return resultset;
	}

	/** 
	* @see java.sql.DatabaseMetaData#getColumnPrivileges
	* @return ResultSet the result set object
	* @exception SQLException if an error occurred
	*/
	public ResultSet ColumnPrivileges(
		String catalog,
		String schema,
		String table,
		String columnNamePattern)
		throws SQLException {
		checkConnection();

		CtreeResultSet tempSet = createCtreeResultSet();

		tempSet.setSchemaValue(schema);

		setResultSet(tempSet);

		setStatementID(
			CtreeGetConnection().ColumnPrivileges(
				catalog,
				schema,
				table,
				columnNamePattern,
				getCurrentResultSet().getOutputDA(),
				m_sqlca),
			"ColumnPrivileges()");

		if (!CtreeGetConnection().hasResultSet(getStatementID())) {
			throw new CtreeSQLException(26033);
		}

		return resultset;
	}

	/** 
	* @see java.sql.DatabaseMetaData#getBestRowIdentifier
	* @return ResultSet the result set object
	* @exception SQLException if an error occurred
	*/
	public ResultSet BestRowIdentifier(
		String catalog,
		String schema,
		String table,
		int scope,
		boolean nullable,
		CtreeDatabaseMetaData meta)
		throws SQLException {
		checkConnection();

		CtreeResultSet tempSet = createCtreeResultSet();

		tempSet.setSchemaValue(schema);

		setResultSet(tempSet);
		setStatementID(
			CtreeGetConnection().BestRowIdentifier(
				catalog,
				schema,
				table,
				scope,
				nullable,
				meta,
				getCurrentResultSet().getOutputDA(),
				m_sqlca),
			"BestRowIdentifier()");

		if (!CtreeGetConnection().hasResultSet(getStatementID())) {
			throw new CtreeSQLException(26033);
		}

		return resultset;
	}

	/** 
	* @see java.sql.DatabaseMetaData#getVersionColumns
	* @return ResultSet the result set object
	* @exception SQLException if an error occurred
	*/
	public ResultSet VersionColumns(String catalog, String schema, String table)
		throws SQLException {
		checkConnection();

		CtreeResultSet tempSet = createCtreeResultSet();

		tempSet.setSchemaValue(schema);

		setResultSet(tempSet);

		setStatementID(
			CtreeGetConnection().VersionColumns(
				catalog,
				schema,
				table,
				getCurrentResultSet().getOutputDA(),
				m_sqlca),
			"VersionColumns()");

		if (!CtreeGetConnection().hasResultSet(getStatementID())) {
			throw new CtreeSQLException(26033);
		}

		return resultset;
	}

	/** 
	* @see java.sql.DatabaseMetaData#getPrimaryKeys
	* @return ResultSet the result set object
	* @exception SQLException if an error occurred
	*/
	public ResultSet PrimaryKeys(String catalog, String schema, String table)
		throws SQLException {
		checkConnection();

		CtreeResultSet tempSet = createCtreeResultSet();

		tempSet.setSchemaValue(schema);

		setResultSet(tempSet);
		setStatementID(
			CtreeGetConnection().PrimaryKeys(
				catalog,
				schema,
				table,
				getCurrentResultSet().getOutputDA(),
				m_sqlca),
			"PrimaryKeys()");

		if (!CtreeGetConnection().hasResultSet(getStatementID())) {
			throw new CtreeSQLException(26033);
		}

		return resultset;
	}

	/** 
	* @see java.sql.DatabaseMetaData#getImportedKeys
	* @return ResultSet the result set object
	* @exception SQLException if an error occurred
	*/
	public ResultSet ImportedKeys(
		String catalog,
		String schema,
		String table,
		CtreeDatabaseMetaData meta)
		throws SQLException {
		checkConnection();

		CtreeResultSet tempSet = createCtreeResultSet();

		tempSet.setSchemaValue(schema);

		setResultSet(tempSet);

		setStatementID(
			CtreeGetConnection().ImportedKeys(
				catalog,
				schema,
				table,
				meta,
				getCurrentResultSet().getOutputDA(),
				m_sqlca),
			"ImportedKeys()");

		if (!CtreeGetConnection().hasResultSet(getStatementID())) {
			throw new CtreeSQLException(26033);
		}

		return resultset;
	}

	/** 
	* @see java.sql.DatabaseMetaData#getExportedKeys
	* @return ResultSet the result set object
	* @exception SQLException if an error occurred
	*/
	public ResultSet ExportedKeys(
		String catalog,
		String schema,
		String table,
		CtreeDatabaseMetaData meta)
		throws SQLException {
		checkConnection();

		CtreeResultSet tempSet = createCtreeResultSet();

		tempSet.setSchemaValue(schema);

		setResultSet(tempSet);

		setStatementID(
			CtreeGetConnection().ExportedKeys(
				catalog,
				schema,
				table,
				meta,
				getCurrentResultSet().getOutputDA(),
				m_sqlca),
			"ExportedKeys()");

		if (!CtreeGetConnection().hasResultSet(getStatementID())) {
			throw new CtreeSQLException(26033);
		}

		return resultset;
	}

	/** 
	* @see java.sql.DatabaseMetaData#getIndexInfo
	* @return ResultSet the result set object
	* @exception SQLException if an error occurred
	*/
	public ResultSet IndexInfo(
		String catalog,
		String schema,
		String table,
		boolean unique,
		boolean approximate,
		CtreeDatabaseMetaData meta)
		throws SQLException {
		checkConnection();

		CtreeResultSet tempSet = createCtreeResultSet();

		tempSet.setSchemaValue(schema);

		setResultSet(tempSet);
		setStatementID(
			CtreeGetConnection().IndexInfo(
				catalog,
				schema,
				table,
				unique,
				approximate,
				meta,
				getCurrentResultSet().getOutputDA(),
				m_sqlca),
			"IndexInfo()");

		if (!CtreeGetConnection().hasResultSet(getStatementID())) {
			throw new CtreeSQLException(26033);
		}

		return resultset;
	}

	/** 
	* @see java.sql.DatabaseMetaData#getCrossReference
	* @return ResultSet the result set object
	* @exception SQLException if an error occurred
	*/
	public ResultSet CrossReference(
		String parentCatalog,
		String parentSchema,
		String parentTable,
		String foreignCatalog,
		String foreignSchema,
		String foreignTable,
		CtreeDatabaseMetaData meta)
		throws SQLException {
		checkConnection();

		CtreeResultSet tempSet = createCtreeResultSet();

		// Both schema patterns are kept, because a cross-reference spans a parent table and a
		// foreign table.
		tempSet.setSchemaValue(parentSchema, foreignSchema);

		setResultSet(tempSet);

		setStatementID(
			CtreeGetConnection().CrossReference(
				parentCatalog,
				parentSchema,
				parentTable,
				foreignCatalog,
				foreignSchema,
				foreignTable,
				meta,
				getCurrentResultSet().getOutputDA(),
				m_sqlca),
			"CrossReference()");

		if (!CtreeGetConnection().hasResultSet(getStatementID())) {
			throw new CtreeSQLException(26033);
		}

		return resultset;

	}

	/** 
	* @see java.sql.DatabaseMetaData#getTablePrivileges
	* @return ResultSet the result set object
	* @exception SQLException if an error occurred
	*/
	public ResultSet TablePrivileges(
		String catalog,
		String schemaPattern,
		String tableNamePattern)
		throws SQLException {
		checkConnection();

		CtreeResultSet tempSet = createCtreeResultSet();

		tempSet.setSchemaValue(schemaPattern);

		setResultSet(tempSet);

		setStatementID(
			CtreeGetConnection().TablePrivileges(
				catalog,
				schemaPattern,
				tableNamePattern,
				getCurrentResultSet().getOutputDA(),
				m_sqlca),
			"TablePrivileges()");

		if (!CtreeGetConnection().hasResultSet(getStatementID())) {
			throw new CtreeSQLException(26033);
		}

		return resultset;
	}

	/**
	 * @see java.sql.Statement#executeQuery(String)
	 * @return ResultSet the result set object
	 * @exception SQLException if an error occurred
	 */
	public ResultSet executeQuery(String sql) throws SQLException {
		checkConnection();

		// A non-null batch list means statements are queued. Single executions are refused with
		// 26084 until executeBatch or clearBatch sets the list back to null.
		if (batchSQLStmts != null) {
			throw new CtreeSQLException(26084);

		}

		if (traceOn()) {
			trace("@CtreeStatement.executeQuery (sql = " + sql + " )");
		}
		setResultSet(createCtreeResultSet());

		setStatementID(
			CtreeGetConnection().executeDirect(
				sql,
				getCurrentResultSet().getOutputDA(),
				m_sqlca,
				cursorName,
				EXEC_QUERY,
				timeout),
			sql);

		if (traceOn()) {
			trace(
				"@CtreeStatement.executeQuery (statementId = "
					+ getStatementID()
					+ ", statement = "
					+ getStatement()
					+ ")");
		}

		if (!CtreeGetConnection().hasResultSet(getStatementID())) {
			throw new CtreeSQLException(26033);
		}

		return resultset;
	}

	/**
	 * @see java.sql.Statement#executeUpdate(String)
	 */
	public int executeUpdate(String sql) throws SQLException {
		checkConnection();

		if (batchSQLStmts != null) {
			throw new CtreeSQLException(26084);

		}

		if (traceOn()) {
			trace("@CtreeStatement.executeUpdate (sql = " + sql + " )");
		}
		// An update has no result set: the one left by an earlier query is closed.
		setResultSet(null);

		setStatementID(
			CtreeGetConnection().executeDirect(
				sql,
				null,
				m_sqlca,
				cursorName,
				EXEC_UPDT,
				timeout),
			sql);

		if (traceOn()) {
			trace(
				"@CtreeStatement.executeUpdate (statementId = "
					+ getStatementID()
					+ ", statement = "
					+ getStatement()
					+ ")");
		}

		// The count is also stored so that getUpdateCount can return it later.
		int numOfRows = CtreeGetConnection().getRowCount(getStatementID());
		setUpdateCount(numOfRows);
		return numOfRows;
	}

	/**
	 * @see java.sql.Statement#close()
	 */
	public void close() throws SQLException {

		try {
			if (traceOn())
				trace(
					"@CtreeStatement.close (statementId = "
						+ getStatementID()
						+ ", statement = "
						+ getStatement()
						+ ")");

			if (resultset != null) {
				resultset.close();
				resultset = null;
			}

			if (getStatementID() != null) {
				CtreeGetConnection().freeStatement(statementID);
			}
		} catch (SQLException se) {
			throw se;
		} catch (Exception e) {
			// Non-SQL failures are wrapped with code 26064 and the original message. SQLExceptions
			// pass through unchanged.
			throw new CtreeSQLException(e.getMessage(), 26064);
		} finally {
			// These resets run even when closing the result set or freeing the statement fails, so
			// the statement always ends up closed. A second close finds nothing to free and only
			// repeats the resets.
			resultset = null;
			statementID = null;
			statement = null;
			isClosed = true;
			updatecount = -1;
			this.clearWarnings();
		}

	}

	/**
	 * @see java.sql.Statement#getMaxFieldSize()
	 */
	public int getMaxFieldSize() throws SQLException {
		return maxFieldSize;
	}

	/**
	 * @see java.sql.Statement#setMaxFieldSize(int)
	 */
	public void setMaxFieldSize(int max) throws SQLException {
		// Negative sizes throw 26055, and anything at or above 2000 is capped. For example, 5000
		// is stored as 2000, while 1500 and 0 are stored unchanged.
		if (max < 0)
			throw new CtreeSQLException(26055);

		else if (max < 2000)
			maxFieldSize = max;
		else
			maxFieldSize = 2000;
	}

	/**
	 * @see java.sql.Statement#getMaxRows()
	 */
	public int getMaxRows() throws SQLException {
		return maxrows;
	}

	/**
	 * @see java.sql.Statement#setMaxRows(int)
	 */
	public void setMaxRows(int max) throws SQLException {
		// Negative limits throw 26055. Zero, the constructor default, is accepted.
		if (max < 0) {
			throw new CtreeSQLException(26055);
		} else {
			maxrows = max;
		}
	}

	/**
	 * Sets escape processing on or off. When escape processing is on 
	 * (the default), the SQL statement is scanned for escape 
	 * sequences and escape sequences are substituted with database 
	 * specific forms.
	 * 
	 * @param enable true to enable escape processing; false otherwise
	 * @exception SQLException if the escape processing setting is not supported
	 * by the driver
	 * 
	 */
	public void setEscapeProcessing(boolean enable) throws SQLException {
		// Enabling changes nothing. Only disabling is rejected, with 26065.
		if (!enable)
			throw new CtreeSQLException(26065);
	}

	/**
	 * @see java.sql.Statement#getQueryTimeout()
	 */
	public int getQueryTimeout() throws SQLException {
		return timeout;
	}

	/**
	 * @see java.sql.Statement#setQueryTimeout(int)
	 */
	public void setQueryTimeout(int secs) throws SQLException {
		timeout = secs;

	}

	/**
	 * @see java.sql.Statement#cancel()
	 */
	public void cancel() throws SQLException {

		// The cancel goes to the connection as a whole, and checkConnection is not called first,
		// so it is attempted even on a closed statement.
		CtreeGetConnection().cancel();
	}

	/**
	 * @see java.sql.Statement#getWarnings()
	 */
	public SQLWarning getWarnings() throws SQLException {
		// ** if warning data area presents, create a CtreeSQLWarning instance

		String sqlwarn = m_sqlca.getSqlwarn();
		CtreeSQLWarning warn = null;

		if (sqlwarn != null) {
			// Positions 1, 2, 3, 4 and 6 of the warning flags are read, and each maps to its own
			// code, from position 1 giving 26070 to position 6 giving 26074. Positions 0 and 5 are
			// never read. A non-null flag string must therefore be at least seven characters long,
			// or charAt throws StringIndexOutOfBoundsException.
			if (sqlwarn.charAt(1) == 'W') //SQLWARN1
				{
				if (warn == null)
					warn = new CtreeSQLWarning(26070);
				else
					warn.setNextWarning(new CtreeSQLWarning(26070));
			}
			if (sqlwarn.charAt(2) == 'W') //SQLWARN2
				{
				if (warn == null)
					warn = new CtreeSQLWarning(26071);
				else
					warn.setNextWarning(new CtreeSQLWarning(26071));
			}
			if (sqlwarn.charAt(3) == 'W') //SQLWARN3
				{
				if (warn == null)
					warn = new CtreeSQLWarning(26072);
				else
					warn.setNextWarning(new CtreeSQLWarning(26072));
			}
			if (sqlwarn.charAt(4) == 'W') //SQLWARN4
				{
				if (warn == null)
					warn = new CtreeSQLWarning(26073);
				else
					warn.setNextWarning(new CtreeSQLWarning(26073));
			}
			if (sqlwarn.charAt(6) == 'W') //SQLWARN6
				{
				if (warn == null)
					warn = new CtreeSQLWarning(26074);
				else
					warn.setNextWarning(new CtreeSQLWarning(26074));
			}
		}
		//  If JDBC warnings are present, set the warning chain.
		//  Generate a SQLWarning for each warning and return the chain.
		if (this.warnings != null) {
			// The recorded chain is rebuilt rather than returned, and each new warning is built
			// from the error code alone. The recorded chain is left in place, so repeated calls
			// return matching chains until clearWarnings or close.
			SQLWarning temp = this.warnings;
			while (temp != null) {
				if (warn == null)
					warn = new CtreeSQLWarning(temp.getErrorCode());
				else
					warn.setNextWarning(
						new CtreeSQLWarning(temp.getErrorCode()));

				temp = temp.getNextWarning();
			}
		}

		// Null is returned when neither the flags nor the recorded chain hold a warning.
		return warn;
	}
	/**
	 * @see java.sql.Statement#clearWarnings()
	 */
	public void clearWarnings() throws SQLException {

		// if the warnings is null then there aren't any so don't bother.
		while (warnings != null) {
			// Each link is cut before moving on, so a warning still referenced elsewhere does not
			// keep the rest of the discarded chain reachable. The loop always ends with warnings
			// null.
			SQLWarning warn = warnings.getNextWarning();

			warnings.setNextWarning(null);
			warnings = warn;
		}
	}

	/**
	 * @see java.sql.Statement#setCursorName(String)
	 */
	public void setCursorName(String name) throws SQLException {
		this.cursorName = name;

	}

	/**
	 * @see java.sql.Statement#execute(String)
	 */
	public boolean execute(String sql) throws SQLException {

		checkConnection();
		if (batchSQLStmts != null) {
			throw new CtreeSQLException(26084);

		}
		if (traceOn()) {
			trace("@CtreeStatement.execute (sql = " + sql + " )");
		}
		setResultSet(createCtreeResultSet());

		setStatementID(
			CtreeGetConnection().executeDirect(
				sql,
				getCurrentResultSet().getOutputDA(),
				m_sqlca,
				cursorName,
				EXEC,
				timeout),
			sql);

		if (traceOn()) {
			trace(
				"@CtreeStatement.execute (statementId = "
					+ getStatementID()
					+ ", statement = "
					+ getStatement()
					+ ")");
		}

		// When no result set was produced, the row count is recorded and the result set is closed
		// and dropped. This lets getUpdateCount return the count instead of -1.
		if (CtreeGetConnection().hasResultSet(getStatementID())) {
			return true;
		} else {
			setUpdateCount(
				CtreeGetConnection().getRowCount(getStatementID()));
			setResultSet(null);
			return false;
		}

	}

	/**
	 * @see java.sql.Statement#getResultSet()
	 */
	public ResultSet getResultSet() throws SQLException {
		// Only the closed flag is checked here; checkConnection is not called.
		if (isClosed) {
			throw new CtreeSQLException("Statement already closed", 26063);
		} else {
			return resultset;
		}

	}

	/**
	 * @see java.sql.Statement#getUpdateCount()
	 */
	public int getUpdateCount() throws SQLException {
		// While a result set is held, the update count is reported as -1.
		if (resultset != null)
			return -1;

		return updatecount;
	}

	/**
	 * @see java.sql.Statement#getMoreResults()
	 */
	public boolean getMoreResults() throws SQLException {
		if (resultset != null) {
			resultset.close();
		}
		updatecount = -1;

		// Only one result per execution is supported, so this always returns false. The update
		// count is reset to -1.
		return false;
	}

	boolean fetch(StatementUid statementID, CtreeDA out, CtreeCA ca)
		throws SQLException {
		return CtreeGetConnection().fetch(statementID, out, ca);
	}

	/**
	 * Unlike fetch, which takes an explicit id, this reads under the statement's current id.
	 */
	boolean getData(CtreeData data) throws SQLException {
		return CtreeGetConnection().getData(getStatementID(), data);
	}

	void closeCursor(StatementUid statementID) throws SQLException {
		CtreeGetConnection().closeCursor(statementID);

	}

	boolean isOpen(StatementUid statementID) throws SQLException {
		return CtreeGetConnection().isOpen(statementID);
	}

	/**
	 * @see java.sql.Statement#setFetchDirection(int)
	 */
	public void setFetchDirection(int direction) throws SQLException {
		// Fetch hints are not honoured. Every call to any of the four fetch methods appends
		// another 26077 warning, so three calls leave a chain of three. The warnings build up
		// until clearWarnings or close.
		if (warnings != null) {
			warnings.setNextWarning(new CtreeSQLWarning(26077));
		} else {
			warnings = new CtreeSQLWarning(26077);
		}

	}

	/**
	 * @see java.sql.Statement#getFetchDirection()
	 */
	public int getFetchDirection() throws SQLException {
		if (warnings != null) {
			warnings.setNextWarning(new CtreeSQLWarning(26077));
		} else {
			warnings = new CtreeSQLWarning(26077);
		}

		// Forward is reported whatever direction setFetchDirection was given.
		return ResultSet.FETCH_FORWARD;
	}

	/**
	 * @see java.sql.Statement#setFetchSize(int)
	 */
	public void setFetchSize(int rows) throws SQLException {
		if (warnings != null) {
			warnings.setNextWarning(new CtreeSQLWarning(26077));
		} else {
			warnings = new CtreeSQLWarning(26077);
		}

	}

	/**
	 * @see java.sql.Statement#getFetchSize()
	 */
	public int getFetchSize() throws SQLException {
		if (warnings != null) {
			warnings.setNextWarning(new CtreeSQLWarning(26077));
		} else {
			warnings = new CtreeSQLWarning(26077);
		}
		// Zero is returned regardless of any size passed to setFetchSize.
		return 0;
	}

	/**
	 * @see java.sql.Statement#getResultSetConcurrency()
	 */
	public int getResultSetConcurrency() throws SQLException {
		return ResultSet.CONCUR_READ_ONLY;
	}

	/**
	 * @see java.sql.Statement#getResultSetType()
	 */
	public int getResultSetType() throws SQLException {
		return ResultSet.TYPE_FORWARD_ONLY;
	}

	/**
	 * @see java.sql.Statement#addBatch(String)
	 */
	public void addBatch(String sql) throws SQLException {
		// Create a vector of SQL commands as strings
		if (batchSQLStmts == null) {
			batchSQLStmts = new Vector();
		}
		// Statements are queued as given and in call order, duplicates included. The whole list is
		// passed to the connection in that order.
		batchSQLStmts.add(sql);

	}

	/**
	 * @see java.sql.Statement#clearBatch()
	 */
	public void clearBatch() throws SQLException {
		batchSQLStmts = null;

	}

	/**
	 * @see java.sql.Statement#executeBatch()
	 */
	public int[] executeBatch() throws SQLException {
		checkConnection();
		// Execute a batch of SQL statments as specified by a vector
		// of SQL statments (strings).  Once executed, the vector
		// SQL statments will be cleared.
		// If no statements were added, return an empty array.
		
		if (batchSQLStmts == null) { return new int[0]; }
		setResultSet(null);
		
		// The batch is stored with an empty statement text, so getStatement returns an empty
		// string afterwards.
		setStatementID(
			CtreeGetConnection().executeDirectBatch(
				"BATCH",
				batchSQLStmts,
				m_sqlca,
				cursorName,
				timeout),
			"");

		// The counts are read under the id of the batch just executed.
		int[] updateCounts = CtreeGetConnection().getRowCounts(getStatementID());

		// The queue is dropped only after the counts have been read. If execution or getRowCounts
		// throws, the queued statements remain, and single executions keep failing with 26084
		// until clearBatch is called.
		this.clearBatch();
		return updateCounts;
	}

	/**
	 * @see java.sql.Statement#getConnection()
	 */
	public Connection getConnection() throws SQLException {
		return this.connection;
	}

	/**
	 * Get a new instance of ResultSet
	 * @return ResultSet
	 */
	protected CtreeResultSet createCtreeResultSet() throws SQLException {
		return new CtreeResultSet(this);
	}

	/**
	 * @see java.sql.Statement#getMoreResults(int)
	 */
	public boolean getMoreResults(int current) throws SQLException {
		// This overload, like the other overloads for multiple open results, generated keys, or
		// key columns, always throws 26065.
		throw new CtreeSQLException(26065);
	}

	/**
	 * @see java.sql.Statement#getGeneratedKeys()
	 */
	public ResultSet getGeneratedKeys() throws SQLException {
		throw new CtreeSQLException(26065);
	}

	/**
	 * @see java.sql.Statement#executeUpdate(String, int)
	 */
	public int executeUpdate(String sql, int autoGeneratedKeys)
		throws SQLException {
		throw new CtreeSQLException(26065);
	}

	/**
	 * @see java.sql.Statement#executeUpdate(String, int[])
	 */
	public int executeUpdate(String sql, int[] columnIndexes)
		throws SQLException {
		throw new CtreeSQLException(26065);
	}

	/**
	 * @see java.sql.Statement#executeUpdate(String, String[])
	 */
	public int executeUpdate(String sql, String[] columnNames)
		throws SQLException {
		throw new CtreeSQLException(26065);
	}

	/**
	 * @see java.sql.Statement#execute(String, int)
	 */
	public boolean execute(String sql, int autoGeneratedKeys)
		throws SQLException {
		throw new CtreeSQLException(26065);
	}

	/**
	 * @see java.sql.Statement#execute(String, String[])
	 */
	public boolean execute(String sql, String[] columnNames)
		throws SQLException {
		throw new CtreeSQLException(26065);
	}

	/**
	 * @see java.sql.Statement#execute(String, int[])
	 */
	public boolean execute(String sql, int[] columnIndexes)
		throws SQLException {
		throw new CtreeSQLException(26065);
	}

	/**
	 * @see java.sql.Statement#getResultSetHoldability()
	 */
	public int getResultSetHoldability() throws SQLException {
		return ResultSet.CLOSE_CURSORS_AT_COMMIT;
	}

	/** 
	 * @see java.sql.DatabaseMetaData#getSuperTypes
	 * @return ResultSet the result set object
	 * @exception SQLException if an error occurred
	 */
	public ResultSet SuperTypes(
		String catalog,
		String schemaPattern,
		String typeNamePattern)
		throws SQLException {
		checkConnection();

		CtreeResultSet tempSet = createCtreeResultSet();

		tempSet.setSchemaValue(schemaPattern);

		setResultSet(tempSet);

		setStatementID(
			CtreeGetConnection().SuperTypes(
				catalog,
				schemaPattern,
				typeNamePattern,
				getCurrentResultSet().getOutputDA(),
				m_sqlca),
			"SuperTypes()");

		if (!CtreeGetConnection().hasResultSet(getStatementID())) {
			throw new CtreeSQLException(26033);
		}

		return resultset;
	}

	/** 
	* @see java.sql.DatabaseMetaData#getSuperTables
	* @return ResultSet the result set object
	* @exception SQLException if an error occurred
	*/
	public ResultSet SuperTables(
		String catalog,
		String schemaPattern,
		String tableNamePattern)
		throws SQLException {
		checkConnection();

		CtreeResultSet tempSet = createCtreeResultSet();

		tempSet.setSchemaValue(schemaPattern);

		setResultSet(tempSet);

		setStatementID(
			CtreeGetConnection().SuperTables(
				catalog,
				schemaPattern,
				tableNamePattern,
				getCurrentResultSet().getOutputDA(),
				m_sqlca),
			"SuperTables()");

		if (!CtreeGetConnection().hasResultSet(getStatementID())) {
			throw new CtreeSQLException(26033);
		}

		return resultset;
	}

	/** 
	* @see java.sql.DatabaseMetaData#getAttributes
	* @return ResultSet the result set object
	* @exception SQLException if an error occurred
	*/
	public ResultSet Attributes(
		String catalog,
		String schemaPattern,
		String typeNamePattern,
		String attributeNamePattern)
		throws SQLException {
		checkConnection();

		CtreeResultSet tempSet = createCtreeResultSet();

		tempSet.setSchemaValue(schemaPattern);

		setResultSet(tempSet);

		setStatementID(
			CtreeGetConnection().Attributes(
				catalog,
				schemaPattern,
				typeNamePattern,
				attributeNamePattern,
				getCurrentResultSet().getOutputDA(),
				m_sqlca),
			"Attributes()");

		if (!CtreeGetConnection().hasResultSet(getStatementID())) {
			throw new CtreeSQLException(26033);
		}

		return resultset;

	}

	/** 
	* @see java.sql.DatabaseMetaData#getUDTs
	* @return ResultSet the result set object
	* 
	* @exception SQLException if an error occurred
	*/
	public ResultSet UDTs(
		String catalog,
		String schemaPattern,
		String typeNamePattern,
		int[] types)
		throws SQLException {
		checkConnection();

		CtreeResultSet tempSet = createCtreeResultSet();

		tempSet.setSchemaValue(schemaPattern);

		setResultSet(tempSet);

		setStatementID(
			CtreeGetConnection().UDTs(
				catalog,
				schemaPattern,
				typeNamePattern,
				types,
				getCurrentResultSet().getOutputDA(),
				m_sqlca),
			"UDTs()");

		if (!CtreeGetConnection().hasResultSet(getStatementID())) {
			throw new CtreeSQLException(26033);
		}

		return resultset;

	}

	/**
	 * @see java.sql.Statement#isClosed()
	 */
	public boolean isClosed() throws SQLException {
		return isClosed;
	}

	/**
	 * Records the request; isCloseOnCompletion reports it.
	 * @see java.sql.Statement#closeOnCompletion()
	 */
	public void closeOnCompletion() throws SQLException {
		if (isClosed) {
			throw new CtreeSQLException("Statement already closed", 26063);
		}
		closeOnCompletion = true;
	}

	/**
	 * @see java.sql.Statement#isCloseOnCompletion()
	 */
	public boolean isCloseOnCompletion() throws SQLException {
		if (isClosed) {
			throw new CtreeSQLException("Statement already closed", 26063);
		}
		return closeOnCompletion;
	}

	/**
	 * The driver has no statement pool, so a statement is never poolable.
	 * @see java.sql.Statement#isPoolable()
	 */
	public boolean isPoolable() throws SQLException {
		return false;
	}

	/**
	 * Ignored: the driver has no statement pool.
	 * @see java.sql.Statement#setPoolable(boolean)
	 */
	public void setPoolable(boolean poolable) throws SQLException {
	}

	/**
	 * @see java.sql.Wrapper#unwrap(Class)
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface != null && iface.isInstance(this)) {
			return iface.cast(this);
		}
		throw new CtreeSQLException(26065);
	}

	/**
	 * @see java.sql.Wrapper#isWrapperFor(Class)
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface != null && iface.isInstance(this);
	}

}
