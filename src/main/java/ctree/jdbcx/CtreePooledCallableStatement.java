/*
 * Callable statement for pooled connection handles. Its three execute methods pass any
 * SQLException to the owning CtreePooledConnection, and it creates result sets as
 * CtreePooledResultSet objects tied to that owner.
 */
package ctree.jdbcx;

import ctree.jdbc.CtreeCallableStatement;
import ctree.jdbc.CtreeResultSet;

import java.sql.ResultSet;
import java.sql.SQLException;

class CtreePooledCallableStatement extends CtreeCallableStatement

{
public CtreePooledCallableStatement( CtreePooledConnection poolCon, CtreeConnectionHandle ctreeCon, String command) throws SQLException
{
    super(ctreeCon, command);
    this.pooledConnection = poolCon;
}

public ResultSet executeQuery() throws SQLException
{
    ResultSet res =  null;
    try
    {
        // If handleSQLException returns without throwing, the caller gets a default value instead:
        // null here, 0 from executeUpdate and false from execute.
        res = super.executeQuery();
    }
    catch(SQLException e)
    {
        pooledConnection.handleSQLException(e);
    }

    return res;
}

public int executeUpdate() throws SQLException
{
    int count = 0;
    try
    {
        count = super.executeUpdate();
        }
    catch(SQLException e)
    {
        pooledConnection.handleSQLException(e);
    }

    return count;
}

public boolean execute() throws SQLException
{
    boolean ret = false;
    try
    {
        ret = super.execute();
        }
    catch(SQLException e)
    {
        pooledConnection.handleSQLException(e);
    }
    
    return ret;
}

protected CtreeResultSet createCtreeResultSet() throws SQLException
{
    return new CtreePooledResultSet(pooledConnection,this);
}

private CtreePooledConnection pooledConnection;
private CtreeConnectionHandle connectionHandle;
}
