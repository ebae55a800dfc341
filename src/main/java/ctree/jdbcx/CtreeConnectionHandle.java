/*
 * Connection handed to an application by a pooled connection. It reuses CtreeConnection for the
 * work but sends any SQLException from statement preparation, commit and rollback to the owning
 * CtreePooledConnection. It also creates pooled statement, prepared, callable and metadata objects
 * tied to that owner. Closing the handle rolls back, marks the handle closed and notifies the
 * owner, while the backend connection is closed only through closeBackendConnection; isClosed and
 * checkConnection look only at the handle flag.
 */
package ctree.jdbcx;

import ctree.jdbc.CtreeCallableStatement;
import ctree.jdbc.CtreeConnection;
import ctree.jdbc.CtreeDatabaseMetaData;
import ctree.jdbc.CtreePreparedStatement;
import ctree.jdbc.CtreeSQLException;
import ctree.jdbc.CtreeStatement;
import ctree.jdbc.SQLXApi;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

class CtreeConnectionHandle extends CtreeConnection  
{
     public CtreeConnectionHandle(String url, String username, String password, CtreePooledConnection poolCon) throws SQLException
     {
        super(url, username, password,  null);
        pooledConnection  =  poolCon;
     }  


public CtreeConnectionHandle(String url, String username, String password, CtreePooledConnection poolCon, SQLXApi sqlX) throws SQLException
{
        super(url, username, password,  null, sqlX);
        pooledConnection  =  poolCon;
}

public PreparedStatement prepareStatement(final String sql) throws SQLException
{
        PreparedStatement ctreePreparedStatement = null;

        // If handleSQLException returns without throwing, the caller gets null rather than an
        // exception; prepareCall behaves the same way.
        try {
                ctreePreparedStatement = super.prepareStatement(sql);
        }
        catch(SQLException e)
        {
                pooledConnection.handleSQLException(e);
        }

        return  ctreePreparedStatement;
}

public CallableStatement prepareCall(final String sql) throws SQLException
{
        CallableStatement ctreeCallableStatement =  null;
        try
        {
                ctreeCallableStatement = super.prepareCall(sql);
        }
        catch(SQLException e)
        {
                pooledConnection.handleSQLException(e);
        }

        return ctreeCallableStatement;
}

public void commit() throws SQLException
{
        try
        {
        super.commit();
        }
        catch (SQLException e)
        {
        pooledConnection.handleSQLException(e);
        }
}

public void rollback() throws SQLException
{
        try
        {
        super.rollback();
        }
        catch(SQLException e) 
        {
                pooledConnection.handleSQLException(e);
        }
}

public synchronized void close() throws SQLException
{
    if ( isHandleClosed )
    {
        // A second close returns at once, so the owner is notified only once per handle.
        return;
    }
    closeHandle();
    pooledConnection.fireConnectionClosed();
}

synchronized void closeHandle() throws SQLException
{
    try
    {
        // Any rollback failure is swallowed so that the flag below is still set and close still
        // goes on to notify the owner.
        if ( !isHandleClosed )
                this.rollback();
    }
    catch(SQLException e2)
    {
    }
    isHandleClosed  =  true ;
}

synchronized void closeBackendConnection() throws SQLException
{
    // Calls the inherited close, because close in this class is overridden to act on the handle
    // only; the handle is then marked closed as well.
    super.close();
    isHandleClosed  =  true;
}

protected CtreeStatement createCtreeStatement() throws SQLException
{
    return new CtreePooledStatement(pooledConnection,this);
}

protected CtreePreparedStatement createCtreePreparedStatement( String s ) throws SQLException
{
    return new CtreePooledPreparedStatement(pooledConnection,this,s);
}

protected CtreeCallableStatement createCtreeCallableStatement( String s ) throws SQLException
{
    return new CtreePooledCallableStatement(pooledConnection,this,s);
}

protected CtreeDatabaseMetaData createCtreeDatabaseMetaData() throws SQLException
{
    return new CtreePooledDatabaseMetaData(pooledConnection, this);
}

public synchronized boolean isClosed() throws SQLException
{
	if(isHandleClosed == true)
		return true;
	else
		return false;
}

protected void checkConnection() throws SQLException 
{
	// Error 26002 depends on the handle flag alone, so a closed handle refuses work whatever the
	// state of the backend connection.
	if(CtreeConnectionHandle.this.isClosed()) 
    {
    	throw new CtreeSQLException(26002);
    }
}

private Connection connection;

private boolean isHandleClosed = false;

private CtreePooledConnection pooledConnection;
}
