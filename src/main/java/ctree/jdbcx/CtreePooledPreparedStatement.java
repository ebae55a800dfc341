/*
 * Prepared statement for a pooled connection. executeQuery, executeUpdate and execute delegate to
 * the base class and send any SQLException to the pooled connection, which may fire a
 * connection-error event and always rethrows it. createCtreeResultSet builds a pooled result set
 * tied to the same pooled connection, so failures in its next() reach the pool the same way.
 */
package ctree.jdbcx;

import ctree.jdbc.CtreePreparedStatement;
import ctree.jdbc.CtreeResultSet;

import java.sql.ResultSet;
import java.sql.SQLException;

class CtreePooledPreparedStatement extends CtreePreparedStatement
{
	private CtreePooledConnection pooledConnection;

	public CtreePooledPreparedStatement(CtreePooledConnection pooledConnection,CtreeConnectionHandle connectionHandle,String sql) throws SQLException
	{
		super(connectionHandle,sql);
		this.pooledConnection = pooledConnection;
	}

	public ResultSet executeQuery() throws SQLException
	{
		ResultSet rs = null;
		try
		{
			rs = super.executeQuery();
		}
		catch(SQLException sqle)
		{
			pooledConnection.handleSQLException(sqle);
		}
		return rs;
	}

	public int executeUpdate() throws SQLException
	{
		// Zero only satisfies the compiler; on failure the exception propagates, so zero never
		// means a failed update.
		int updCount = 0;
		try
		{
			updCount = super.executeUpdate();
		}
			catch(SQLException sqle)
		{
			pooledConnection.handleSQLException(sqle);
		}
		return updCount;
	}

	public boolean execute() throws SQLException
	{
		boolean ret = false;
		try
		{
			ret = super.execute();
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
			return new CtreePooledResultSet(pooledConnection,this);
		}
}
