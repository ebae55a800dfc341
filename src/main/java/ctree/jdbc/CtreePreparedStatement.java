/*
 * Implements the JDBC prepared-statement interface on top of the connection's prepare, execute and
 * put-data calls. The constructor prepares the statement text, which fills the parameter
 * descriptor paramDA and the result set's output descriptor. Each setter writes one value into
 * paramDA at the current rowIndex and marks that parameter in bound_flags. The execute methods
 * refuse to run until every parameter is bound, unless the statement type is 5. After execution,
 * putData sends any parameters held as streams. In batch mode, addBatch widens paramDA by one
 * internal column and up to 500 rows, and executeBatch sends all rows in one call before
 * clearBatch narrows paramDA again.
 */
package ctree.jdbc;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;

public class CtreePreparedStatement extends CtreeStatement implements PreparedStatement
{
	// class instance variables
	CtreeDA paramDA;
	/**
	 * Passed to every execute, executeBatch and DescribeParam call, and getWarnings reads its
	 * sqlwarn flags, so it only reflects the most recent of those calls.
	 */
	CtreeCA m_prepstsqlca; //sqlca to be sent to the subcomponent
	/**
	 * Chain that the Calendar setters extend with code 26076. getWarnings copies its codes after
	 * the sqlca warnings, and nothing in this class empties it.
	 */
	SQLWarning warnings;
	/**
	 * Sized by resetBoundFlags to paramDA's column count at the time of that call. It is null when
	 * there are no columns, and setBoundFlag and gotAllBoundFlags never index it in that case
	 * because they check the count first.
	 */
	boolean[] bound_flags; //array containing the state of each column, should correspond to the number of columns in the current SQL statement
	/**
	 * True for a column whose value is a stream that putData must send after execution. It is set
	 * by setNeedDataFlag, and setBoundFlag clears it when a value that is not a stream replaces
	 * the stream.
	 */
	boolean[] need_data;

	/**
	 * The descriptor row that every setter writes. It stays 0 outside batch mode, and addBatch
	 * advances it so the next setters fill the next row.
	 */
	int rowIndex = 0;
	/**
	 * Set by the first addBatch and cleared by clearBatch. While it is set, executeQuery,
	 * executeUpdate and execute throw 26084.
	 */
	boolean isBatchActivated = false;
	/**
	 * Once set, it stays set until clearBatch, and executeBatch throws 26086 while it is set.
	 */
	boolean valueNotBound = false;   //indicates if a value was not bound for batch execution.

	// constructors
	protected CtreePreparedStatement(CtreeConnection connection,
									String statement) throws SQLException{
		// Statement setup order matters here. The result set must exist before prepare, because
		// prepare fills its output descriptor, and the bound flags can only be sized once paramDA
		// is final.
		super(connection);
		this.paramDA = new CtreeDA(20, 1);
		this.m_prepstsqlca = new CtreeCA();

		// Made once and reused by every later execution: executeQuery closes and reinitialises
		// this same object instead of creating a new one.
		setResultSet(createCtreeResultSet());

		// Prepare receives both descriptors. When it describes the parameters, paramDA keeps the
		// types the server reported, and the setters then leave those types alone.
		StatementUid statementID = CtreeGetConnection().prepare(statement, paramDA, getCurrentResultSet().getOutputDA());
		setStatementID(statementID, statement);
		// if the parameters were not described, recreate the descriptor
		// and count the parameters from the statement text
		if( paramDA.isDescribeParamCalled != true ) {
			this.paramDA = new CtreeDA(20, 1);
			this.paramDA.setParameterCount( statement );
		}

		// Copies the statement's limits into the new result set. The execute paths copy them again
		// before returning rows, so changes made after construction still apply.
		getCurrentResultSet().setMaxFieldSize(getMaxFieldSize());
		getCurrentResultSet().setMaxRows(getMaxRows());

		// Must follow the final choice of paramDA. Otherwise the flag arrays would be sized from a
		// descriptor that was replaced.
		resetBoundFlags();
		
		if(traceOn())
		{
			trace("@CtreePreparedStatement (statementID = " + getStatementID() +
					", statement = " + getStatement() + ")");
		}

	}


	/**
	 * Runs the statement and hands back the shared result set. It throws 26033 when the execution
	 * produced none. Unlike executeUpdate and execute, it leaves auto-commit untouched and does
	 * not call putData.
	 */
	public ResultSet executeQuery() throws SQLException {
		checkConnection();

		if(isBatchActivated)
		{
			throw new CtreeSQLException(26084);
		}

		if(traceOn())
		{
			trace("@CtreePreparedStatement.executeQuery (statementId = " +
					getStatementID() + ", statement = " + getStatement() + ")");
		}

		// make sure query is prepared
		if(getStatementType(getStatementID()) != 5 &&
				! gotAllBoundFlags())
		{
			throw new CtreeSQLException(26029);
		}

		// A result set still open from an earlier execution is closed before re-running, because
		// the same object is reused for the new rows.
		if (CtreeGetConnection().hasResultSet(getStatementID()))
		{
			getCurrentResultSet().close();
		}
		CtreeGetConnection().execute(getStatementID(), paramDA, m_prepstsqlca);
		// The cursor name held by the statement is attached to the statement id after execution on
		// this path. In execute it is attached before.
		getStatementID().setCursorName(cursorName);

		if(CtreeGetConnection().hasResultSet(getStatementID())){
			getCurrentResultSet().setMaxFieldSize(getMaxFieldSize());
			getCurrentResultSet().setMaxRows(getMaxRows());
			// The output descriptor is resized with the limits just copied, and only then is the
			// result set initialised to read the new rows.
			getCurrentResultSet().resizeResultDA();
			getCurrentResultSet().initResultSet();
			return getCurrentResultSet();
		}
		else
			throw new CtreeSQLException(26033);
	}

	/**
	 * Returns the connection's row count for the statement. Auto-commit is switched off for the
	 * duration of the execution and put-data steps, and it is restored on both the success and the
	 * failure path.
	 */
	public int executeUpdate() throws SQLException {
		checkConnection();

		if(isBatchActivated)
		{
			throw new CtreeSQLException(26084);
		}

		if(traceOn())
		{
			trace("@CtreePreparedStatement.executeUpdate (statementId = " +
					getStatementID() + ", statement = " + getStatement() + ")");
		}

		// make sure query is prepared
		if(getStatementType(getStatementID()) != 5 &&
				! gotAllBoundFlags())
			throw new CtreeSQLException(26029);

		// set autocommit to off
		boolean autocommit = CtreeGetConnection().getAutoCommit();
		// Auto-commit is turned off so that execution and the streamed putData run as one unit.
		// The later setAutoCommit(true) then ends that unit.
		if(autocommit)
		{
			CtreeGetConnection().setAutoCommit(false);
		}

		try
		{
			// The boolean returned by execute decides whether stream parameters are sent. When it
			// is false, putData is skipped even if some need_data flags are set.
			if( CtreeGetConnection().execute(getStatementID(), paramDA, m_prepstsqlca) ){
				putData();
			}
		}
		catch(SQLException se)
		{
			// Auto-commit is restored before the exception is rethrown, so a failed call leaves
			// the connection's auto-commit setting as the caller had it.
			if(autocommit)
			{
				//set autocommit to on
				CtreeGetConnection().setAutoCommit(true);
			}
			throw(se);
		}

		// set autocommit to on
		if(autocommit)
			CtreeGetConnection().setAutoCommit(true);

		return  CtreeGetConnection().getRowCount(getStatementID());
	}

	/**
	 * Returns true when execution produced a result set, after preparing that result set for
	 * reading. Otherwise it records the update count, clears the current result set and returns
	 * false. Auto-commit is handled as in executeUpdate.
	 */
	public boolean execute() throws SQLException {
		checkConnection();

		if(isBatchActivated)
		{
			throw new CtreeSQLException(26084);
		}

		if(traceOn())
		{
			trace("@CtreePreparedStatement.execute (statementId = " + getStatementID() +
					", statement = " + getStatement() + ")");
		}

		// make sure query is prepared
		if(getStatementType(getStatementID()) != 5 &&
				! gotAllBoundFlags())
			throw new CtreeSQLException(26029);

		// Set before execution here, so a cursor created by this run carries the name.
		getStatementID().setCursorName(cursorName);

		boolean autocommit = CtreeGetConnection().getAutoCommit();
		if(autocommit)
		{
			// set autocommit to off
			CtreeGetConnection().setAutoCommit(false);
		}

		try
		{
			CtreeGetConnection().execute(getStatementID(), paramDA, m_prepstsqlca);
			// Called whatever execute returned. It does nothing unless some column has need_data
			// set.
			putData();
		}
		catch(SQLException se)
		{
			if(autocommit)
			{
				//set autocommit to on
				CtreeGetConnection().setAutoCommit(true);
			}
			throw(se);
		}

		// Read before auto-commit is restored: the commit that restoring runs resets every
		// statement's result-set flag.
		boolean hasResultSet = CtreeGetConnection().hasResultSet(getStatementID());
		// set autocommit to on
		if(autocommit)
			CtreeGetConnection().setAutoCommit(true);

		if(hasResultSet)
		{
			getCurrentResultSet().setMaxFieldSize(getMaxFieldSize());
			getCurrentResultSet().setMaxRows(getMaxRows());

			getCurrentResultSet().resizeResultDA();
			getCurrentResultSet().initResultSet();
			return true;
		}
		else
		{
			// no result set: record the update count
			setUpdateCount(CtreeGetConnection().getRowCount(getStatementID()));
			// With no result set, the statement's current result set is dropped, so getMetaData in
			// this class returns null until the next query.
			setResultSet(null);
		}
		return false;
	}

	/**
	 * Parameter indexes are 1-based and become 0-based for paramDA. The SQL type given here goes
	 * to makeNull, unlike setNULL, which uses the column's host type.
	 */
	public void setNull(int parameterIndex, int sqlType) throws SQLException
	{
		this.paramDA.makeNull(parameterIndex-1, rowIndex, sqlType);
		setBoundFlag(parameterIndex - 1);
	}

	/**
	 * Takes a 0-based index and does not set the bound flag: each caller sets the flag itself.
	 */
	private void setNULL(int columnIndex) throws SQLException
	{
		short hosttype = paramDA.getHostType(columnIndex);
		paramDA.makeNull(columnIndex, rowIndex, hosttype);
	}

	/**
	 * The primitive setters all follow this pattern. They convert the 1-based index, write the
	 * value into row rowIndex, then call setBoundFlag, which ignores an index outside the
	 * descriptor's columns.
	 */
	public void setBoolean(int parameterIndex, boolean x) throws SQLException
	{
		this.paramDA.setBooleanValue(parameterIndex-1, rowIndex, x);
		setBoundFlag(parameterIndex - 1);
	}

	public void setByte(int parameterIndex, byte x) throws SQLException
	{
		this.paramDA.setByteValue(parameterIndex-1, rowIndex, x);
		setBoundFlag(parameterIndex - 1);
	}

	public void setShort(int parameterIndex, short x) throws SQLException
	{
		this.paramDA.setShortValue(parameterIndex-1, rowIndex, x);
		setBoundFlag(parameterIndex - 1);
	}

	public void setInt(int parameterIndex, int x) throws SQLException
	{
		this.paramDA.setIntegerValue(parameterIndex-1, rowIndex, x);
		setBoundFlag(parameterIndex - 1);
	}

	public void setLong(int parameterIndex, long x) throws SQLException
	{
		this.paramDA.setLongValue(parameterIndex-1, rowIndex, x);
		setBoundFlag(parameterIndex - 1);
	}

	/**
	 * A null BigDecimal becomes SQL NULL with the column's own host type. The flag is set in both
	 * cases.
	 */
	public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException
	{
		// Use BigDecimal class
		if (x != null)
			this.paramDA.setBigDecimal(parameterIndex-1, rowIndex, x);
		else
			setNULL(parameterIndex-1);
		setBoundFlag(parameterIndex - 1);
	}

	public void setFloat(int parameterIndex, float x) throws SQLException
	{
		this.paramDA.setFloatValue(parameterIndex-1, rowIndex, x);
		setBoundFlag(parameterIndex - 1);
	}

	public void setDouble(int parameterIndex, double x) throws SQLException
	{
		this.paramDA.setDoubleValue(parameterIndex-1, rowIndex, x);
		setBoundFlag(parameterIndex - 1);
	}

	/**
	 * When paramDA was not described, each call forces the column's types to sql type 21 and host
	 * VARCHAR first. For long and LOB column types, the string goes through setAsciiStream as a
	 * stream of its bytes.
	 */
	public void setString(int parameterIndex, String x) throws SQLException {

		// The index is decremented once here, so the calls to setAsciiStream below add 1 back,
		// because that method takes a 1-based index.
		parameterIndex--;
		if( paramDA.isDescribeParamCalled != true ) {
			this.paramDA.setSqlTypes(parameterIndex, (short) 21);
			this.paramDA.setHostTypes(parameterIndex, new Object(), Types.VARCHAR);
		}
		int sqltype = paramDA.getSqlType(parameterIndex);
		if ( x != null
				&& ( (sqltype == Types.LONGVARBINARY)
				|| (sqltype == Types.LONGVARCHAR)
				|| (sqltype == Types.BLOB)
				|| (sqltype == Types.CLOB) ) )
		{
			setAsciiStream( parameterIndex+1, new ByteArrayInputStream(x.getBytes()), x.length());
			// setAsciiStream has already set the bound flag and the need-data flag, so returning
			// here skips the flag call below.
			return;
		}
		else
		{
			if (x != null){
				this.paramDA.setString(parameterIndex, rowIndex, x);
			}
			else{
				setNULL(parameterIndex);
			}
		}
		setBoundFlag(parameterIndex);

	}

	/**
	 * Mirrors setString, with sql type 12 and host BINARY forced when undescribed. A CLOB column
	 * is not in the stream list, so bytes for a CLOB are stored directly.
	 */
	public void setBytes(int parameterIndex, byte[] x) throws SQLException {
		parameterIndex--;
		if( paramDA.isDescribeParamCalled != true ) {
			this.paramDA.setSqlTypes(parameterIndex, (short) 12);
			this.paramDA.setHostTypes(parameterIndex, new Object(), Types.BINARY);
		}
		int sqltype = paramDA.getSqlType(parameterIndex);
		// Long and BLOB columns take the bytes as a stream, sent by putData after execute.
		if ( x != null
				&& ( (sqltype == Types.LONGVARBINARY)
				|| (sqltype == Types.LONGVARCHAR)
				|| (sqltype == Types.BLOB) )
			)
		{
			setBinaryStream( parameterIndex+1, new ByteArrayInputStream(x), x.length);
			return;
		}
		else {
			if (x != null){
				this.paramDA.setBytes(parameterIndex, rowIndex, x);
			}
			else{
				setNULL(parameterIndex);
			}
		}
		 setBoundFlag(parameterIndex);
	}

	/**
	 * Date, time and timestamp setters turn null into SQL NULL through the column's host type.
	 * Otherwise the value goes into row rowIndex.
	 */
	public void setDate(int parameterIndex, Date x) throws SQLException
	{

		if (x != null){
			this.paramDA.setDate(parameterIndex-1, rowIndex, x);
		}
		else{
			setNULL(parameterIndex-1);
		}
		setBoundFlag(parameterIndex - 1);
	}

	public void setTime(int parameterIndex, Time x) throws SQLException
	{
		if (x != null){
			this.paramDA.setTime(parameterIndex-1, rowIndex, x);
		}
		else{
			setNULL(parameterIndex-1);
		}
		setBoundFlag(parameterIndex - 1);
	}

	public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException
	{
		if (x != null){
			this.paramDA.setTimestamp(parameterIndex-1, rowIndex, x);
		}
		else{
			setNULL(parameterIndex-1);
		}
		setBoundFlag(parameterIndex - 1);
	}

	/**
	 * Long and LOB columns get the stream attached for putData to send after execution. Every
	 * other type is read into memory right away, up to length bytes. An index below 1 throws
	 * 26049, and a negative length throws 26089.
	 */
	public void setAsciiStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException
	{
		String string = null;
		parameterIndex--;
		if(parameterIndex  < 0)
		{
			throw new CtreeSQLException(26049);
		}

		if(length < 0)
			throw new CtreeSQLException(26089);

		if( paramDA.isDescribeParamCalled != true ) {
			paramDA.setSqlTypes(parameterIndex, (short) 14);
			paramDA.setHostTypes(parameterIndex, new Object(), Types.LONGVARCHAR);
		}
		int sqltype = paramDA.getSqlType(parameterIndex);
		if ( (sqltype == Types.LONGVARBINARY)
				|| (sqltype == Types.LONGVARCHAR)
				|| (sqltype == Types.BLOB)
				|| (sqltype == Types.CLOB) )
		{
			// setNull takes a 1-based index, hence the +1. It stores NULL and sets the bound flag
			// before the stream is attached to the same slot.
			setNull(parameterIndex+1, sqltype);
			if ( (sqltype == Types.LONGVARBINARY)
					|| (sqltype == Types.BLOB) ) {
				// Binary and BLOB columns receive the characters through
				// CtreeCharToHexModulatorStream. LONGVARCHAR and CLOB columns take the stream
				// unwrapped.
				paramDA.setBinaryStream(parameterIndex, rowIndex, new CtreeCharToHexModulatorStream(x), length, sqltype);
			} else {
				paramDA.setAsciiStream(parameterIndex, rowIndex, x, length, sqltype);
			}
			// The out flag and need_data together make putData send this stream after execution.
			// setBoundFlag clears both if a plain value later replaces the stream.
			paramDA.setOutFlag(parameterIndex);
			setNeedDataFlag(parameterIndex);
		}
		else
		{
			try
			{
				string = new String();
				// For example, with length 10 and a stream holding 4 bytes, readchars is 4. A
				// VARCHAR column then stores a 4-character string, and other types store a 4-byte
				// copy.
				byte[] bytes = new byte[length];
				int readchars = 0;
				DataInputStream dis = new DataInputStream(x);
				// Reads until length bytes or the end of the stream. For CHAR and VARCHAR the
				// string is cut to the bytes read, and other types store the bytes read.
				readchars = dis.readNBytes(bytes, 0, length);
				if ((sqltype == Types.CHAR) || (sqltype == Types.VARCHAR))
				{		
					if (readchars > length) {
						string = new String(bytes, 0, length);
					} else {
						string = new String(bytes, 0, readchars);
					}
					paramDA.setString(parameterIndex, rowIndex, string);
				}
				else {
					/** If the dest datatype is not string then by default consider it as byte array */
					paramDA.setBytes(parameterIndex, rowIndex, java.util.Arrays.copyOf(bytes, readchars));
				}
				// The caller's stream is closed once it has been read into memory. The stream
				// branch above leaves it open, because putData reads it later.
				dis.close();
			}
			catch(IOException e)
			{
				throw new CtreeSQLException(e.getMessage(), 26055);
			}
		}
		setBoundFlag(parameterIndex);
	}

	/**
	 * Follows the setAsciiStream routing, but there are no index or length checks. For stream
	 * types, binary and BLOB columns read through CtreeHexToCharModulatorStream with twice the
	 * length, and every other type stores exactly length bytes read from the stream.
	 */
	public void setUnicodeStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException
	{
		if( paramDA.isDescribeParamCalled != true )
		{
			this.paramDA.setSqlTypes(parameterIndex-1, (short) 14);
			this.paramDA.setHostTypes(parameterIndex-1, new Object(), Types.LONGVARCHAR);
		}
		int sqltype = this.paramDA.getSqlType(parameterIndex - 1);
		if ( (sqltype == Types.LONGVARBINARY)
				|| (sqltype == Types.LONGVARCHAR)
				|| (sqltype == Types.BLOB)
				|| (sqltype == Types.CLOB) )
		{
			setNull(parameterIndex, sqltype);
			if ( (sqltype == Types.LONGVARBINARY)
					|| (sqltype == Types.BLOB)
				) {
				// The length is doubled for the wrapped stream. A length of 5 is passed on as 10.
				paramDA.setUnicodeStream(parameterIndex-1, rowIndex, new CtreeHexToCharModulatorStream(x), 2*length, sqltype);
			} else {
				paramDA.setUnicodeStream(parameterIndex-1, rowIndex, x, length, sqltype);
			}

			setBoundFlag(parameterIndex-1);
			setNeedDataFlag(parameterIndex-1);
			paramDA.setOutFlag(parameterIndex-1);

		} else {
			// readFully needs exactly length bytes. A shorter stream raises EOFException, an
			// IOException, which becomes 26055.
			byte[] bytes = new byte[length];
			try {
				DataInputStream dis = new DataInputStream(x);
				dis.readFully(bytes);
				dis.close();
			} catch(IOException e) {
				throw new CtreeSQLException(e.getMessage(), 26055);
			}
			this.paramDA.setBytes(parameterIndex-1, rowIndex, bytes);
		}
		setBoundFlag(parameterIndex - 1);
	}

	/**
	 * Long and LOB columns get the stream attached for putData, and the wrapping is the reverse of
	 * setAsciiStream. Binary and BLOB columns take the raw bytes, while LONGVARCHAR and CLOB
	 * columns read through CtreeHexToCharModulatorStream.
	 */
	public void setBinaryStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException
	{
		parameterIndex--;
		if(parameterIndex < 0)
		{
			throw new CtreeSQLException(26049);
		}

		if(length < 0)
		{
			throw new CtreeSQLException(26089);
		}

		if( paramDA.isDescribeParamCalled != true ) {
			paramDA.setSqlTypes(parameterIndex, (short) 15);
			paramDA.setHostTypes(parameterIndex, new Object(), Types.LONGVARBINARY);
		}
		int sqltype = paramDA.getSqlType(parameterIndex);
		if ( (sqltype == Types.LONGVARBINARY)
				|| (sqltype == Types.LONGVARCHAR)
				|| (sqltype == Types.BLOB)
				|| (sqltype == Types.CLOB) )
		{
			setNull(parameterIndex+1, sqltype);
			if ( (sqltype == Types.LONGVARBINARY)
					|| (sqltype == Types.BLOB) ) {
				paramDA.setBinaryStream(parameterIndex, rowIndex, x, length, sqltype);
			} else {
				paramDA.setAsciiStream(parameterIndex, rowIndex, new CtreeHexToCharModulatorStream(x), length, sqltype);
			}
			paramDA.setOutFlag(parameterIndex);
			setNeedDataFlag(parameterIndex);
		} else {
			try {
				// Unlike setAsciiStream, this branch needs exactly length bytes: a stream that
				// ends early throws 26055 instead of being trimmed.
				byte[] bytes = new byte[length];
				DataInputStream dis = new DataInputStream(x);
				dis.readFully(bytes);
				dis.close();
				paramDA.setBytes(parameterIndex, rowIndex, bytes);
			} catch(IOException e) {
				throw new CtreeSQLException(e.getMessage(), 26055);
			}
		}
		setBoundFlag(parameterIndex);
	}

	/**
	 * Only the flags are reset. Values stay in paramDA, but every parameter must be set again
	 * before an execute passes gotAllBoundFlags.
	 */
	public void clearParameters() throws SQLException
	{
		resetBoundFlags();
	}

	/**
	 * The scale is stored on the column before the value is converted. A null value skips the
	 * scale and stores SQL NULL.
	 */
	public void setObject(int parameterIndex, Object x, int targetSqlType, int scale) throws SQLException
	{
		if (x != null){
			this.paramDA.setScale(parameterIndex-1, scale);
			setObject(parameterIndex, x, targetSqlType);
		}
		else{
			setNULL(parameterIndex-1);
		}
		setBoundFlag(parameterIndex - 1);
	}

	/**
	 * setType records the target type first. CtreeValue then converts x to the matching Java
	 * value, and setObject(int, Object) routes that value by its class. For example, INTEGER
	 * passes getInteger's result on, which arrives at setInt.
	 */
	public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException
	{
		if (x != null){
			this.paramDA.setType(parameterIndex-1,targetSqlType);
			switch( targetSqlType )
			{
			case java.sql.Types.BIT:
				setObject(parameterIndex, new CtreeValue(x).getBoolean());
				break;
			case java.sql.Types.TINYINT:
				setObject(parameterIndex, new CtreeValue(x).getByte());
				break;
			case java.sql.Types.SMALLINT:
				setObject(parameterIndex, new CtreeValue(x).getShort());
				break;
			case java.sql.Types.INTEGER:
				setObject(parameterIndex, new CtreeValue(x).getInteger());
				break;
			case java.sql.Types.BIGINT:
				setObject(parameterIndex, new CtreeValue(x).getLong());
				break;
			case java.sql.Types.DOUBLE:
			case java.sql.Types.FLOAT:
				setObject(parameterIndex, new CtreeValue(x).getDouble());
				break;
			case java.sql.Types.REAL:
				setObject(parameterIndex, new CtreeValue(x).getFloat());
				break;
			case java.sql.Types.NUMERIC:
			case java.sql.Types.DECIMAL:
				setObject(parameterIndex, new CtreeValue(x).getBigDecimal(127));
				break;
			case java.sql.Types.CHAR:
			case java.sql.Types.VARCHAR:
				setObject(parameterIndex, new CtreeValue(x).getString());
				break;
			case java.sql.Types.BINARY:
			case java.sql.Types.VARBINARY:
				setObject(parameterIndex, new CtreeValue(x).getBytes());
				break;
			// Long types pass x through unconverted, so an InputStream reaches setBinaryStream and
			// a String reaches setString.
			case java.sql.Types.LONGVARBINARY:
				setObject(parameterIndex, x);
				break;
			case java.sql.Types.LONGVARCHAR:
				setObject(parameterIndex, x);
				break;
			case java.sql.Types.DATE:
				setObject(parameterIndex, new CtreeValue(x).getDate());
				break;
			case java.sql.Types.TIME:
				setObject(parameterIndex, new CtreeValue(x).getTime());
				break;
			case java.sql.Types.TIMESTAMP:
				setObject(parameterIndex, new CtreeValue(x).getTimestamp());
				break;
			// x must be a Clob or Blob, otherwise the cast throws ClassCastException.
			case java.sql.Types.CLOB:
				setClob(parameterIndex, (Clob)x);
				break;
			case java.sql.Types.BLOB:
				setBlob(parameterIndex, (Blob)x);
				break;
			case java.sql.Types.ARRAY:
			case java.sql.Types.DISTINCT:
			case java.sql.Types.STRUCT:
			case java.sql.Types.REF:
			// These types throw 26065 after setType has already recorded the target type on the
			// column.
			default:
				throw new CtreeSQLException("Invalid conversion error ", 26065);
			}
		}
		else{
			setNULL(parameterIndex-1);
		}
		// The nested setter has normally set the flag already. Setting it again here has no
		// further effect.
		setBoundFlag(parameterIndex - 1);
	}

	/**
	 * Routes by the runtime class in the order written. Array, Ref and URL throw 26065, and any
	 * class not listed throws 26055.
	 */
	public void setObject(int parameterIndex, Object x) throws SQLException
	{
		if(x == null)
		{
			setNULL(parameterIndex - 1);
			setBoundFlag(parameterIndex - 1);
		}
		else
		{

			if(x instanceof Array)
			  throw new CtreeSQLException(26065);
			else
			 if(x instanceof InputStream)
			 {
				 try {
					 // The length comes from available(), so only the bytes the stream reports as
					 // available at this moment count as its length.
					 setBinaryStream(parameterIndex, (InputStream) x, ((InputStream)x).available());
				 }
				 catch (IOException e) {
					 throw new CtreeSQLException(e.getMessage(), 26055);
				 }
			 }
			 else
			 if(x instanceof BigDecimal)
				 setBigDecimal(parameterIndex, (BigDecimal) x);
			 else
			 if(x instanceof Blob)
				 setBlob(parameterIndex, (Blob) x);
			 else
			 if(x instanceof Boolean)
				 setBoolean(parameterIndex, ((Boolean) x).booleanValue());
			 else
			 if(x instanceof Byte)
				 setByte(parameterIndex, ((Byte) x).byteValue());
			 else
			 if(x instanceof byte[])
				 setBytes(parameterIndex, (byte[]) x);
			 else
			 if(x instanceof Clob)
				 setClob(parameterIndex, (Clob) x);
			 else
			 if(x instanceof Date)
				 setDate(parameterIndex, (Date) x);
			 else
			 if(x instanceof Double)
				 setDouble(parameterIndex, ((Double) x).doubleValue());
			 else
			 if(x instanceof Float)
				 setFloat(parameterIndex, ((Float) x).floatValue());
			 else
			 if(x instanceof Integer)
				 setInt(parameterIndex, ((Integer) x).intValue());
			 else
			 if(x instanceof Long)
				 setLong(parameterIndex, ((Long) x).longValue());
			 else
			 if(x instanceof Ref)
			   throw new CtreeSQLException(26065);
			 else
			 if(x instanceof Short)
				 setShort(parameterIndex, ((Short) x).shortValue());
			 else
			 if(x instanceof String)
				 setString(parameterIndex, (String) x);
			 else
			 if(x instanceof Time)
				 setTime(parameterIndex, (Time) x);
			 else
			 if(x instanceof Timestamp)
				 setTimestamp(parameterIndex, (Timestamp) x);
			 else
			 if(x instanceof URL)
			   throw new CtreeSQLException(26065);
			 else
				throw new CtreeSQLException(26055);
		}
	}

	/**
	 * In batch mode, the count includes the internal column that addBatch added.
	 */
	public int getNparams()
	{
		if(getStatementType(getStatementID()) != 5)
			return this.paramDA.getNColumns();
		else
			return 0;
	}

	// private methods
	private void resetBoundFlags()
	{
		// Fresh arrays are all false, so every parameter must be set again. Zero columns leaves
		// both arrays null.
		short bound_size = this.paramDA.getNColumns();
		if(bound_size != 0)
		{
			this.bound_flags = new boolean[bound_size];
			this.need_data   = new boolean[bound_size];
			for (int index = 0; index < bound_size; index++)
			{
				this.bound_flags[index] = false;
				this.need_data[index] = false;
			}
		}
		else
		{
			this.bound_flags = null;
			this.need_data   = null;
		}
	}

	protected void setBoundFlag(int columnIndex) throws SQLException
	{
		short bound_size = this.paramDA.getNColumns();
		if(columnIndex >= 0 && columnIndex < bound_size)
		{
			// Indexes outside the descriptor's current column count are ignored without error.
			this.bound_flags[columnIndex] = true;
			// A value that is no stream replaces an earlier stream: putData no longer sends one,
			// and its out flag no longer tells the server to wait for it.
			if(this.need_data[columnIndex] && ! this.paramDA.getValue(columnIndex, rowIndex).streamed)
			{
				this.need_data[columnIndex] = false;
				this.paramDA.clearOutFlag(columnIndex);
			}
		}
	}

	/**
	 * Only marks the column. The stream and the out flag are set by the caller.
	 */
	protected void setNeedDataFlag(int columnIndex)
	{
		short bound_size = this.paramDA.getNColumns();
		if(columnIndex >= 0 && columnIndex < bound_size)
		{
			this.need_data[columnIndex] = true;
		}
	}

	/**
	 * A statement with no parameters always counts as fully bound.
	 */
	private boolean gotAllBoundFlags()
	{
		short bound_size = this.paramDA.getNColumns();
		if(bound_size != 0)
		{
			for (int index = 0; index < bound_size; index++)
			{
				if(this.bound_flags[index] == false)
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Sends each need-data column's stream and string from row 0 through the connection. It works
	 * from the last column to the first. The host type selects the typeinfo passed along: 14 and
	 * 23 give 1, 15 and 22 give 12, and any other host type throws 26028.
	 */
	protected void putData() throws SQLException
	{
		CtreeConnection con = CtreeGetConnection();
		StatementUid statementId = this.getStatementID();
		int columnIndex = this.paramDA.getNColumns() - 1;

		for ( ; columnIndex >= 0; columnIndex--) {
			if (need_data[columnIndex]) {
				int typeinfo = 0;
				switch(paramDA.getHostType(columnIndex)) {
					case 14:
						typeinfo = 1;
					break;
					case 15:
						typeinfo = 12;
					break;
					case 22:
						typeinfo = 12;
					break;
					case 23:
						typeinfo = 1;
					break;
					default:
						throw new CtreeSQLException(26028);
				}
				con.putData(statementId, this.paramDA.getInputStream(columnIndex,0), typeinfo, this.paramDA.getString(columnIndex, 0), 0 );
			}
		}
	}

	public int getStatementType(StatementUid stmtID)
	{
		return CtreeGetConnection().getStatementType(stmtID);
	}

	/**
	 * Builds a new chain on each call and does not clear anything. Positions 1, 2, 3, 4 and 6 of
	 * the sqlwarn string each add one warning when they hold 'W'. For example, 'W' at positions 1
	 * and 4 gives 26070 followed by 26073, because setNextWarning appends to the end of the chain.
	 */
	@Override
	public SQLWarning getWarnings() throws SQLException
	{
		String sqlwarn = this.m_prepstsqlca.getSqlwarn();

		CtreeSQLWarning warn = null;
		if (sqlwarn != null) {
			char[] flags = sqlwarn.toCharArray();

			if (flags[1] == 'W') {
				if (warn == null)
					warn = new CtreeSQLWarning(26070);
				else
					warn.setNextWarning(new CtreeSQLWarning(26070));
			}

			if (flags[2] == 'W') {
				if (warn == null)
					warn = new CtreeSQLWarning(26071);
				else
					warn.setNextWarning(new CtreeSQLWarning(26071));
			}

			if (flags[3] == 'W') {
				if (warn == null)
					warn = new CtreeSQLWarning(26072);
				else
					warn.setNextWarning(new CtreeSQLWarning(26072));
			}

			if (flags[4] == 'W') {
				if (warn == null)
					warn = new CtreeSQLWarning(26073);
				else
					warn.setNextWarning(new CtreeSQLWarning(26073));
			}

			if (flags[6] == 'W') {
				if (warn == null)
					warn = new CtreeSQLWarning(26074);
				else
					warn.setNextWarning(new CtreeSQLWarning(26074));
			}
		}

		// Only the error codes of the recorded warnings are copied into new warnings. Their
		// messages are not carried over.
		SQLWarning recorded = warnings;
		if (recorded != null) {
			while (recorded != null) {
				if (warn == null)
					warn = new CtreeSQLWarning(recorded.getErrorCode());
				else
					warn.setNextWarning(new CtreeSQLWarning(recorded.getErrorCode()));
				recorded = recorded.getNextWarning();
			}
		}
		return warn;
	}

	/**
	 * Follows setAsciiStream. The reader is adapted to a byte stream by CtreeReaderInputStream,
	 * and binary and BLOB columns add CtreeCharToHexModulatorStream on top. For non-stream types,
	 * CHAR and VARCHAR read up to length characters, and other types read up to length bytes from
	 * the hex stream.
	 */
	public void setCharacterStream(int parameterIndex, java.io.Reader reader, int length) throws SQLException
	{
		if(parameterIndex  < 0)
		{
			throw new CtreeSQLException(26049);
		}

		if(length < 0)
			throw new CtreeSQLException(26089);

		String string = null;
		parameterIndex--;

		if( paramDA.isDescribeParamCalled != true )
		{
			paramDA.setSqlTypes(parameterIndex, (short) 14);
			paramDA.setHostTypes(parameterIndex, new Object(), Types.LONGVARCHAR);
		}
		int sqltype = paramDA.getSqlType(parameterIndex);
		if (  (sqltype == Types.LONGVARBINARY)
				|| (sqltype == Types.LONGVARCHAR)
				|| (sqltype == Types.BLOB)
				|| (sqltype == Types.CLOB) )
		{

			CtreeReaderInputStream x = new CtreeReaderInputStream(reader);
			setNull(parameterIndex+1, sqltype);
			if ( (sqltype == Types.LONGVARBINARY)
					|| (sqltype == Types.BLOB) ) {
				paramDA.setBinaryStream(parameterIndex, rowIndex, new CtreeCharToHexModulatorStream(x), length, sqltype);
			} else {
				paramDA.setAsciiStream(parameterIndex, rowIndex, x, length, sqltype);
			}
			paramDA.setOutFlag(parameterIndex);
			setNeedDataFlag(parameterIndex);
		}
		else
		{
			try
			{
				byte[] bytes = new byte[length];
				int readchars = 0;
				if ((sqltype == Types.CHAR) || (sqltype == Types.VARCHAR))
				{
					// Reads until length chars or the end of the reader, and the string is cut to
					// what was read.
					char chars[] = new char[length];
					// The loop stops at length characters or when read returns no characters. For
					// example, with length 8 and a reader that yields "abc" and then ends,
					// readchars is 3 and the value stored is "abc".
					for (int n; readchars < length
							&& (n = reader.read(chars, readchars, length - readchars)) > 0; readchars += n);
					if (readchars < length)
					{
						string = new String(chars, 0, readchars);
					}
					else{
						string = new String(chars, 0, length);
					}
					paramDA.setString(parameterIndex, rowIndex, string);
				}
				else
				{
					/** If the dest datatype is not string then consider it as byte array */
					CtreeReaderInputStream tempReaderAdapter = new CtreeReaderInputStream(reader);
					// The bytes stored are the output of CtreeCharToHexModulatorStream over the
					// reader, not the raw characters. A short read is copied into a trimmed array.
					readchars = new CtreeCharToHexModulatorStream(tempReaderAdapter).readNBytes(bytes, 0, length);

					if (readchars < length)
					{
						byte[] trimmed = new byte[readchars];
						System.arraycopy(bytes, 0, trimmed, 0, readchars);
						paramDA.setBytes(parameterIndex, rowIndex, trimmed);
					}
					else
						paramDA.setBytes(parameterIndex, rowIndex, bytes);
				}
			}
			catch(IOException e)
			{
				// The message is printed to standard output before being wrapped as 26055.
				System.out.println("EOF Exception is read()  " + e.getMessage());
				throw new CtreeSQLException(e.getMessage(), 26055);
			}
		}
		setBoundFlag(parameterIndex);
	}

	/**
	 * The Calendar is not used. Each call appends warning 26076, which getWarnings reports along
	 * with any sqlca warnings.
	 */
	public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException
	{
		setTime(parameterIndex,x);
		if ( warnings != null ){
			warnings.setNextWarning(new CtreeSQLWarning(26076));
		} else {
			warnings = new CtreeSQLWarning(26076);
		}
	}

	/**
	 * Arrays, refs, URLs, row ids and SQLXML values always throw 26065.
	 */
	public void setArray(int i, Array x) throws SQLException
	{
		throw new CtreeSQLException(26065);
	}

	public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException
	{
		setDate(parameterIndex,x);
		if ( warnings != null )
			warnings.setNextWarning(new CtreeSQLWarning(26076));
		else
			warnings = new CtreeSQLWarning(26076);
	}

	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException
	{
		setTimestamp(parameterIndex,x);
		if ( warnings != null )
			warnings.setNextWarning(new CtreeSQLWarning(26076));
		else
			warnings = new CtreeSQLWarning(26076);
	}

	/**
	 * A null Blob throws 26091. When paramDA was not described, the column is first set to BLOB,
	 * so the type check passes. A described column of any other type throws 26091.
	 */
	public void setBlob(int parameterIndex, Blob x) throws SQLException{

		parameterIndex--;
		if(parameterIndex  < 0)
			throw new CtreeSQLException(26049);

		if(x == null)
			throw new CtreeSQLException(26091);

		if( paramDA.isDescribeParamCalled != true )
		{
			paramDA.setSqlTypes(parameterIndex, (short) 22);
			paramDA.setHostTypes(parameterIndex, new Object(), Types.BLOB);
		}

		// A matching column is read through setBinaryStream, with the blob's long length cast to
		// int.
		int sqlType = paramDA.getSqlType(parameterIndex);

		if( sqlType == Types.BLOB )
			setBinaryStream(parameterIndex+1, x.getBinaryStream(), (int)x.length());
		else
			throw new CtreeSQLException(26091);
	}

	/**
	 * The type name is ignored.
	 */
	public void setNull(int i, int sqlType, String typeName) throws SQLException
	{
		setNull(i, sqlType);
	}

	/**
	 * Returns the metadata of the current result set, or null when there is none.
	 */
	public java.sql.ResultSetMetaData getMetaData() throws SQLException
	{
		ResultSet resultSet = this.getResultSet();
		if(resultSet != null)
			return resultSet.getMetaData();
		else
			return null;
	}

	public void setRef(int i, Ref x) throws SQLException
	{
		throw new CtreeSQLException(26065);
	}

	/**
	 * The first call turns batch mode on. Later calls each close off one row by advancing
	 * rowIndex. Any unbound parameter sets valueNotBound, which executeBatch rejects.
	 */
	public void addBatch() throws SQLException {


		if( ! isBatchActivated ) {

			// Row 0 values and their indicators are saved because resize rebuilds the descriptor
			// with n+1 columns and 500 rows, matching the limit below.
			short bound_size = this.paramDA.getNColumns();

			CtreeValue[] tempValue = new CtreeValue[bound_size];
            byte[] indicatorValue = new byte[bound_size];

            for( int index = 0; index < bound_size; index++ ) {
				tempValue[index] = this.paramDA.getValue(index, 0);
				indicatorValue[index] = this.paramDA.getIValue( index, 0);
			}


			// The flags must be reset after resize so the arrays cover the added internal column
			// too.
			this.paramDA.resize(bound_size+1, 500);

			resetBoundFlags();

			for( int index = 0; index < bound_size; index++ ) {

                // A value whose indicator is -1 is not copied back, and its flag stays unset. The
                // indicator itself is still restored for every column.
                if(indicatorValue[index] != -1) {
					this.paramDA.setValue(index,0,tempValue[index]);
					setBoundFlag(index);
				}

                this.paramDA.setIValue(index,0,indicatorValue[index]);
			}


			isBatchActivated = true;

			// Set the internal column
			this.paramDA.setOutFlag(bound_size);
			this.paramDA.setType(bound_size, Types.INTEGER);
			setBoundFlag(bound_size);

        }

		if( ! gotAllBoundFlags() )
			valueNotBound = true;

		// For example, three calls leave rowIndex at 3, with rows 0 to 2 filled. Setters after
		// that write row 3.
		rowIndex++;

        // The call that moves rowIndex from 499 to 500 throws 26085. The increment has already
        // happened at that point.
        if( rowIndex >= 500 ) {
			throw new CtreeSQLException(26085);
		}
	}

	/**
	 * Sends all added rows in one connection call and returns the per-row counts. The batch state
	 * is cleared in between, so the descriptor is already narrowed when the counts are read.
	 */
	@Override
	public int[] executeBatch() throws SQLException {

		checkConnection();

		// No added rows returns an empty array without contacting the connection.
		if( rowIndex == 0 )
			return new int[0];

		if( valueNotBound )
			throw new CtreeSQLException(26086);

		//set the InternalColumn Array's size to correct value and now we can execute
		this.paramDA.setArraySize( (rowIndex - 1 ) );
		// For example, with three rows rowIndex is 3, so the array size above becomes 2 and the
		// row count becomes 3.
		this.paramDA.setNRows((short)rowIndex);

		CtreeConnection con = CtreeGetConnection();
		con.executeBatch(this.getStatementID(), this.paramDA, this.m_prepstsqlca);
		// Cleared before reading the counts. The counts are read by statement id, not from
		// paramDA.
		clearBatch();

		return con.getRowCounts( getStatementID() );
	}

	@Override
	public void clearBatch() throws SQLException
	{
		// The row counter, batch mode and valueNotBound are reset, and the descriptor drops the
		// internal column that the first addBatch added. The bound flags stay as they are.
		if( isBatchActivated )
			this.paramDA.resize(this.paramDA.getNColumns() - 1, 1);
		rowIndex = 0;
		isBatchActivated = false;
		valueNotBound = false;
	}

	/**
	 * Mirrors setBlob, for CLOB columns and the Clob's ASCII stream.
	 */
	public void setClob(int parameterIndex, Clob x) throws SQLException{


		parameterIndex--;
		if(parameterIndex  < 0)
			throw new CtreeSQLException(26049);

		if(x == null)
			throw new CtreeSQLException(26091);


		if( paramDA.isDescribeParamCalled != true )
		{
			paramDA.setSqlTypes(parameterIndex, (short) 23);
			paramDA.setHostTypes(parameterIndex, new Object(), Types.CLOB);
		}

		int sqlType = paramDA.getSqlType(parameterIndex);

		if( sqlType == Types.CLOB )
			setAsciiStream(parameterIndex+1, x.getAsciiStream(), (int)x.length());
		else
			throw new CtreeSQLException(26091);

	}

		
	public void setURL(int parameterIndex, URL x) throws SQLException
	{
		throw new CtreeSQLException(26065);
	}	

	/**
	 * Asks the server to describe the parameters into paramDA only while some parameter is
	 * unbound. The metadata object wraps the same descriptor.
	 */
	public ParameterMetaData getParameterMetaData() throws SQLException
	{
		if( ! gotAllBoundFlags() ) {

			CtreeGetConnection().connectionID.DescribeParam(getStatementID(), this.paramDA, this.m_prepstsqlca);
		}
		return new CtreeParameterMetaData(paramDA);
	}

	/**
	 * Sets the maximum number of seconds the driver will wait for a query to execute.
	 * 
	 * @param seconds
	 * @throws SQLException
	 */
	@Override
	public void setQueryTimeout(int seconds) throws SQLException
	{
		// The timeout is stored both on the statement and in the reserved field of its statement
		// id.
		timeout = seconds;
		getStatementID().setReserved(timeout);
	}
	
	/**
	 * A long length is passed on as an int; one above Integer.MAX_VALUE throws 26055, a negative
	 * one stays negative so the int-length setter rejects it.
	 */
	private static int intLength(long length) throws SQLException
	{
		// For example, 5 becomes 5, -3 becomes -1 and is then rejected as 26089, and 3000000000
		// throws 26055.
		if (length > Integer.MAX_VALUE)
			throw new CtreeSQLException(26055);
		if (length < 0)
			return -1;
		return (int) length;
	}

	/** Reads the stream to its end. */
	private static byte[] readFully(InputStream x) throws SQLException
	{
		// The whole stream is buffered in memory, so memory use grows with the stream's size.
		try {
			return x.readAllBytes();
		} catch (IOException e) {
			throw new CtreeSQLException(e.getMessage(), 26055);
		}
	}

	/** Reads the reader to its end. */
	private static String readFully(java.io.Reader reader) throws SQLException
	{
		StringBuilder sb = new StringBuilder();
		// Reads in 8192-character chunks until read returns -1.
		char[] buf = new char[8192];
		int n;
		try {
			while ((n = reader.read(buf)) != -1)
				sb.append(buf, 0, n);
		} catch (IOException e) {
			throw new CtreeSQLException(e.getMessage(), 26055);
		}
		return sb.toString();
	}

	public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException
	{
		setAsciiStream(parameterIndex, x, intLength(length));
	}

	/**
	 * The stream is read to its end first, and its length passed on.
	 */
	public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException
	{
		// A null stream is passed on with length 0, so the int-length setter decides what happens
		// to it.
		if (x == null) {
			setAsciiStream(parameterIndex, x, 0);
			return;
		}
		byte[] bytes = readFully(x);
		setAsciiStream(parameterIndex, new ByteArrayInputStream(bytes), bytes.length);
	}

	public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException
	{
		setBinaryStream(parameterIndex, x, intLength(length));
	}

	/**
	 * The stream is read to its end first, and its length passed on.
	 */
	public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException
	{
		// A null stream goes to the int-length setter with length 0, as in setAsciiStream.
		if (x == null) {
			setBinaryStream(parameterIndex, x, 0);
			return;
		}
		byte[] bytes = readFully(x);
		setBinaryStream(parameterIndex, new ByteArrayInputStream(bytes), bytes.length);
	}

	public void setCharacterStream(int parameterIndex, java.io.Reader reader, long length) throws SQLException
	{
		setCharacterStream(parameterIndex, reader, intLength(length));
	}

	/**
	 * The reader is read to its end first, and its length passed on.
	 */
	public void setCharacterStream(int parameterIndex, java.io.Reader reader) throws SQLException
	{
		// A null reader goes to the int-length setter with length 0, as in the stream setters.
		if (reader == null) {
			setCharacterStream(parameterIndex, reader, 0);
			return;
		}
		String string = readFully(reader);
		// The length passed is the string's character count, so the int-length setter reads the
		// whole string.
		setCharacterStream(parameterIndex, new java.io.StringReader(string), string.length());
	}

	/**
	 * The national-character variants take the same path as plain character data.
	 */
	public void setNCharacterStream(int parameterIndex, java.io.Reader value, long length) throws SQLException
	{
		setCharacterStream(parameterIndex, value, length);
	}

	public void setNCharacterStream(int parameterIndex, java.io.Reader value) throws SQLException
	{
		setCharacterStream(parameterIndex, value);
	}

	public void setNString(int parameterIndex, String value) throws SQLException
	{
		setString(parameterIndex, value);
	}

	/**
	 * Unlike setBlob(int, Blob), these go straight to setBinaryStream, so there is no BLOB type
	 * check and no null check.
	 */
	public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException
	{
		setBinaryStream(parameterIndex, inputStream, length);
	}

	public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException
	{
		setBinaryStream(parameterIndex, inputStream);
	}

	public void setClob(int parameterIndex, java.io.Reader reader, long length) throws SQLException
	{
		setCharacterStream(parameterIndex, reader, length);
	}

	public void setClob(int parameterIndex, java.io.Reader reader) throws SQLException
	{
		setCharacterStream(parameterIndex, reader);
	}

	/**
	 * NClob extends Clob, so this takes the Clob path with its CLOB type check.
	 */
	public void setNClob(int parameterIndex, java.sql.NClob value) throws SQLException
	{
		setClob(parameterIndex, value);
	}

	public void setNClob(int parameterIndex, java.io.Reader reader, long length) throws SQLException
	{
		setCharacterStream(parameterIndex, reader, length);
	}

	public void setNClob(int parameterIndex, java.io.Reader reader) throws SQLException
	{
		setCharacterStream(parameterIndex, reader);
	}

	/**
	 * Row ids and SQLXML values are rejected with 26065, like arrays, refs and URLs.
	 */
	public void setRowId(int parameterIndex, java.sql.RowId x) throws SQLException
	{
		throw new CtreeSQLException(26065);
	}

	public void setSQLXML(int parameterIndex, java.sql.SQLXML xmlObject) throws SQLException
	{
		throw new CtreeSQLException(26065);
	}

}
