/*
 * Every catalog query of the base metadata class is wrapped so that a failure first goes to the
 * owning pooled connection. Each override calls the superclass method and, on SQLException, passes
 * the exception to handleSQLException. That method fires connectionErrorOccurred to the registered
 * listeners when the error code is -30031, -30032, -30034 or -30008, and then rethrows the
 * exception in every case. Callers therefore get the same result or the same exception as from the
 * base class, while a pool manager listening on the pooled connection also learns of lost
 * connections.
 */
package ctree.jdbcx;

import ctree.jdbc.CtreeDatabaseMetaData;

import java.sql.ResultSet;
import java.sql.SQLException;

/** This driver class implements a database metadata class for pooled connections.
*	@see CtreePooledConnection
*	@see CtreeDatabaseMetaData
*/
class CtreePooledDatabaseMetaData extends CtreeDatabaseMetaData
{
	/**
	 * Receives each SQLException raised by the overridden queries; it must not be null, because
	 * every catch block calls it without a check.
	 */
	private CtreePooledConnection pooledConnection;

/**	Standard constructor.
*	@exception  SQLException To satisfy the JDBC standard.
*/
	public CtreePooledDatabaseMetaData(CtreePooledConnection pooledConnection,CtreeConnectionHandle connectionHandle) throws SQLException
	{
		// Only the handle goes to the base class; the pooled connection is kept here just to
		// receive errors.
		super(connectionHandle);
		this.pooledConnection = pooledConnection;
	}

	public ResultSet getProcedures(String catalog,String schemaPattern,String procedureNamePattern) throws SQLException
	{
		// The null start value only satisfies definite assignment: the compiler cannot see that
		// handleSQLException always throws, so this null is never returned.
		ResultSet rs = null;
		try
		{
			rs = super.getProcedures(catalog,schemaPattern,procedureNamePattern);
		}
		catch(SQLException sqle)
		{
			// Always ends by rethrowing sqle; for example, code -30008 first notifies each
			// connection listener and then throws, while any other code is thrown at once.
			pooledConnection.handleSQLException(sqle);
		}
		// Reached only when the superclass call returned normally.
		return rs;
	}

	public ResultSet getProcedureColumns(String catalog,String schemaPattern,String procedureNamePattern,String columnNamePattern) throws SQLException
	{
		ResultSet rs = null;
		try
		{
			rs = super.getProcedureColumns(catalog,schemaPattern,procedureNamePattern,columnNamePattern);
		}
		catch(SQLException sqle)
		{
			pooledConnection.handleSQLException(sqle);
		}
		return rs;
	}

	public ResultSet getSchemas() throws SQLException
	{
	    ResultSet rs = null;
			try
			{
				// A failure here can fire the same connection-error event as a failed data query,
				// so metadata calls also count as connection checks.
				rs = super.getSchemas();
			}
			catch(SQLException sqle)
			{
				pooledConnection.handleSQLException(sqle);
			}
			return rs;
	}

	public ResultSet getCatalogs() throws SQLException
	{
	    ResultSet rs = null;
			try
			{
				rs = super.getCatalogs();
			}
			catch(SQLException sqle)
			{
				pooledConnection.handleSQLException(sqle);
			}
			return rs;
	}

	public ResultSet getTableTypes() throws SQLException
	{
		ResultSet rs = null;
			try
			{
				rs = super.getTableTypes();
			}
			catch(SQLException sqle)
			{
				pooledConnection.handleSQLException(sqle);
			}
			return rs;
	}

/**	Standard JDBC.
*	@exception SQLException To satisfy the JDBC standard.
*/
	public ResultSet getTables(String catalog, String schemaPattern,String tableNamePattern, String[] types) throws SQLException
	{
		ResultSet rs = null;
			try
			{
				// The types array is handed on as given, null included; this wrapper does not
				// inspect it.
				rs = super.getTables(catalog,schemaPattern,tableNamePattern,types);
			}
			catch(SQLException sqle)
			{
				pooledConnection.handleSQLException(sqle);
			}
			return rs;
	}

	public ResultSet getColumns(String catalog, String schemaPattern,String tableNamePattern, String columnNamePattern)
	   throws SQLException
	{
		ResultSet rs = null;
			try
			{
				rs = super.getColumns(catalog,schemaPattern,tableNamePattern,columnNamePattern);
			}
			catch(SQLException sqle)
			{
				pooledConnection.handleSQLException(sqle);
			}
			return rs;
	}

	public ResultSet getColumnPrivileges(String catalog, String schema,String table, String columnNamePattern)
	   throws SQLException
	{
		ResultSet rs = null;
			try
			{
				rs = super.getColumnPrivileges(catalog,schema,table,columnNamePattern);
			}
			catch(SQLException sqle)
			{
				pooledConnection.handleSQLException(sqle);
			}
			return rs;
	}

	public ResultSet getTablePrivileges(String catalog, String schemaPattern,String tableNamePattern) throws SQLException
	{
		ResultSet rs = null;
			try
			{
				rs = super.getTablePrivileges(catalog,schemaPattern,tableNamePattern);
			}
			catch(SQLException sqle)
			{
				pooledConnection.handleSQLException(sqle);
			}
			return rs;
	}

	public ResultSet getBestRowIdentifier(String catalog, String schema,String table, int scope,boolean nullable)  throws SQLException
			{
		ResultSet rs = null;
			try
			{
				// scope and nullable pass straight through, so any range check belongs to the base
				// query.
				rs = super.getBestRowIdentifier(catalog,schema,table,scope,nullable);
			}
			catch(SQLException sqle)
			{
				pooledConnection.handleSQLException(sqle);
			}
			return rs;
	}

	public ResultSet getVersionColumns(String catalog, String schema,String table)   throws SQLException
	{
		ResultSet rs = null;
			try
			{
				rs = super.getVersionColumns(catalog,schema,table);
			}
			catch(SQLException sqle)
			{
				pooledConnection.handleSQLException(sqle);
			}
			return rs;
	}

	public ResultSet getPrimaryKeys(String catalog, String schema,String table) throws SQLException
	{
	    ResultSet rs = null;
			try
			{
				rs = super.getPrimaryKeys(catalog,schema,table);
			}
			catch(SQLException sqle)
			{
				pooledConnection.handleSQLException(sqle);
			}
			return rs;
	}

/**	Standard JDBC.
*	@exception SQLException To satisfy the JDBC standard.
*/
	public ResultSet getImportedKeys(String catalog, String schema,String table) throws SQLException
 {
    ResultSet rs = null;
			try
			{
				rs = super.getImportedKeys(catalog,schema,table);
			}
			catch(SQLException sqle)
			{
				pooledConnection.handleSQLException(sqle);
			}
			return rs;
	}

/**	Standard JDBC.
*	@exception SQLException To satisfy the JDBC standard.
*/
	public ResultSet getExportedKeys(String catalog, String schema,String table) throws SQLException
	{
			ResultSet rs = null;
			try
			{
				rs = super.getExportedKeys(catalog,schema,table);
			}
			catch(SQLException sqle)
			{
				pooledConnection.handleSQLException(sqle);
			}
			return rs;
	}

/**	Standard JDBC.
*	@exception SQLException To satisfy the JDBC standard.
*/
	public ResultSet getCrossReference(String parentCatalog, String parentSchema,String parentTable, String foreignCatalog,String foreignSchema, String foreignTable) throws SQLException
	{
				ResultSet rs = null;
    			try
			{
				// The parent and foreign arguments are forwarded in the same order they arrive,
				// which getCrossReference depends on.
				rs = super.getCrossReference(parentCatalog,parentSchema,parentTable,foreignCatalog,foreignSchema,foreignTable);
			}
			catch(SQLException sqle)
			{
				pooledConnection.handleSQLException(sqle);
			}
			return rs;
	}

	public ResultSet getTypeInfo() throws SQLException
	{
				ResultSet rs = null;
			try
			{
				rs = super.getTypeInfo();
			}
			catch(SQLException sqle)
			{
				pooledConnection.handleSQLException(sqle);
			}
			return rs;
	}

	public ResultSet getIndexInfo(String catalog, String schema,String table, boolean unique, boolean approximate)    throws SQLException
 {
    ResultSet rs = null;
			try
			{
				// unique and approximate are forwarded unchanged; the wrapper adds only the error
				// routing.
				rs = super.getIndexInfo(catalog,schema,table,unique,approximate);
			}
			catch(SQLException sqle)
			{
				pooledConnection.handleSQLException(sqle);
			}
			return rs;
	}

/**	Standard JDBC.
*	@exception SQLException To satisfy the JDBC standard.
*/
	public ResultSet getUDTs(String catalog,String schemaPattern,String typeNamePattern,int[] types)throws SQLException
	{
		ResultSet rs = null;
			try
			{
				// The types filter reaches the base class as given, so a null array means the same
				// here as it does in the base class.
				rs = super.getUDTs(catalog,schemaPattern,typeNamePattern,types);
			}
			catch(SQLException sqle)
			{
				pooledConnection.handleSQLException(sqle);
			}
			return rs;
	}

}
