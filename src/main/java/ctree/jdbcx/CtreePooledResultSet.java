/*
 * Result set whose next() sends any SQLException to the owning pooled connection, which may notify
 * the connection-error listeners and then always rethrows it. The one-argument constructor takes
 * no statement and sets only the owner.
 */
package ctree.jdbcx;

import ctree.jdbc.CtreeResultSet;
import ctree.jdbc.CtreeStatement;

import java.sql.SQLException;

class CtreePooledResultSet extends CtreeResultSet
{
	private CtreePooledConnection pooledConnection;

	public CtreePooledResultSet(CtreePooledConnection pooledConnection,CtreeStatement statement) throws SQLException
	{
		super(statement);
		this.pooledConnection = pooledConnection;
	}

	public CtreePooledResultSet(CtreePooledConnection pooledConnection)
	{
			this.pooledConnection = pooledConnection;
	}

	public boolean next() throws SQLException
		{
		   boolean ret = false;
		   	   try
		   	   {
				ret = super.next();
			}
			catch(SQLException sqle)
			{
				pooledConnection.handleSQLException(sqle);
			}
			return ret;
	}


}
