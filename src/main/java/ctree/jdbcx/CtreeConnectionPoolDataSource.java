/*
 * Pool data source that keeps all its connection properties in an embedded CtreeDataSource and
 * forwards every getter and setter to it. getPooledConnection builds a CtreePooledConnection from
 * that data source's URL, with either the stored or the given user and password. getReference
 * stores the properties as strings so that CtreeObjectFactory can rebuild an equal object through
 * JNDI.
 */
package ctree.jdbcx;

import java.sql.SQLException;

import javax.naming.Reference;
import javax.naming.StringRefAddr;
import javax.sql.PooledConnection;

public class CtreeConnectionPoolDataSource implements javax.sql.ConnectionPoolDataSource, java.io.Serializable, javax.naming.Referenceable

{
public PooledConnection getPooledConnection() throws SQLException
{
        // The URL is assembled from port, server and database on each call, so setters called
        // later affect only later connections.
        return new CtreePooledConnection(getURL(),getUser(),getPassword());
}

public PooledConnection getPooledConnection(String user, String password) throws SQLException
{
        return new CtreePooledConnection(getURL(),user,password);
}

public java.io.PrintWriter getLogWriter() throws SQLException
{
    return datasource.getLogWriter();
}

public void setLogWriter(java.io.PrintWriter out) throws SQLException
{
    datasource.setLogWriter( out);
}


public void setLoginTimeout(int seconds) throws SQLException
{
    datasource.setLoginTimeout( seconds );
}

public int getLoginTimeout() throws SQLException
{
    return datasource.getLoginTimeout();
}


public void setServerName(String value)
{
    datasource.setServerName(value);
}

public void setDatabaseName(String value)
{
    datasource.setDatabaseName(value);
}

public void setDataSourceName(String value)
{
    datasource.setDataSourceName(value);
}

public void setPortNumber(String value)
{
    datasource.setPortNumber(value);
}

public void setUser(String value)
{
    datasource.setUser(value);
}

public void setPassword(String value)
{
    datasource.setPassword(value);
}

public void setDescription(String value)
{
    datasource.setDescription(value);
}

public String getPassword()
{
    return datasource.getPassword();
}

public String getUser()
{
    return datasource.getUser();
}

public String getDatabaseName()
{
    return datasource.getDatabaseName();
}

public String getDataSourceName()
{
    return datasource.getDataSourceName();
}

public String getServerName()
{
    return datasource.getServerName();
}

public String getPortNumber()
{
    return datasource.getPortNumber();
}

public String getDescription()
{
    return datasource.getDescription();
}

public String getURL()
{
    return datasource.getURL();
}

public Reference getReference()
{
    // The class name recorded here is what CtreeObjectFactory compares against; that factory
    // rebuilds only this exact class and CtreeDataSource.
    Reference ref = new Reference(
                                    getClass().getName(),
                                    "ctree.jdbcx.CtreeObjectFactory",
                                    null);

    // Unset properties are stored with null content, and the factory then calls the setter with
    // null, so for example serverName ends up null rather than the default localhost.
    ref.add(new StringRefAddr("serverName", getServerName()));
    ref.add(new StringRefAddr("dataSourceName", getDataSourceName()));
    ref.add(new StringRefAddr("databaseName", getDatabaseName()));
    ref.add(new StringRefAddr("user", getUser()));
    ref.add(new StringRefAddr("password", getPassword()));
    ref.add(new StringRefAddr("portNumber", getPortNumber()));
    ref.add(new StringRefAddr("description", getDescription()));
    return ref;
}

/**
 * The driver does not log through java.util.logging.
 */
public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException
{
    throw new java.sql.SQLFeatureNotSupportedException("getParentLogger");
}


/**
 * Created together with this object, so the CtreeDataSource defaults (port 1991, server localhost)
 * apply until a setter changes them.
 */
CtreeDataSource datasource = new CtreeDataSource();

}
