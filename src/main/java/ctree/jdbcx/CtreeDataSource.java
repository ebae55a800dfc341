/*
 * DataSource that stores connection properties in fields and opens a new CtreeConnection on each
 * getConnection call, using a URL built from port, server and database. The log writer and login
 * timeout are only stored and returned. getReference and CtreeObjectFactory together let the
 * object be bound to a JNDI context and restored from it, and unwrap serves only interfaces this
 * object implements.
 */
package ctree.jdbcx;

import java.sql.SQLException;

public class CtreeDataSource implements javax.sql.DataSource, javax.naming.Referenceable, java.io.Serializable

{
	
public java.sql.Connection getConnection() throws SQLException
{
	// A user or password that was never set is passed as null; dbOptions has no setter in this
	// class and stays null unless code in the package sets it.
	return new ctree.jdbc.CtreeConnection(getURL(), this.user, this.password, this.dbOptions);
}

public java.sql.Connection getConnection(String user, String password) throws SQLException
{
    return new ctree.jdbc.CtreeConnection(getURL(), user, password, this.dbOptions);
}

public java.io.PrintWriter getLogWriter() throws SQLException
{
    return printWriter;
}

public void setLogWriter(java.io.PrintWriter out) throws SQLException
{
    this.printWriter = out;
}

public void setLoginTimeout(int seconds) throws SQLException
{
    loginTimeout = seconds;
}

public int getLoginTimeout() throws SQLException
{
    return loginTimeout;
}


public void setServerName(String value)
{
    serverName = value;
}

public void setDatabaseName(String value)
{
    this.databaseName = value;
}

public void setDataSourceName(String value)
{
    this.dataSourceName = value;
}

public void setPortNumber(String value)
{
    this.portNumber = value;
}

public void setUser(String value)
{
    user = value;
}

public void setPassword(String value)
{
    this.password = value;
}

public void setDescription(String value)
{
    this.description = value;
}

public String getPassword()
{
    return password;
}

public String getUser()
{
    return user;
}

public String getDatabaseName()
{
    return databaseName;
}

public String getDescription()
{
    return description;
}

public String getDataSourceName()
{
    return dataSourceName;
}

public String getServerName()
{
    return serverName;
}

public String getPortNumber()
{
    return portNumber;
}



/**
 * Example: server "localhost", database "db" and port "1991" give
 * "jdbc:ctree:1991@localhost:db", the form SQLXApi.SetDB reads. An unset database appears as the
 * text "null".
 */
public String getURL()
{
   return "jdbc:ctree:" + portNumber + "@" + serverName + ":" + databaseName;
}

public javax.naming.Reference getReference()
{
    javax.naming.Reference ref = new javax.naming.Reference( getClass().getName(), 	"ctree.jdbcx.CtreeObjectFactory",null);
    ref.add(new javax.naming.StringRefAddr("serverName", getServerName()));
    ref.add(new javax.naming.StringRefAddr("dataSourceName", getDataSourceName()));
    ref.add(new javax.naming.StringRefAddr("databaseName", getDatabaseName()));
    ref.add(new javax.naming.StringRefAddr("user", getUser()));
    ref.add(new javax.naming.StringRefAddr("password", getPassword()));
    ref.add(new javax.naming.StringRefAddr("portNumber", getPortNumber()));
    ref.add(new javax.naming.StringRefAddr("description", getDescription()));
    return ref;
}

/**
 * The driver does not log through java.util.logging.
 */
public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException
{
    throw new java.sql.SQLFeatureNotSupportedException("getParentLogger");
}

public <T> T unwrap(Class<T> iface) throws SQLException
{
    // Example: unwrap(javax.sql.DataSource.class) returns this object, while
    // unwrap(java.sql.Connection.class) or a null class throws error 26065.
    if (iface != null && iface.isInstance(this))
        return iface.cast(this);
    throw new ctree.jdbc.CtreeSQLException(26065);
}

public boolean isWrapperFor(Class<?> iface) throws SQLException
{
    return iface != null && iface.isInstance(this);
}


/**
 * These fields are package-private, so other classes in ctree.jdbcx can read and write them
 * directly as well as through the getters and setters.
 */
String user;
String password;
/**
 * The port and server defaults feed getURL when their setters never ran; the other strings start
 * as null.
 */
String portNumber = "1991";

    String serverName = "localhost";
    String databaseName;
    String dataSourceName;
    String description = "Ctree DataSource";
    String dbOptions;

    int loginTimeout;
    /**
     * Marked transient, so a serialized data source comes back without a log writer, and
     * getLogWriter then returns null.
     */
    transient java.io.PrintWriter printWriter;
    
} // end class definition
