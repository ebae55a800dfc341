/*
 * Wraps one SQLXApi handle, held in connectionID, as a JDBC connection. The constructors check
 * argument lengths and then open a new handle or adopt an existing one. The standard Connection
 * methods turn options, isolation, commit and rollback into SetConnectOption, GetConnectOption,
 * Commit and Rollback calls on that handle. Package-level methods used by statements and metadata
 * each create a StatementUid, have the handle fill it, and return it for later fetch, getData,
 * closeCursor or freeStatement calls. Closing sets connectionID to null, which is the only closed
 * marker. m_isMidofTransaction records work done under manual commit so that isolation changes can
 * be refused until commit or rollback.
 */
package ctree.jdbc;

import java.sql.CallableStatement;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.Vector;

/**
 * Besides the handle, the object keeps the caller's user id and URL, a local warnings chain, a
 * connection-level SQLCA and the transaction flag; every call that reaches the server goes through
 * connectionID.
 */
public class CtreeConnection extends CtreeJDBCObject implements java.sql.Connection, 
CtreeError, StatementType, ConnectOptions{
	/**
	 * Used only by finalize, to print an exception from close instead of letting it escape.
	 */
	private final static java.io.PrintStream out = System.out;

	// Arguments to SetConnectOption
	
	final int TRANSACTIONLEVEL = 4;

	/**
	 * These four codes pair one-to-one with the JDBC isolation constants in getCtreeXnLevel and
	 * getJDBCXnLevel; any other value read back from the handle raises 26055.
	 */
	final int DHXN_READ_UNCOMMITTED    = 0;
	final int DHXN_READ_COMMITTED      = 1;
	final int DHXN_REPEATABLE_READ     = 2;
	final int DHXN_SERIALIZABLE        = 3;
	
	/**
	 * Null means closed: isClosed tests only this field, and close sets it to null after
	 * Disconnect.
	 */
	public  SQLXApi connectionID = null;
	private String userId;
	/**
	 * A local chain of warnings added by the overloads that accept unsupported options;
	 * getWarnings appends copies of it after the SQLCA warnings, and clearWarnings unlinks it.
	 */
	private SQLWarning warnings = null;
	private SQLException exceptions = null;
	private String URL;
	/**
	 * The same 64-character limit applies to both the user id (error 26081) and the password
	 * (error 26082).
	 */
	private static final int DH_MAX_USERNAME_LEN=64;
	/**
	 * dbOptions may be null; when present it may be at most 100 characters, otherwise error 26083.
	 */
	private static final int DH_DBOPTIONS_LEN =100;

	/**
	 * Connection-level communication area passed to Commit, Rollback and CloseCursor; getWarnings
	 * reads its sqlwarn string, whereas statement-level calls take their own com_sqlca.
	 */
	private CtreeCA m_consqlca = new CtreeCA();

	/**
	 * Set after a successful executeDirect or execute while auto-commit is off; cleared by commit,
	 * rollback, setAutoClose and by turning auto-commit on.
	 */
	private boolean m_isMidofTransaction = false;
	/**
	 * Passing 0 as socketTimeout makes init use the SQLXApi constructor without a timeout.
	 */
	public CtreeConnection (String connectStr, String userId, String pswd, String dbOptions) throws SQLException {
		init (0, connectStr, userId, pswd, dbOptions);
	}
	public CtreeConnection (String connectStr, String userId, String pswd, 
											 String dbOptions, int socketTimeout) throws SQLException {
		init (socketTimeout, connectStr, userId, pswd, dbOptions);
	}
	
	/**
	 * All three length checks run before any handle is created, so oversized input fails without
	 * opening anything; for example, a 65-character user id throws 26081. A null userId or pswd
	 * fails at its length() call, while a null dbOptions is accepted.
	 */
	private void init (int socketTimeout, String connectStr, String userId, String pswd, String dbOptions) throws SQLException {
		warnings = null;
		exceptions = null;
		// The password is masked in the trace; only the connect string and user id are written.
		if (traceOn()) trace("@CtreeConnection ( connectStr = "+connectStr+", userid = "+userId+", passwd =  **** )" );
		if (userId.length() > DH_MAX_USERNAME_LEN) throw new CtreeSQLException (26081);
		if (pswd.length() > DH_MAX_USERNAME_LEN) throw new CtreeSQLException (26082);
		if (dbOptions!=null && dbOptions.length () > DH_DBOPTIONS_LEN) throw new CtreeSQLException (26083);
		// userId and URL are stored before the handle is opened, so if the SQLXApi constructor
		// throws, connectionID stays null and no object is returned.
		this.userId=userId;
		URL = connectStr;
		// Zero selects the SQLXApi constructor without a timeout argument; any other value is
		// passed through to the other constructor.
		if(socketTimeout!=0)
		 connectionID = new SQLXApi (socketTimeout, connectStr, userId, pswd, dbOptions);
		else
		 connectionID = new SQLXApi (connectStr, userId, pswd, dbOptions);
		if (traceOn()) trace("@CtreeConnection<return> connectionID = "+ connectionID );
	
	}


	/**
	 * This constructor adopts an existing SQLXApi handle instead of opening one. It uses the same
	 * length checks and error codes as init.
	 */
	public CtreeConnection (String connectStr, String userId, String pswd, 
	                                 String dbOptions, SQLXApi connObj) throws SQLException {
		warnings = null;
		exceptions = null;
		if (traceOn()) trace("@CtreeConnection ( connectStr = "+connectStr+", userid = "+userId+", passwd =  **** ). Reuse of pooled connection" );
		if (userId.length() > DH_MAX_USERNAME_LEN) throw new CtreeSQLException (26081);
		if (pswd.length() > DH_MAX_USERNAME_LEN) throw new CtreeSQLException (26082);
		if (dbOptions!=null && dbOptions.length () > DH_DBOPTIONS_LEN) throw new CtreeSQLException (26083);
		this.userId=userId;
		URL = connectStr;
		// The handle is adopted as given, with no connect call; closing this connection still
		// calls Disconnect on it.
		connectionID = connObj;
	}

	/**
	 * Release resources when the object is deleted
	 */ 
	protected  void finalize() {
		// close is guarded by the null check, so finalizing a connection that was already closed
		// only traces; any exception is printed rather than thrown.
		try {
			if (traceOn()) trace("@CtreeConnection.finalize (connectionID = "+connectionID+")");
			close ();
		} catch (Exception e) {
			out.println ("CtreeConnection "+e);
		}
	}
	
	/* ---------------------JDBC implementation methods ------------------------- */

	/**
	 * Create a Statement object for sending SQL statements to the database.
	 */
	public synchronized Statement createStatement () throws SQLException
	{
		if (traceOn()) trace("@CtreeConnection.createStatement()");
		// Goes through the protected factory createCtreeStatement, which a subclass can override
		// to supply its own statement type.
		return createCtreeStatement();
		
	}
	/**
	 * Create a PreparedStatement object for sending parameterized SQL statements to the database.
	 */
	public synchronized PreparedStatement prepareStatement (String sql) throws SQLException
	{
		if (traceOn()) trace("@CtreeConnection.prepareStatement (sql="+sql+")");
		return createCtreePreparedStatement(sql);
		
	}
	/**
	 * Return a callableStatement
	 */
	public synchronized CallableStatement prepareCall (String sql)
	throws SQLException {
		if (traceOn()) trace("@CtreeConnection.prepareCall (sql="+sql+")");
		return createCtreeCallableStatement(sql);
	}
	/**
	 * Convert a SQL Statement into the database's Native SQL
	 */
	public String nativeSQL (String sql) throws SQLException {
		// The SQL is passed through unchanged
		return sql;
	}

	/**
	 * Return meta data
	 */
	public synchronized DatabaseMetaData getMetaData ()
	throws SQLException {
		// Built by the protected factory createCtreeDatabaseMetaData; the metadata object calls
		// back into this connection's catalog methods.
		return createCtreeDatabaseMetaData();
	}
	
	/**
	 * Close the connection immediately
	 */
	public synchronized void close ()
	throws SQLException {
		if(traceOn()) trace ("@CtreeConnection.close (connectionID = "+connectionID+")");
		// The null guard makes a repeated close a no-op. connectionID is cleared only after
		// Disconnect returns, so if Disconnect throws, the connection still reports itself open.
		if (connectionID!=null) {
			connectionID.Disconnect ();
			connectionID = null;
		}
	}

	/**
	 * isClosed
	 */
	public synchronized boolean isClosed ()
	throws SQLException {
		// Only the local field is checked; no request is sent to the server.
		if (connectionID == null)
			return true;
		else
			return false;
	}


	/**
	 * Set a catalog name in order to select a subspace of this Connection's 
	 * database in which to work.
	 */
	public void setCatalog (String catalog) throws SQLException {

	}

	/**
	 * Return method getCatalog always return null, because we have no catalogs
	 */
	public String getCatalog ()
	throws SQLException {
		// Return the name of the current catalog
		// Ctree does not support the getCatalog () syntax. Return null.
		return null;
	}

	/**
	 * Get first warnings
	 */
	public SQLWarning getWarnings ()
	throws SQLException {

		// Check the SQLCA for warnings
		String buffer = m_consqlca.getSqlwarn();
		// A new chain is built on every call. sqlwarnhead is the first warning created, and
		// sqlwarn stays on that head, because setNextWarning appends to the end of the chain.
		SQLWarning sqlwarnhead = null;
	    CtreeSQLWarning sqlwarn = null;
		
		// When non-null, the sqlwarn string must be at least 7 characters long, because positions
		// 1, 2, 3, 4 and 6 are read. A 'W' at those positions maps to codes 26070, 26071, 26072,
		// 26073 and 26074. For example, 'W' at positions 2 and 6 yields the chain 26071 then
		// 26074.
		if (buffer != null) {		
			
			if (buffer.charAt(1) == 'W') {

				if (sqlwarn==null) {
					sqlwarn = new CtreeSQLWarning (26070);
					sqlwarnhead = sqlwarn;	
				} else {
					sqlwarn.setNextWarning( new CtreeSQLWarning (26070));
				} 
			}
			if (buffer.charAt(2) == 'W') {
				if (sqlwarn==null) {
					sqlwarn = new CtreeSQLWarning (26071);
					sqlwarnhead = sqlwarn;	
				} else {
					sqlwarn.setNextWarning( new CtreeSQLWarning (26071));
				} 
			}
			if (buffer.charAt(3) == 'W') {
				if (sqlwarn==null) {
					sqlwarn = new CtreeSQLWarning (26072);
					sqlwarnhead = sqlwarn;	
				} else {
					sqlwarn.setNextWarning( new CtreeSQLWarning (26072));
				} 
			}
			if (buffer.charAt(4) == 'W') {
				if (sqlwarn==null) {
					sqlwarn = new CtreeSQLWarning (26073);
					sqlwarnhead = sqlwarn;	
				} else {
					sqlwarn.setNextWarning( new CtreeSQLWarning (26073));
				} 
			}
			if (buffer.charAt(6) == 'W') {
				if (sqlwarn==null) {
					sqlwarn = new CtreeSQLWarning (26074);
					sqlwarnhead = sqlwarn;	
				} else {
					sqlwarn.setNextWarning( new CtreeSQLWarning (26074));
				} 
			}
		}

		// Local warnings are copied by error code into new CtreeSQLWarning objects after the SQLCA
		// ones, so the chain returned to the caller is separate from the warnings field and
		// survives a later clearWarnings.
		if (warnings != null) {		
			
			for (SQLWarning temp = warnings; temp != null; temp = temp.getNextWarning()) {
				if (sqlwarn==null) {
					sqlwarn = new CtreeSQLWarning (temp.getErrorCode());
					sqlwarnhead = sqlwarn;	
				} else {
					sqlwarn.setNextWarning (new CtreeSQLWarning (temp.getErrorCode()));
				} 
			}
		}

		return sqlwarnhead;

	}

	/**
	 * clearwarning
	 */
	public void clearWarnings ()
	throws SQLException {
		// Each link is detached before moving on, so the chain is fully unlinked. m_consqlca is
		// not touched, so the warnings getWarnings derives from it are unaffected.
		SQLWarning nxtWarn = null;

		while (warnings != null) {
			nxtWarn = warnings.getNextWarning();
			warnings.setNextWarning (null);
			warnings = nxtWarn;
		}
	}

	/**
	 *  Sets the auto-close behavior.
	 */
	public synchronized void setAutoClose (boolean autoClose)
	throws SQLException {
		// Option code 2 carries auto-close as 1 or 0; the transaction flag is cleared
		// unconditionally after the option is sent.
		int scAutoClose = autoClose ? 1 : 0;
		checkConnection ();
		connectionID.SetConnectOption (2, scAutoClose);
		m_isMidofTransaction = false;
	}

	/**
	 *  Returns the auto-close behavior.
	 */
	public synchronized boolean getAutoClose ()
	throws SQLException {
		checkConnection ();
		return connectionID.GetConnectOption (2) == 0 ? false : true;
	}

	/**
	 *  Sets the auto-commit behavior.
	 */
	public synchronized void setAutoCommit (boolean autoCommit) 
	throws SQLException {
	
		checkConnection ();
		// Option code 3 carries auto-commit as 1 or 0. Turning it off leaves the flag unchanged,
		// so earlier work still counts as open.
		int scAutoComm = !autoCommit ? 0 : 1;
		connectionID.SetConnectOption (3, scAutoComm);
		// Turning auto-commit on commits the work pending, so no transaction is left open.
		if (autoCommit)
			m_isMidofTransaction = false;
	}

	/**
	 *  Returns the auto-commit behavior.
	 */
	public synchronized boolean getAutoCommit () 
	throws SQLException {
		checkConnection ();
		// Any nonzero option value reads as true. executeDirect and execute call this after each
		// statement, which costs one extra GetConnectOption request each time.
		return connectionID.GetConnectOption (3) == 0 ? false : true;
	}

	/**
	 *  Commits the current transaction.
	 */
	public synchronized void commit () 
	throws SQLException {
		checkConnection ();
		// The flag is cleared only after Commit returns; if Commit throws, the transaction is
		// still treated as open.
		connectionID.Commit (m_consqlca);
		m_isMidofTransaction = false;
	}

	/**
	 *  Rolls back the current transaction.
	 */
	public synchronized void rollback () 
	throws SQLException {
		checkConnection ();
		// As in commit, the flag stays set if Rollback throws.
		connectionID.Rollback (m_consqlca);
		m_isMidofTransaction = false;
	}

	/**
	 *  Sets the transaction isolation level for this connection.
	 *	Transaction isolation is not allowed to set in the middle of a transaction
	 */
	public synchronized void setTransactionIsolation(int level)
	throws SQLException {
		// getAutoCommit runs its own checkConnection, so a closed connection still fails with
		// 26002 here. For example, after setAutoCommit(false) and one executeDirect, this throws
		// 26063 until commit or rollback clears the flag. An unknown level fails with 26055 in
		// getCtreeXnLevel before anything is sent.
		if (!getAutoCommit() && m_isMidofTransaction) throw new CtreeSQLException("Transaction isolation level cannot be set in the middle of Transaction",26063);
		checkConnection ();
		connectionID.SetConnectOption (TRANSACTIONLEVEL, getCtreeXnLevel (level));
	}


	/**
	 *  Returns the transaction isolation level for this connection.
	 */
	public synchronized int getTransactionIsolation ()
	throws SQLException {
		checkConnection ();
		// The stored option value is translated back to the JDBC constant; a value outside 0 to 3
		// raises 26055.
		return getJDBCXnLevel (connectionID.GetConnectOption (TRANSACTIONLEVEL));
	}

	/**
	 *  Set the connection to be read only
	 */
	public synchronized void setReadOnly (boolean readOnly)
	throws SQLException {
		checkConnection ();
		int readonly = 0;
		if(readOnly)
		 readonly = 1;
		// Option code 1 carries the read-only setting as 1 or 0; isReadOnly treats any nonzero
		// value as true.
		connectionID.SetConnectOption(1, readonly);
	}

	/**
	 *  Check if the connection is read only
	 */
	public synchronized boolean isReadOnly ()
	throws SQLException {
		checkConnection ();
		return connectionID.GetConnectOption (1) != 0; 
	}

	/**
	 * Return ctree Transaction isolation level
	 */
	private int getCtreeXnLevel (int jdbcLevel) throws SQLException {

		// JDBC uses the values 1, 2, 4 and 8, and they map to 0, 1, 2 and 3; for example,
		// TRANSACTION_REPEATABLE_READ (4) becomes 2. TRANSACTION_NONE (0), or any other value,
		// raises 26055.
		switch (jdbcLevel) {
		case TRANSACTION_READ_UNCOMMITTED :
			return DHXN_READ_UNCOMMITTED;
		case TRANSACTION_READ_COMMITTED :
			return DHXN_READ_COMMITTED;
		case TRANSACTION_REPEATABLE_READ :
			return DHXN_REPEATABLE_READ;
		case TRANSACTION_SERIALIZABLE :
			return DHXN_SERIALIZABLE;
		default :
			throw new CtreeSQLException( 26055);
		}
	}

	/**
	 * Return jdbc Transaction isolation level
	 */
	private int getJDBCXnLevel (int ctreeLevel) throws SQLException {

		switch (ctreeLevel) {
		case DHXN_READ_UNCOMMITTED :
			return TRANSACTION_READ_UNCOMMITTED;
		case DHXN_READ_COMMITTED :
			return TRANSACTION_READ_COMMITTED;
		case DHXN_REPEATABLE_READ:
			return TRANSACTION_REPEATABLE_READ;
		case DHXN_SERIALIZABLE :
			return TRANSACTION_SERIALIZABLE;
		default :
			throw new CtreeSQLException( 26055);
		}
	}

	/**
	 * Returns the user id exactly as passed to the constructor.
	 */
	public String getuserid() throws SQLException { return userId;}

	/**
	 * Most server-bound methods call this first, so after close they fail with 26002 instead of
	 * using the null handle.
	 */
	private void checkConnection () throws SQLException {
		if (isClosed ()) {
			throw new CtreeSQLException( 26002);
		}
	}

	/*-----------------------------------------------------*/
	/*------------- Methods used by the Statement ------------*/
	/* ----------------------------------------------------*/
	synchronized int getRowCount (StatementUid stuid) throws SQLException {
		checkConnection ();
		// A negative count from the handle is turned into error 26048; zero is returned as a valid
		// count.
		int res = connectionID.NrRows (stuid);
		if (res < 0)
			throw new CtreeSQLException (26048);
		return res;
	}

	/*------------- hasResultSet ----------------------*/
	synchronized boolean hasResultSet (StatementUid stuid) throws SQLException {
		checkConnection ();
		// The statement type is checked first, and a negative type raises 26033 before
		// HasResultset is asked.
		if (connectionID.GetStatementType (stuid) < 0) {
			throw new CtreeSQLException (26033);
		}
		return connectionID.HasResultset (stuid);
	}

	/*------------- getCursorname ---------------------*/
	synchronized String getCursorName (StatementUid stuid) {
		// This method, setCursorName, getStatementType, fetch, getData and putData call the handle
		// without checkConnection.
		return connectionID.getCursorName (stuid);
	}
	/*------------- setCursorname ---------------------*/
	synchronized void setCursorName (StatementUid stuid, String cursorName) {
		connectionID.setCursorName (stuid, cursorName);
	}

	/*------------- getStatementType ------------------*/
	synchronized int getStatementType (StatementUid stuid) {
		return connectionID.GetStatementType (stuid);
	}

	/*------------- Tables ----------------------------*/
	synchronized StatementUid Tables(String qualifier, String usercode, String tablename, 
	        String[] tabletype, CtreeDA data, CtreeCA com_sqlca) throws SQLException {
		// Each catalog method follows the same pattern: a fresh StatementUid is filled in by the
		// handle, rows go to data and status goes to com_sqlca, and the returned StatementUid is
		// what fetch, getData and freeStatement take to address the result.
		checkConnection();
		StatementUid stuid = new StatementUid();
		connectionID.Tables(stuid, qualifier, usercode, tablename, tabletype, data, com_sqlca);
		return stuid;
	}

	/*------------- Columns ---------------------------*/
	synchronized StatementUid Columns(String qualifier, String usercode, String tablename, 
	        String colname, CtreeDA data, CtreeCA com_sqlca) throws SQLException {
		checkConnection();
		StatementUid stuid = new StatementUid();
		connectionID.Columns(stuid, qualifier, usercode, tablename, colname, data, com_sqlca);
		return stuid;
	}

	/*------------- TypeInfo --------------------------*/
	synchronized StatementUid TypeInfo(CtreeDA data, CtreeCA com_sqlca) throws SQLException {
		checkConnection();
		StatementUid stuid = new StatementUid ();
		connectionID.TypeInfo(stuid, data, com_sqlca);
		return stuid;
	}
	/*------------- Schema --------------------------*/
	synchronized StatementUid Schemas(CtreeDA data, CtreeCA com_sqlca) throws SQLException {
		// Here the StatementUid is created before the connection check; on a closed connection it
		// is simply discarded when 26002 is thrown.
		StatementUid stuid = new StatementUid ();
		checkConnection();
		connectionID.Schemas(stuid,data, com_sqlca);
		return stuid;
	}
	/*------------- Catalogs --------------------------*/
	synchronized StatementUid Catalogs(CtreeDA data, CtreeCA com_sqlca) throws SQLException {
		StatementUid stuid = new StatementUid ();
		checkConnection();
		connectionID.Catalogs(stuid, data, com_sqlca);
		return stuid;
	}
	/*------------- TableTypes ------------------------*/
	synchronized StatementUid TableTypes(CtreeDA data, CtreeCA com_sqlca) throws SQLException {
		StatementUid stuid = new StatementUid ();
		checkConnection();
		connectionID.TableTypes(stuid, data, com_sqlca);
		return stuid;
	}
	/*------------- Procedures ------------------------*/
	synchronized StatementUid Procedures(String proc_qual, String proc_owner, 
	        String proc_name, CtreeDA data, CtreeCA com_sqlca) throws SQLException {
		StatementUid stuid = new StatementUid ();
		checkConnection();
		connectionID.Procedures(stuid, proc_qual, proc_owner, proc_name, data, com_sqlca); 
		return stuid;
	}
	/*------------- TablePrivileges -------------------*/
	synchronized StatementUid TablePrivileges(String tab_qual, String tab_owner, 
	        String tab_name, CtreeDA data, CtreeCA com_sqlca) throws SQLException {
		StatementUid stuid = new StatementUid ();
		checkConnection();
		connectionID.TablePrivileges(stuid, tab_qual, tab_owner, tab_name, data, com_sqlca); 
		return stuid;
	}
	/*------------- VersionColumns --------------------*/
	synchronized StatementUid VersionColumns(String tab_qual, String tab_owner, 
	        String tab_name, CtreeDA data, CtreeCA com_sqlca) throws SQLException {
		StatementUid stuid = new StatementUid ();
		checkConnection();
		connectionID.VersionColumns(stuid, tab_qual, tab_owner, tab_name, data, com_sqlca); 
		return stuid;
	}
	/*------------- PrimaryKeys -----------------------*/
	synchronized StatementUid PrimaryKeys(String tab_qual, String tab_owner, String tab_name, 
	        CtreeDA data, CtreeCA com_sqlca) throws SQLException {
		StatementUid stuid = new StatementUid();
		checkConnection();
		connectionID.PrimaryKeys(stuid, tab_qual, tab_owner, tab_name, data, com_sqlca);
		return stuid;
	}
	/*------------- ExportedKeys ----------------------*/
	synchronized StatementUid ExportedKeys(String par_tab_qual, String par_tab_owner, 
	        String par_tab_name, CtreeDatabaseMetaData metaData, CtreeDA data, 
	        CtreeCA com_sqlca) throws SQLException {
		StatementUid stuid = new StatementUid();
		checkConnection();
		// The key and index lookups, unlike the simpler catalog calls, also pass the
		// CtreeDatabaseMetaData object through to the handle.
		connectionID.ExportedKeys(stuid, par_tab_qual, par_tab_owner, par_tab_name, 
		        metaData, data, com_sqlca);
		return stuid;
	}
	/*------------- CrossReference --------------------*/
	synchronized StatementUid CrossReference(String par_tab_qual, String par_tab_owner, 
	        String par_tab_name, String for_tab_qual, String for_tab_owner, String for_tab_name, 
	        CtreeDatabaseMetaData metaData, CtreeDA data, CtreeCA com_sqlca) throws SQLException {
		StatementUid stuid = new StatementUid();
		checkConnection();
		connectionID.CrossReference(stuid, par_tab_qual, par_tab_owner, par_tab_name, 
		        for_tab_qual, for_tab_owner, for_tab_name, metaData, data, com_sqlca);
		return stuid;
	}
	/*------------- ImportedKeys ----------------------*/
	synchronized StatementUid ImportedKeys ( String for_tab_qual, String for_tab_owner, 
	        String for_tab_name, CtreeDatabaseMetaData metaData, CtreeDA data, 
	        CtreeCA com_sqlca) throws SQLException {
		StatementUid stuid = new StatementUid();
		checkConnection();
		connectionID.ImportedKeys(stuid, for_tab_qual, for_tab_owner, for_tab_name, 
		        metaData, data, com_sqlca);
		return stuid;
	}
	/*------------- IndexInfo -------------------------*/
	synchronized StatementUid IndexInfo ( String idx_qual, String idx_owner, 
	        String idx_name, boolean unique, boolean approximate, 
	        CtreeDatabaseMetaData metaData, CtreeDA data, CtreeCA com_sqlca) throws SQLException {
		StatementUid stuid = new StatementUid();
		checkConnection();
		connectionID.IndexInfo(stuid, idx_qual, idx_owner, idx_name, unique, 
		        approximate, metaData, data, com_sqlca);
		return stuid;
	}
	/*------------- BestRowIdentifier -----------------*/
	synchronized StatementUid BestRowIdentifier ( String qual, String owner, 
	        String table_name, int scope, boolean nullable, 
	        CtreeDatabaseMetaData metaData, CtreeDA data, CtreeCA com_sqlca) throws SQLException {
		StatementUid stuid = new StatementUid();
		checkConnection();
		connectionID.BestRowIdentifier(stuid, qual, owner, table_name, scope, 
		        nullable, metaData, data, com_sqlca);
		return stuid;
	}
	/*------------- ProcedureColumns ------------------*/
	synchronized StatementUid ProcedureColumns ( String proc_qual, String proc_owner, 
	        String proc_name, String col_name, CtreeDA data, CtreeCA com_sqlca) throws SQLException {
		StatementUid stuid = new StatementUid();
		checkConnection();
		connectionID.ProcedureColumns(stuid, proc_qual, proc_owner, 
		        proc_name, col_name, data, com_sqlca);
		return stuid;
	}
	/*------------- ColumnPrivileges ------------------*/
	synchronized StatementUid ColumnPrivileges ( String qual, String owner, String table_name, 
	        String col_name, CtreeDA data, CtreeCA com_sqlca) throws SQLException {
		StatementUid stuid = new StatementUid();
		checkConnection();
		connectionID.ColumnPrivileges(stuid, qual, owner, table_name, col_name, data, com_sqlca);
		return stuid;
	}
	/*------------- executeDirect ---------------------*/
	synchronized public StatementUid executeDirect (String sql, 
	        CtreeDA data, CtreeCA com_sqlca, String cname, int fetchsize, int xml) throws SQLException {
	        // The cursor name is set on the StatementUid before ExecDirect, so the handle receives
	        // it with the statement; fetchsize and xml are passed through unchanged.
	        StatementUid stuid = new StatementUid();
		stuid.setCursorName (cname);
		checkConnection();
		connectionID.ExecDirect (stuid, sql, data, com_sqlca, fetchsize, xml);
		// Reached only if ExecDirect did not throw. In manual-commit mode the statement marks an
		// open transaction, which blocks setTransactionIsolation.
		if(!getAutoCommit())
		 m_isMidofTransaction = true;

		return stuid;
	}
	/*------------- prepare -------------------*/
	synchronized StatementUid prepare (String sql, CtreeDA data, CtreeDA bind_data) throws SQLException {
	        StatementUid stuid = new StatementUid();
		checkConnection();
		// Only prepares; the transaction flag is left alone until execute succeeds.
		connectionID.Prepare (stuid, sql, false, data, bind_data);
		return stuid;
	}
	/*------------- execute -------------------*/
	synchronized boolean execute (StatementUid stuid, 
	                                   CtreeDA data, CtreeCA com_sqlca) throws SQLException {
		checkConnection();
		int result = connectionID.Execute (stuid, data, com_sqlca);
		// A result of 0 means success: it returns true and, under manual commit, sets the flag.
		// Any other result returns false and leaves the flag unchanged.
		if (result != 0)
			return false;
		else{
	      	if(!getAutoCommit())
				m_isMidofTransaction = true;
			return true;
		}
	}
	/*------------- freeStatement ------------------*/
	synchronized void freeStatement (StatementUid stuid) throws SQLException {
		// On a closed connection the call is skipped without error, so statements can be freed
		// after their connection is gone.
		if (!isClosed()) {
			connectionID.FreeStatement (stuid, true);
		}
	}

	/*------------- fetch -------------------------*/
	synchronized boolean fetch (StatementUid stuid, CtreeDA data, CtreeCA com_sqlca) 
	throws SQLException {
		return connectionID.Fetch (stuid, data, com_sqlca);
	}

	/*------------- getData -----------------------*/
	synchronized boolean getData (StatementUid stuid, CtreeData obj) throws SQLException {
		return connectionID.getData (stuid, obj);
	}
	/*------------- putData -----------------------*/
	synchronized void putData(StatementUid stuid, java.io.InputStream x, 
	        int htype, String ctype, int total_length) throws SQLException {
		connectionID.putData (stuid, x, htype, ctype, total_length);
	}

	/*------------- cancel -----------------------*/
	public void cancel () throws SQLException {
		// Does nothing; no request reaches the handle.
		return ;
	}

	public synchronized void closeCursor (StatementUid stuid) throws SQLException
	{
		if(!isClosed()){
			// Uses the connection-level m_consqlca, so status from closing a cursor is what
			// getWarnings later reads. A closed connection skips the call quietly.
			connectionID.CloseCursor (stuid, m_consqlca);
		}
	}

	public synchronized boolean isOpen (StatementUid stuid) throws SQLException {
		checkConnection ();
		return connectionID.isOpen (stuid);
	}


	/**
	 * Returns the connect string given to the constructor.
	 */
	public String getURL(){
		return URL;
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)throws SQLException{
		// Any combination other than forward-only and read-only appends warning 26078 to the local
		// chain and still prepares a default statement. For example, TYPE_SCROLL_INSENSITIVE
		// yields a forward-only statement plus 26078 in getWarnings.
		if (!(resultSetType == java.sql.ResultSet.TYPE_FORWARD_ONLY && resultSetConcurrency == java.sql.ResultSet.CONCUR_READ_ONLY)){
			if (warnings != null){
				warnings.setNextWarning(new CtreeSQLWarning(26078));
			}
			else
				warnings = new CtreeSQLWarning(26078);
		}
		return prepareStatement(sql);
	}

	public java.util.Map getTypeMap()throws SQLException{
		// No type map is kept, so null is returned.
		return null;
	}
	public void setTypeMap(java.util.Map map)throws SQLException{
		// The map is ignored; each call appends warning 26075 to the local chain.
		if (warnings != null){
			warnings.setNextWarning(new CtreeSQLWarning(26075));
		}
		else
			warnings = new CtreeSQLWarning(26075);
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException{
		// Same rule as the three-argument prepareStatement: unsupported options add 26078 and a
		// default CallableStatement is returned.
		if (!(resultSetType == java.sql.ResultSet.TYPE_FORWARD_ONLY && resultSetConcurrency == java.sql.ResultSet.CONCUR_READ_ONLY)){
			if (warnings != null){
				warnings.setNextWarning(new CtreeSQLWarning(26078));
			}
			else
				warnings = new CtreeSQLWarning(26078);
		}
		return prepareCall(sql);
	}

	public Statement createStatement (int resultSetType, int resultSetConcurrency)throws SQLException{
		// Same rule again; the result comes from the no-argument createStatement, so it is always
		// the default statement type.
		if (!(resultSetType == java.sql.ResultSet.TYPE_FORWARD_ONLY && resultSetConcurrency == java.sql.ResultSet.CONCUR_READ_ONLY)){
			if (warnings != null){
				warnings.setNextWarning(new CtreeSQLWarning(26078));
			}
			else
				warnings = new CtreeSQLWarning(26078);
		}
		return createStatement();
	}


	/**
	 * Create a Statement object for sending SQL statements to the database.
	 */
	protected CtreeStatement createCtreeStatement() throws SQLException{
		// The statement keeps this connection and calls back into its package-level methods.
		return new CtreeStatement(this);
	}

	/**
	 * Create a PreparedStatement object for sending parameterized SQL statements to the database.
	 */
	protected CtreePreparedStatement createCtreePreparedStatement(String sql)throws SQLException{
		return new CtreePreparedStatement(this, sql);
	}

	/**
	 * Create a CallableStatement object for sending parameterized SQL statements to the database.
	 */
	protected CtreeCallableStatement createCtreeCallableStatement(String sql)throws SQLException{
		return new CtreeCallableStatement(this, sql);
	}

	/**
	 * Retrieves a DatabaseMetaData object that contains metadata about the database to which 
	 * this Connection object represents a connection. 
	 */
	protected CtreeDatabaseMetaData createCtreeDatabaseMetaData() throws SQLException{
		return new CtreeDatabaseMetaData(this);
	}

	/**
	 * Changes the default holdability of ResultSet objects created
	 * using this Connection object to the given holdability. 
	 */
	public void setHoldability(int holdability)throws SQLException{
		// Only CLOSE_CURSORS_AT_COMMIT holdability is supported.
		if (holdability != ResultSet.CLOSE_CURSORS_AT_COMMIT){
			throw new CtreeSQLException(26065);
		}
	}

	/**
	 * Retrieves the current holdability of ResultSet objects created
	 * using this Connection object. 
	 */
	public int getHoldability()throws SQLException{
		return ResultSet.CLOSE_CURSORS_AT_COMMIT;
	}

	/**
	 * Creates an unnamed savepoint in the current transaction and returns the new Savepoint object that represents it. 
	 */
	public Savepoint setSavepoint() throws SQLException{
		// Savepoints are not supported; all four savepoint methods throw 26065.
		throw new CtreeSQLException(26065);
	}

	/**
	 * Creates a savepoint with the given name in the current transaction and returns the new Savepoint object that represents it. 
	 */
	public Savepoint setSavepoint(String name) throws SQLException{
		throw new CtreeSQLException(26065);
	}

	/**
	 * Undoes all changes made after the given Savepoint object
	 * was set. 
	 */
	public void rollback(Savepoint savepoint) throws SQLException{
		throw new CtreeSQLException(26065);
	}
	/**
	 * Removes the given Savepoint object from the current transaction.  
	 */
	public void releaseSavepoint(Savepoint savepoint) throws SQLException{
		throw new CtreeSQLException(26065);
	}

	/**
	 * Creates a Statement object that will generate ResultSet
	 * objects with the given type, concurrency, and holdability. 
	 */
	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException{
		// Only CLOSE_CURSORS_AT_COMMIT passes; the remaining options then follow the two-argument
		// rule, which may add 26078.
		if (resultSetHoldability == ResultSet.CLOSE_CURSORS_AT_COMMIT){
			return createStatement(resultSetType, resultSetConcurrency);
		}
		else
			throw new CtreeSQLException(26065);
	}

	/**
	 * Creates a PreparedStatement object that will generate ResultSet
	 * objects with the given type, concurrency, and holdability. 
	 */
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException{
		if (resultSetHoldability == ResultSet.CLOSE_CURSORS_AT_COMMIT){
			// The holdability check happens first; other holdability values throw 26065 before the
			// type and concurrency are examined.
			return prepareStatement(sql, resultSetType, resultSetConcurrency);
		}
		else
			throw new CtreeSQLException(26065);
	}

	/**
	 * Creates a CallableStatement object that will generate ResultSet
	 * objects with the given type, concurrency, and holdability. 
	 */
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException{
		if (resultSetHoldability == ResultSet.CLOSE_CURSORS_AT_COMMIT){
			return prepareCall(sql, resultSetType, resultSetConcurrency);
		}
		else
			throw new CtreeSQLException(26065);
	}

	/**
	 * Creates a default PreparedStatement object that has 
	 * the capability to retrieve auto-generated keys. 
	 */
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException{
		throw new CtreeSQLException(26065);
	}

	/**
	 * Creates a default PreparedStatement object capable
	 * of returning the auto-generated keys designated by the given array. 
	 */
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException{
		throw new CtreeSQLException(26065);
	}

	/**
	 * Creates a default PreparedStatement object capable
	 * of returning the auto-generated keys designated by the given array. 
	 */
	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException{
		throw new CtreeSQLException(26065);
	}


	/*------------- getSupertypes -----------------------*/
	synchronized StatementUid SuperTypes(String catalog, String schemaPattern, String typeNamePattern,CtreeDA data, CtreeCA com_sqlca) throws SQLException{
		// The JDBC 3 type and table hierarchy lookups follow the same StatementUid pattern as the
		// other catalog calls.
		checkConnection();
		StatementUid stuid = new StatementUid ();
		connectionID.SuperTypes(stuid, catalog, schemaPattern, typeNamePattern, data, com_sqlca);
		return stuid;
	}

	/*------------- getSuperTables -----------------------*/
	synchronized StatementUid SuperTables(String catalog, String schemaPattern, String tableNamePattern,	CtreeDA data, CtreeCA com_sqlca) throws SQLException{
		checkConnection();
		StatementUid stuid = new StatementUid ();
		connectionID.SuperTables(stuid, catalog, schemaPattern, tableNamePattern, data, com_sqlca);
		return stuid;
	}

	/*------------- getAttributes -----------------------*/
	synchronized StatementUid Attributes(String catalog, String schemaPattern, String typeNamePattern,	String attributeNamePattern, CtreeDA data, CtreeCA com_sqlca) throws SQLException{
		checkConnection();
		StatementUid stuid = new StatementUid ();
		connectionID.Attributes(stuid, catalog, schemaPattern, typeNamePattern, attributeNamePattern, data, com_sqlca);
		return stuid;
	}

	/*------------- getUDTs -----------------------*/
	synchronized StatementUid UDTs(String catalog, String schemaPattern, String typeNamePattern,	int[] types, CtreeDA data, CtreeCA com_sqlca) throws SQLException{
		checkConnection();
		StatementUid stuid = new StatementUid ();
		connectionID.UDTs(stuid, catalog, schemaPattern, typeNamePattern, types, data, com_sqlca);
		return stuid;
	}

	/******** Batch execution *****************************************/
        public synchronized StatementUid executeDirectBatch (String sql, 
	        Vector data, CtreeCA com_sqlca, String cname, int xml) throws SQLException {
	        // The cursor name is attached before the batch call. Unlike executeDirect, this does
	        // not set the transaction flag.
	        StatementUid stuid = new StatementUid();
		stuid.setCursorName (cname);
		checkConnection();
		connectionID.ExecDirectBatch(sql,data,com_sqlca,stuid,xml);
		return stuid;
        }

	/**
	 * Not synchronized, unlike its neighbours; it returns the per-row counts array exactly as the
	 * handle gives it.
	 */
	public int[] getRowCounts(StatementUid stuid) throws SQLException{
		 checkConnection ();
                 return connectionID.GetNrBatchRows(stuid);
	}

        public synchronized boolean executeBatch (StatementUid stuid, CtreeDA data, CtreeCA com_sqlca) throws SQLException {
		checkConnection ();
                // The handle's boolean is returned directly, and the transaction flag is not set.
                return connectionID.ExecBatch(stuid, data, com_sqlca);
        }


	/******** JDBC 4 methods *****************************************/

	/**
	 * The connection is valid while it is open; no request is sent.
	 */
	public boolean isValid(int timeout) throws SQLException{
		// A negative timeout raises 26055; otherwise the timeout is ignored, and validity means
		// only that connectionID is non-null.
		if (timeout < 0)
			throw new CtreeSQLException(26055);
		return !isClosed();
	}

	/**
	 * Closes the connection; the executor is not used.
	 */
	public void abort(java.util.concurrent.Executor executor) throws SQLException{
		// The executor is ignored; closing is done synchronously through close.
		close();
	}

	/**
	 * The driver has one schema per user and no way to switch, so no schema is reported.
	 */
	public String getSchema() throws SQLException{
		return null;
	}

	/**
	 * Does nothing: the driver has one schema per user and no way to switch.
	 */
	public void setSchema(String schema) throws SQLException{
	}

	/**
	 * Network timeouts are not supported in either direction.
	 */
	public int getNetworkTimeout() throws SQLException{
		throw new CtreeSQLException(26065);
	}

	public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws SQLException{
		throw new CtreeSQLException(26065);
	}

	/**
	 * No client info property is supported, so the set is empty.
	 */
	public java.util.Properties getClientInfo() throws SQLException{
		// A new empty Properties object is returned on each call.
		return new java.util.Properties();
	}

	public String getClientInfo(String name) throws SQLException{
		return null;
	}

	/**
	 * No client info property is supported; every name is reported as failed.
	 */
	public void setClientInfo(java.util.Properties properties) throws java.sql.SQLClientInfoException{
		// Every supplied name is reported as REASON_UNKNOWN_PROPERTY, and null properties give an
		// empty map. The method always throws, using the message and SQLState of code 26065.
		java.util.Map<String, java.sql.ClientInfoStatus> failed = new java.util.HashMap<String, java.sql.ClientInfoStatus>();
		if (properties != null) {
			for (String name : properties.stringPropertyNames())
				failed.put(name, java.sql.ClientInfoStatus.REASON_UNKNOWN_PROPERTY);
		}
		throw new java.sql.SQLClientInfoException(CtreeSQLException.getErrorMessage(26065),
			CtreeSQLException.getSQLState(26065), 26065, failed);
	}

	public void setClientInfo(String name, String value) throws java.sql.SQLClientInfoException{
		java.util.Map<String, java.sql.ClientInfoStatus> failed = new java.util.HashMap<String, java.sql.ClientInfoStatus>();
		// The single name, even null, is reported as REASON_UNKNOWN_PROPERTY before the same
		// exception is thrown.
		failed.put(name, java.sql.ClientInfoStatus.REASON_UNKNOWN_PROPERTY);
		throw new java.sql.SQLClientInfoException(CtreeSQLException.getErrorMessage(26065),
			CtreeSQLException.getSQLState(26065), 26065, failed);
	}

	public java.sql.Blob createBlob() throws SQLException{
		// The create methods for LOB, XML, array and struct values all throw 26065.
		throw new CtreeSQLException(26065);
	}

	public java.sql.Clob createClob() throws SQLException{
		throw new CtreeSQLException(26065);
	}

	public java.sql.NClob createNClob() throws SQLException{
		throw new CtreeSQLException(26065);
	}

	public java.sql.SQLXML createSQLXML() throws SQLException{
		throw new CtreeSQLException(26065);
	}

	public java.sql.Array createArrayOf(String typeName, Object[] elements) throws SQLException{
		throw new CtreeSQLException(26065);
	}

	public java.sql.Struct createStruct(String typeName, Object[] attributes) throws SQLException{
		throw new CtreeSQLException(26065);
	}

	public <T> T unwrap(Class<T> iface) throws SQLException{
		// Only this object itself can be returned; for example, unwrap(java.sql.Connection.class)
		// returns this. Any other interface, or null, throws 26065.
		if (iface != null && iface.isInstance(this))
			return iface.cast(this);
		throw new CtreeSQLException(26065);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException{
		// Returns true exactly when unwrap with the same argument would succeed.
		return iface != null && iface.isInstance(this);
	}

}
