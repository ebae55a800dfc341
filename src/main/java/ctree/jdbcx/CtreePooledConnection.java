package ctree.jdbcx;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

/**This class implements the <code>PooledConnection</code> interface for the CTree JDBC driver.
*	The functions and descriptions are in the JDK except when stated.
*/
public class CtreePooledConnection implements PooledConnection
{
	/**
	 * Credentials are kept so that each getConnection call can build a new handle.
	 */
	private String URL;
	private String user;
	private String password;
	private CtreeConnectionHandle connectionHandle;
	/**
	 * Listeners are kept in registration order. Duplicates are allowed, and a listener added twice
	 * is notified twice.
	 */
	Vector connectionEventListeners; // list of ConnectionEventListeners
	/**
	 * Kept only: the driver has no statement pool, so no statement event is fired.
	 */
	Vector statementEventListeners; // list of StatementEventListeners

	/**
	*	The constructor.
	*	@param URL The URL of the database to which this <code>PooledConnection</code>
	*		object is to be a connection.
	*	@param user The user name.
	*	@param password The user's password.
	*	@exception SQLException If an error occurs during connection.
	*/
	public CtreePooledConnection(String URL,String user,String password) throws SQLException
					{
		this.URL = URL;
		this.user = user;
		this.password = password;

		connectionEventListeners = new Vector();
		statementEventListeners = new Vector();

	}

	/**
	 * Only one logical handle is live at a time. A second call closes the previous handle if it is
	 * still open and returns a new one.
	 */
	public synchronized Connection getConnection() throws SQLException
	{
		if (connectionHandle==null) {
			connectionHandle = new CtreeConnectionHandle(URL,user,password,this);
			return connectionHandle;
		} else {
			if (!connectionHandle.isClosed())
				connectionHandle.closeHandle();
			// The old handle's connectionID is read before the field is overwritten, so the new
			// handle takes over the same ID.
			connectionHandle = new CtreeConnectionHandle(URL,user,password,this,connectionHandle.connectionID);
			// Resets state that the previous user may have changed, so every reused handle starts
			// as autocommit, auto-close, writable and serializable.
			connectionHandle.setAutoCommit(true);
			connectionHandle.setAutoClose(true);
			connectionHandle.setReadOnly(false);
			connectionHandle.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
			return connectionHandle;
		}
	}

	/**
	*	Closes the physical connection to the data source.
	*/
	public synchronized void close()
	   throws SQLException
	{
			// Safe to repeat, since the handle is null after the first call. The next
			// getConnection then takes the first branch and gets no inherited connectionID.
			if (connectionHandle!=null)
				connectionHandle.closeBackendConnection();
			connectionHandle = null;
	}

	/**
	 * A finalizer cannot report failures, so any exception from close is dropped.
	 */
	protected void finalize() {
		try {
			close();
		} catch(Exception e) {
		}
	}
	/**
	*	Registers one <code>ConnectionEventListener</code> object for this
	*	<code>PooledConnection</code> object.
	*	@param listener A <code>ConnectionEventListener</code> object that the
	*		application server registers at startup time.
	*/
	public void addConnectionEventListener(ConnectionEventListener listener)
	{
		connectionEventListeners.addElement(listener);
	}

	/**
	*	Removes the designated <code>ConnectionEventListener</code> object from
	*	the list of components that will be notified if a fatal error occurs on
	*	this <code>PooledConnection</code> object.
	* @param  listener The <code>ConnectionEventListener</code> object to be removed.
	*/
	public void removeConnectionEventListener(ConnectionEventListener listener)
	{
		// Removes only the first occurrence if the listener was added more than once.
		connectionEventListeners.removeElement(listener);
	}

	/**
	*	Notifies all registered listeners that this <code>PooledConnection</code>
	*	object has been closed.
	*/
	void fireConnectionClosed()
	{
	    ConnectionEvent event = new ConnectionEvent(this);

		int nconnections = connectionEventListeners.size();
		for(int i=0;i<nconnections;i++)
		{
			ConnectionEventListener listener = (ConnectionEventListener)connectionEventListeners.elementAt(i);
			listener.connectionClosed(event);
		}
	}

		/**
		* 	This code is not part of the standard JDK JDBC API.
		*	Notifies all registered listeners that this <code>PooledConnection</code>
		*	object has had an error.
		*/
		void fireConnectionErrorOccurred()
		{
	    	ConnectionEvent event = new ConnectionEvent(this);

			int nconnections = connectionEventListeners.size();
			for(int i=0;i<nconnections;i++)
			{
				ConnectionEventListener listener = (ConnectionEventListener)connectionEventListeners.elementAt(i);
				listener.connectionErrorOccurred(event);
			}
		}

	// This is a support method for the rest of the connection pooling package and not
	// a standard JDBC api
	public void handleSQLException(SQLException sqle) throws SQLException
	{
		int errno = sqle.getErrorCode();
		// Only these four error codes fire a connection-error event; -30008 is a reply cut short,
		// as when the server closes the socket. Every exception, fatal or not, is rethrown.
		if (errno==(-30031) || errno==(-30032) || errno==(-30034) || errno==(-30008))
			fireConnectionErrorOccurred();
		throw sqle;
	}

	/**
	*	Registers a <code>StatementEventListener</code> with this
	*	<code>PooledConnection</code> object.
	*/
	public void addStatementEventListener(StatementEventListener listener)
	{
		statementEventListeners.addElement(listener);
	}

	/**
	*	Removes the specified <code>StatementEventListener</code> from the list of
	*	components that will be notified when the driver detects that a
	*	<code>PreparedStatement</code> has been closed or is invalid.
	*/
	public void removeStatementEventListener(StatementEventListener listener)
	{
		statementEventListeners.removeElement(listener);
	}

}
