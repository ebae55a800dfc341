package ctree.jdbcx;

import ctree.jdbc.CtreeResultSet;
import ctree.jdbc.CtreeStatement;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
*	This driver class implements a pooled <code>Statement</code> class for the CTree JDBC
*	driver.
*/
class CtreePooledStatement extends CtreeStatement
{
	private Statement statement;
	protected CtreePooledConnection pooledConnection;
	protected CtreeConnectionHandle connectionHandle;


/**	Constructor.
*	@param pooledConnection The owning connection pool manager.
*	@param connectionHandle The underlying connection handle.
* 	@exception SQLException To satisfy the JDBC standard.
*/
	public CtreePooledStatement(CtreePooledConnection pooledConnection,CtreeConnectionHandle connectionHandle) throws SQLException
	{
		// The handle goes to the superclass. This class does not assign its own connectionHandle
		// field.
		super(connectionHandle);
		this.pooledConnection = pooledConnection;
	}


/**	Standard JDBC.
*	@exception SQLException Fatal connection errors may be communicated to the
*		Connection Pool Manager through a <code>connectionErrorOccurred</code>
*		event,but any <code>SQLException</code> will cause the exception to be propagated.
*/
	public ResultSet executeQuery(String sql) throws SQLException
	{
		// Null is never returned after an error, because handleSQLException always rethrows.
		ResultSet rs = null;
		try
		{
			rs = super.executeQuery(sql);
		}
		catch(SQLException sqle)
		{
			pooledConnection.handleSQLException(sqle);
		}
		return rs;
	}

/**	Standard JDBC.
*	@exception SQLException Fatal connection errors may be communicated to the
*		Connection Pool Manager through a <code>connectionErrorOccurred</code>
*		event,but any <code>SQLException</code> will cause the exception to be propagated.
*/
	public int executeUpdate(String sql) throws SQLException
	{
		int updCount = 0;
		try
		{
			updCount = super.executeUpdate(sql);
		}
			catch(SQLException sqle)
		{
			pooledConnection.handleSQLException(sqle);
		}
		return updCount;
	}

/**	Standard JDBC.
*	@exception SQLException Fatal connection errors may be communicated to the
*		Connection Pool Manager through a <code>connectionErrorOccurred</code>
*		event,but any <code>SQLException</code> will cause the exception to be propagated.
*/
	public void close() throws SQLException
	{
		// Failures while closing the statement also go through handleSQLException. A lost
		// connection here still reaches the pool's listeners.
		try
		{
			super.close();
		}
		catch(SQLException sqle)
		{
			pooledConnection.handleSQLException(sqle);
		}
	}

/**	Standard JDBC.
*	@exception SQLException Fatal connection errors may be communicated to the
*		Connection Pool Manager through a <code>connectionErrorOccurred</code>
*		event,but any <code>SQLException</code> will cause the exception to be propagated.
*/
	public boolean execute(String sql) throws SQLException
	{
		// Returned only when super.execute completed without throwing.
		boolean ret = false;
		try
		{
			ret = super.execute(sql);
		}
			catch(SQLException sqle)
		{
			pooledConnection.handleSQLException(sqle);
		}
		return ret;
	}

	// Result sets of this statement report errors to the pooled connection
		protected CtreeResultSet createCtreeResultSet() throws SQLException
		{
			// Without this override, result sets from this statement would report errors directly
			// and skip the pooled connection.
			return new CtreePooledResultSet(pooledConnection,this);
		}

}
