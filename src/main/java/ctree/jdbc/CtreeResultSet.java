/*
 * Reads the rows of one server cursor for JDBC callers. next() steps through the rows already in
 * outDA, and when they run out it asks the statement to fetch the next array into the same DA,
 * with ca receiving the row count. Every column getter goes through cell, which checks that the
 * cursor is open and on a row and records wasNull from the DA before any conversion, so wasNull
 * reflects the column read last. Long columns are pulled piece by piece with statement.getData,
 * and maxFieldSize trims character and binary values. initResultSet, also run by setStatementID,
 * must reset the state before the object reads a new cursor.
 */
package ctree.jdbc;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

/**
 * The CtreeResultSet is a forward-only, read-only cursor over the rows of a statement. Rows arrive
 * a fetch array at a time into the output CtreeDA (grid [column][row]); the current row is the DA
 * row. Long columns (host types 14, 15, 22, 23) hold their total length and are read by getData.
 */
public class CtreeResultSet implements ResultSet, CtreeError {

	/** The statement that produced this result set; null for the no-argument constructor. */
	private CtreeStatement statement;

	/** Server statement whose cursor this result set reads */
	private StatementUid statementID;

	/** Descriptor and fetch array of the result columns */
	private CtreeDA outDA = new CtreeDA(20, 1);

	/** Communication area of this result set's fetches */
	private CtreeCA ca = new CtreeCA();

	/**
	 * Zero or less means no limit; otherwise next() stops after this many rows even when more
	 * remain in the array or on the server.
	 */
	private int maxRows;
	/**
	 * Characters (for String) or bytes (for byte[]) kept by limit from character and binary
	 * columns; zero or less turns trimming off.
	 */
	private int maxFieldSize;

	/** Schema pattern(s) the catalog call was given */
	private String schemaValue;
	private String foreignSchemaValue;

	/** DA row of the current row, -1 before the first one */
	private int currentRow;
	/** Rows the last fetch put in the DA */
	private int rowsInArray;
	/** Rows returned so far by next() */
	private int rowCount;
	/** The server reported the end of data: no more fetches */
	private boolean endOfData;
	/** next() returned false */
	private boolean afterLast;
	/**
	 * Set by close and cleared only by initResultSet; while it is set, next() and every getter
	 * throw 26063.
	 */
	private boolean closed;
	/**
	 * Set by cell for the column read last and returned by wasNull().
	 */
	private boolean wasNull;

	/**
	 * The limits are copied at construction, so later changes to the statement's maxRows or
	 * maxFieldSize reach this result set only through setMaxRows and setMaxFieldSize.
	 */
	public CtreeResultSet(CtreeStatement statement) throws SQLException {
		this.statement = statement;
		this.maxRows = statement.getMaxRows();
		this.maxFieldSize = statement.getMaxFieldSize();
		initResultSet();
	}

	/**
	 * With no statement, next() never fetches, so it returns false at once; maxRows and
	 * maxFieldSize stay 0, which means no limits.
	 */
	public CtreeResultSet() {
		initResultSet();
	}

	/**
	 * The live DA is returned, so whoever fills it changes what the getters read.
	 */
	public CtreeDA getOutputDA() {
		return outDA;
	}

	/** Sets the statement whose cursor is read, and puts the cursor before the first row. */
	public void setStatementID(StatementUid statementID) {
		// Because initResultSet runs here, a result set that was closed becomes open again for the
		// new cursor.
		this.statementID = statementID;
		initResultSet();
	}

	public void setSchemaValue(String schema) {
		this.schemaValue = schema;
	}

	public void setSchemaValue(String parentSchema, String foreignSchema) {
		this.schemaValue = parentSchema;
		this.foreignSchemaValue = foreignSchema;
	}

	public void setMaxFieldSize(int max) {
		maxFieldSize = max;
	}

	public void setMaxRows(int max) {
		maxRows = max;
	}

	/** Makes sure the output DA has a row for each entry of its fetch array. */
	public void resizeResultDA() {
		// The DA only grows and keeps its column count: with an array size of 50 and a 1-row DA it
		// is resized to 50 rows, and an array size of 0 still asks for 1 row.
		int rows = Math.max(1, outDA.getArraySize());
		if (outDA.getNRows() < rows)
			outDA.resize(outDA.getNColumns(), rows);
	}

	/** Resets the cursor state for a new execution: open, before the first row, nothing fetched. */
	public void initResultSet() {
		// -1 together with rowsInArray 0 makes the first next() fall through to a fetch.
		currentRow = -1;
		rowsInArray = 0;
		rowCount = 0;
		endOfData = false;
		afterLast = false;
		closed = false;
		wasNull = false;
	}

	public boolean next() throws SQLException {
		if (closed)
			throw new CtreeSQLException("ResultSet already closed", 26063);
		if (afterLast)
			return false;
		// The limit is checked before the array: with maxRows 3, the fourth call returns false
		// without fetching even if the array still holds rows.
		if (maxRows > 0 && rowCount >= maxRows)
			return toEnd();
		// Rows already fetched are served locally: with rowsInArray 10, calls move currentRow from
		// 0 up to 9, and the next call goes to the server.
		if (currentRow + 1 < rowsInArray) {
			currentRow++;
			rowCount++;
			return true;
		}
		if (!endOfData && statement != null) {
			// A fetch answered locally at end of data leaves the count alone, so it is cleared first.
			ca.Sqlcode = 0;
			ca.Sqlerrd[2] = 0;
			ca.Sqlerrd[3] = 0;
			// fetch returns false at the end of data, yet the same fetch may still deliver rows in
			// Sqlerrd[2]; those rows are served, and endOfData blocks any further fetch.
			endOfData = !statement.fetch(statementID, outDA, ca);
			// The fetch refills the DA from its first row, so currentRow restarts at 0 and
			// rowsInArray becomes the delivered count.
			if (ca.Sqlerrd[2] > 0) {
				rowsInArray = ca.Sqlerrd[2];
				currentRow = 0;
				rowCount++;
				return true;
			}
			// A fetch that delivers no rows ends the cursor even when it did not report the end of
			// data, so next() never loops on empty fetches.
			endOfData = true;
		}
		return toEnd();
	}

	/**
	 * After this, checkRow rejects every getter with 26044 and each later next() returns false
	 * without a server call.
	 */
	private boolean toEnd() {
		afterLast = true;
		currentRow = -1;
		rowsInArray = 0;
		return false;
	}

	/**
	 * Repeated calls do nothing; the server cursor is closed only while the connection is open and
	 * the statement still reports it open.
	 */
	public void close() throws SQLException {
		if (closed)
			return;
		try {
			// Once the connection is closed its cursors are gone, so there is nothing to close.
			if (statement != null && statementID != null
					&& !statement.CtreeGetConnection().isClosed()
					&& statement.isOpen(statementID))
				statement.closeCursor(statementID);
		} finally {
			// The finally block marks the result set closed even when closeCursor throws; that
			// exception still reaches the caller.
			closed = true;
			toEnd();
		}
	}

	public boolean isClosed() throws SQLException {
		return closed;
	}

	public boolean wasNull() throws SQLException {
		return wasNull;
	}

	/** Checks that the result set is open and on a row. */
	private void checkRow() throws SQLException {
		if (closed)
			throw new CtreeSQLException("ResultSet already closed", 26063);
		// rowCount 0 means next() has not yet returned true; afterLast means it has returned
		// false, so either way there is no current row.
		if (rowCount == 0 || afterLast)
			throw new CtreeSQLException(26044);
	}

	/** Checks the row and the 1-based column, records wasNull and returns the DA column. */
	private int cell(int column) throws SQLException {
		checkRow();
		// The 1-based column becomes the 0-based DA column; wasNull is recorded before the value
		// is converted, even when the getter throws afterwards.
		wasNull = outDA.wasNull(column - 1, currentRow);
		return column - 1;
	}

	private boolean isLong(int c) throws SQLException {
		short h = outDA.getHostType(c);
		// For these host types the DA cell holds the total length rather than the value; getObject
		// maps 22 to a Blob, 23 to a Clob, 14 to a String and 15 to bytes.
		return h == 14 || h == 15 || h == 22 || h == 23;
	}

	/** maxFieldSize applies to character and binary columns. */
	private boolean limited(int c) throws SQLException {
		if (maxFieldSize <= 0)
			return false;
		// Only the character and binary SQL types are trimmed; numbers, dates and the rest are
		// returned whole whatever maxFieldSize is.
		switch (outDA.getSqlType(c)) {
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARCHAR:
		case Types.LONGVARBINARY:
			return true;
		default:
			return false;
		}
	}

	private String limit(int c, String s) throws SQLException {
		// With maxFieldSize 5, a VARCHAR value "abcdefgh" comes back as "abcde"; the byte overload
		// below trims by bytes in the same way.
		return (s != null && limited(c) && s.length() > maxFieldSize) ? s.substring(0, maxFieldSize) : s;
	}

	private byte[] limit(int c, byte[] b) throws SQLException {
		return (b != null && limited(c) && b.length > maxFieldSize) ? Arrays.copyOf(b, maxFieldSize) : b;
	}

	/** Reads len bytes (fewer at the end) of long column c from the 0-based offset by getData. */
	private byte[] readLong(int c, int offset, int len) throws SQLException {
		int total = outDA.getIntegerValue(c, currentRow);
		// The length is clamped in long arithmetic so that len Integer.MAX_VALUE cannot overflow:
		// total 5000, offset 4000 and len 2000 give want 1000, and an offset past the total gives
		// 0 and an empty array.
		int want = (int) Math.max(0, Math.min((long) len, (long) total - offset));
		byte[] out = new byte[want];
		int read = 0;
		// Each getData call fills the 2000-byte buffer from the position set just before it, so a
		// 5000-byte value takes three calls.
		CtreeData d = new CtreeData(new byte[2000], total, 2000, outDA.getHostType(c), outDA.getVarName(c));
		d.setColumn(c);
		while (read < want) {
			d.setPosition(offset + read);
			boolean more = statement.getData(d);
			int n = Math.min(d.getLength(), want - read);
			if (n > 0) {
				System.arraycopy(d.getBuffer(), 0, out, read, n);
				read += n;
			}
			// The loop stops when the server reports no more data or returns nothing, and the
			// bytes gathered so far are then returned in a shorter array.
			if (!more || n <= 0)
				break;
		}
		return read == want ? out : Arrays.copyOf(out, read);
	}

	/** The whole value of long column c. */
	private byte[] readLong(int c) throws SQLException {
		// Integer.MAX_VALUE makes want equal to the total length, so the whole value is read.
		return readLong(c, 0, Integer.MAX_VALUE);
	}

	/** Total length in bytes of the value (0 for NULL). */
	public int getLength(int column) throws SQLException {
		int c = cell(column);
		if (wasNull)
			return 0;
		// A long column reports the total held in the DA without calling getData; other columns
		// report the length of their DA bytes.
		return isLong(c) ? outDA.getIntegerValue(c, currentRow) : outDA.getBytes(c, currentRow).length;
	}

	/** len bytes of the value from the 0-based offset (fewer at the end). */
	public byte[] getBytes(int column, int offset, int len) throws SQLException {
		int c = cell(column);
		if (wasNull)
			return null;
		// The offset and length are checked only after the NULL test, so a NULL value returns null
		// even for negative arguments.
		if (offset < 0)
			throw new CtreeSQLException(26088);
		if (len < 0)
			throw new CtreeSQLException(26089);
		if (isLong(c))
			return readLong(c, offset, len);
		byte[] b = outDA.getBytes(c, currentRow);
		// For a 10-byte value, offset 8 with len 5 gives bytes 8 and 9, and offset 12 gives an
		// empty array; maxFieldSize is not applied to these partial reads.
		return Arrays.copyOfRange(b, Math.min(offset, b.length), (int) Math.min((long) offset + len, b.length));
	}

	/** len bytes from the 1-based position pos, as UTF-8 text. */
	public String getString(int column, int pos, int len) throws SQLException {
		// pos 1 becomes offset 0, and pos 0 becomes -1, which throws 26088; len counts bytes, not
		// characters.
		byte[] b = getBytes(column, pos - 1, len);
		return b == null ? null : new String(b, StandardCharsets.UTF_8);
	}

	/** Writes the stream into the current row's column from the 1-based position pos. */
	public void putData(int column, int pos, InputStream is) throws SQLException {
		// Only the row is checked; the column index goes straight to the DA.
		checkRow();
		String label = outDA.getVarName(column - 1);
		short h = outDA.getHostType(column - 1);
		// Host types 14, 23, 1, 17, 18 and 21 are sent with code 1 and every other host type with
		// code 12; pos becomes a 0-based offset.
		int code = (h == 14 || h == 23 || h == 1 || h == 17 || h == 18 || h == 21) ? 1 : 12;
		statement.CtreeGetConnection().putData(statementID, is, code, label, pos - 1);
	}

	public String getString(int columnIndex) throws SQLException {
		int c = cell(columnIndex);
		if (wasNull)
			return null;
		// A long column is read in full, decoded as UTF-8 and only then trimmed by maxFieldSize.
		return limit(c, isLong(c) ? new String(readLong(c), StandardCharsets.UTF_8) : outDA.getString(c, currentRow));
	}

	public boolean getBoolean(int columnIndex) throws SQLException {
		int c = cell(columnIndex);
		// The primitive getters return false or 0 for NULL, so callers must ask wasNull() to tell
		// NULL from a real zero.
		return wasNull ? false : outDA.getBooleanValue(c, currentRow);
	}

	public byte getByte(int columnIndex) throws SQLException {
		int c = cell(columnIndex);
		return wasNull ? 0 : outDA.getByteValue(c, currentRow);
	}

	public short getShort(int columnIndex) throws SQLException {
		int c = cell(columnIndex);
		return wasNull ? 0 : outDA.getShortValue(c, currentRow);
	}

	public int getInt(int columnIndex) throws SQLException {
		int c = cell(columnIndex);
		return wasNull ? 0 : outDA.getIntegerValue(c, currentRow);
	}

	public long getLong(int columnIndex) throws SQLException {
		int c = cell(columnIndex);
		return wasNull ? 0 : outDA.getLongValue(c, currentRow);
	}

	public float getFloat(int columnIndex) throws SQLException {
		int c = cell(columnIndex);
		return wasNull ? 0 : outDA.getFloatValue(c, currentRow);
	}

	public double getDouble(int columnIndex) throws SQLException {
		int c = cell(columnIndex);
		return wasNull ? 0 : outDA.getDoubleValue(c, currentRow);
	}

	/** @deprecated use getBigDecimal(int) */
	@Deprecated
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
		int c = cell(columnIndex);
		return wasNull ? null : outDA.getBigDecimal(c, currentRow, scale);
	}

	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		int c = cell(columnIndex);
		// -1 is passed as the scale here, while the deprecated overload passes the caller's scale.
		return wasNull ? null : outDA.getBigDecimal(c, currentRow, -1);
	}

	public byte[] getBytes(int columnIndex) throws SQLException {
		int c = cell(columnIndex);
		if (wasNull)
			return null;
		return limit(c, isLong(c) ? readLong(c) : outDA.getBytes(c, currentRow));
	}

	public Date getDate(int columnIndex) throws SQLException {
		int c = cell(columnIndex);
		return wasNull ? null : outDA.getDate(c, currentRow);
	}

	public Time getTime(int columnIndex) throws SQLException {
		int c = cell(columnIndex);
		return wasNull ? null : outDA.getTime(c, currentRow);
	}

	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		int c = cell(columnIndex);
		return wasNull ? null : outDA.getTimestamp(c, currentRow);
	}

	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		// The Calendar is ignored, so these return the same values as the overloads without one.
		return getDate(columnIndex);
	}

	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		return getTime(columnIndex);
	}

	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
		return getTimestamp(columnIndex);
	}

	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		int c = cell(columnIndex);
		if (wasNull)
			return null;
		// The stream getters read a long column fully into memory before returning a stream over
		// it.
		return isLong(c) ? new ByteArrayInputStream(readLong(c)) : outDA.getAsciiStream(c, currentRow);
	}

	/** @deprecated use getCharacterStream */
	@Deprecated
	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		int c = cell(columnIndex);
		if (wasNull)
			return null;
		return isLong(c) ? new ByteArrayInputStream(readLong(c)) : outDA.getUnicodeStream(c, currentRow);
	}

	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		int c = cell(columnIndex);
		if (wasNull)
			return null;
		return isLong(c) ? new ByteArrayInputStream(readLong(c)) : outDA.getBinaryStream(c, currentRow);
	}

	public Reader getCharacterStream(int columnIndex) throws SQLException {
		int c = cell(columnIndex);
		if (wasNull)
			return null;
		return isLong(c)
			? new InputStreamReader(new ByteArrayInputStream(readLong(c)), StandardCharsets.UTF_8)
			: outDA.getCharacterStream(c, currentRow);
	}

	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		return getCharacterStream(columnIndex);
	}

	public String getNString(int columnIndex) throws SQLException {
		return getString(columnIndex);
	}

	public Blob getBlob(int columnIndex) throws SQLException {
		cell(columnIndex);
		// The Blob is given this result set and the 1-based column index rather than the bytes of
		// the value.
		return wasNull ? null : new CtreeBlob(this, columnIndex);
	}

	public Clob getClob(int columnIndex) throws SQLException {
		cell(columnIndex);
		return wasNull ? null : new CtreeClob(this, columnIndex);
	}

	public Object getObject(int columnIndex) throws SQLException {
		int c = cell(columnIndex);
		if (wasNull)
			return null;
		// Types 14 and 15 call getString and getBytes again, which repeat cell and apply
		// maxFieldSize.
		switch (outDA.getHostType(c)) {
		case 22:
			return new CtreeBlob(this, columnIndex);
		case 23:
			return new CtreeClob(this, columnIndex);
		case 14:
			return getString(columnIndex);
		case 15:
			return getBytes(columnIndex);
		}
		// Other types come from the DA; only String and byte[] results are trimmed, every other
		// object is returned as it is.
		Object o = outDA.getObject(c, currentRow);
		if (o instanceof String)
			return limit(c, (String) o);
		if (o instanceof byte[])
			return limit(c, (byte[]) o);
		return o;
	}

	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
		return getObject(columnIndex);
	}

	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		// A null type throws 26055 before any column is read.
		if (type == null)
			throw new CtreeSQLException(26055);
		Object o;
		if (type == String.class)
			o = getString(columnIndex);
		else if (type == Boolean.class)
			o = getBoolean(columnIndex);
		else if (type == Byte.class)
			o = getByte(columnIndex);
		else if (type == Short.class)
			o = getShort(columnIndex);
		else if (type == Integer.class)
			o = getInt(columnIndex);
		else if (type == Long.class)
			o = getLong(columnIndex);
		else if (type == Float.class)
			o = getFloat(columnIndex);
		else if (type == Double.class)
			o = getDouble(columnIndex);
		else if (type == BigDecimal.class)
			o = getBigDecimal(columnIndex);
		else if (type == byte[].class)
			o = getBytes(columnIndex);
		else if (type == Date.class)
			o = getDate(columnIndex);
		else if (type == Time.class)
			o = getTime(columnIndex);
		else if (type == Timestamp.class)
			o = getTimestamp(columnIndex);
		else if (type == java.time.LocalDate.class) {
			Date d = getDate(columnIndex);
			// The java.time branches check for null because getDate, getTime and getTimestamp
			// return null for NULL.
			o = (d == null) ? null : d.toLocalDate();
		} else if (type == java.time.LocalTime.class) {
			Time t = getTime(columnIndex);
			o = (t == null) ? null : t.toLocalTime();
		} else if (type == java.time.LocalDateTime.class) {
			Timestamp ts = getTimestamp(columnIndex);
			o = (ts == null) ? null : ts.toLocalDateTime();
		}
		else if (type == Blob.class)
			o = getBlob(columnIndex);
		else if (type == Clob.class)
			o = getClob(columnIndex);
		else {
			// Any other class must be an instance of what getObject returns, otherwise 26069 is
			// thrown.
			o = getObject(columnIndex);
			if (o != null && !type.isInstance(o))
				throw new CtreeSQLException(26069);
		}
		// The boxed primitives from the getters above would show NULL as 0 or false, so wasNull
		// turns them into null: a NULL INT read as Integer gives null.
		return wasNull ? null : type.cast(o);
	}

	public int findColumn(String columnLabel) throws SQLException {
		// getFieldIndex answers 0-based, and one is added to give the JDBC 1-based index.
		return outDA.getFieldIndex(columnLabel) + 1;
	}

	/**
	 * Each label overload looks the label up again with findColumn on every call; nothing is
	 * cached.
	 */
	public String getString(String columnLabel) throws SQLException { return getString(findColumn(columnLabel)); }
	public boolean getBoolean(String columnLabel) throws SQLException { return getBoolean(findColumn(columnLabel)); }
	public byte getByte(String columnLabel) throws SQLException { return getByte(findColumn(columnLabel)); }
	public short getShort(String columnLabel) throws SQLException { return getShort(findColumn(columnLabel)); }
	public int getInt(String columnLabel) throws SQLException { return getInt(findColumn(columnLabel)); }
	public long getLong(String columnLabel) throws SQLException { return getLong(findColumn(columnLabel)); }
	public float getFloat(String columnLabel) throws SQLException { return getFloat(findColumn(columnLabel)); }
	public double getDouble(String columnLabel) throws SQLException { return getDouble(findColumn(columnLabel)); }
	/** @deprecated use getBigDecimal(String) */
	@Deprecated
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException { return getBigDecimal(findColumn(columnLabel), scale); }
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException { return getBigDecimal(findColumn(columnLabel)); }
	public byte[] getBytes(String columnLabel) throws SQLException { return getBytes(findColumn(columnLabel)); }
	public Date getDate(String columnLabel) throws SQLException { return getDate(findColumn(columnLabel)); }
	public Time getTime(String columnLabel) throws SQLException { return getTime(findColumn(columnLabel)); }
	public Timestamp getTimestamp(String columnLabel) throws SQLException { return getTimestamp(findColumn(columnLabel)); }
	public Date getDate(String columnLabel, Calendar cal) throws SQLException { return getDate(findColumn(columnLabel), cal); }
	public Time getTime(String columnLabel, Calendar cal) throws SQLException { return getTime(findColumn(columnLabel), cal); }
	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException { return getTimestamp(findColumn(columnLabel), cal); }
	public InputStream getAsciiStream(String columnLabel) throws SQLException { return getAsciiStream(findColumn(columnLabel)); }
	/** @deprecated use getCharacterStream */
	@Deprecated
	public InputStream getUnicodeStream(String columnLabel) throws SQLException { return getUnicodeStream(findColumn(columnLabel)); }
	public InputStream getBinaryStream(String columnLabel) throws SQLException { return getBinaryStream(findColumn(columnLabel)); }
	public Reader getCharacterStream(String columnLabel) throws SQLException { return getCharacterStream(findColumn(columnLabel)); }
	public Reader getNCharacterStream(String columnLabel) throws SQLException { return getNCharacterStream(findColumn(columnLabel)); }
	public String getNString(String columnLabel) throws SQLException { return getNString(findColumn(columnLabel)); }
	public Blob getBlob(String columnLabel) throws SQLException { return getBlob(findColumn(columnLabel)); }
	public Clob getClob(String columnLabel) throws SQLException { return getClob(findColumn(columnLabel)); }
	public Object getObject(String columnLabel) throws SQLException { return getObject(findColumn(columnLabel)); }
	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException { return getObject(findColumn(columnLabel), map); }
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException { return getObject(findColumn(columnLabel), type); }

	public ResultSetMetaData getMetaData() throws SQLException {
		// Each call builds a new metadata object over the same live DA.
		return new CtreeResultSetMetaData(outDA);
	}

	public Statement getStatement() throws SQLException {
		return statement;
	}

	public String getCursorName() throws SQLException {
		// The cursor name is the statement's field, so it is null when there is no statement.
		return statement == null ? null : statement.cursorName;
	}

	public SQLWarning getWarnings() throws SQLException {
		// No warnings are kept; this is always null and clearWarnings does nothing.
		return null;
	}

	public void clearWarnings() throws SQLException {
	}

	public int getType() throws SQLException {
		return TYPE_FORWARD_ONLY;
	}

	public int getConcurrency() throws SQLException {
		return CONCUR_READ_ONLY;
	}

	public int getHoldability() throws SQLException {
		return CLOSE_CURSORS_AT_COMMIT;
	}

	public int getFetchDirection() throws SQLException {
		return FETCH_FORWARD;
	}

	public void setFetchDirection(int direction) throws SQLException {
	}

	public int getFetchSize() throws SQLException {
		// The fetch size is reported as 0 and setFetchSize ignores its argument.
		return 0;
	}

	public void setFetchSize(int rows) throws SQLException {
	}

	/** 1-based number of the current row, 0 when not on a row. */
	public int getRow() throws SQLException {
		// rowCount counts rows given by next(): after the third true, getRow gives 3, and after
		// next() returns false it gives 0.
		return (rowCount > 0 && !afterLast) ? rowCount : 0;
	}

	public boolean isBeforeFirst() throws SQLException {
		// Once next() has returned false on an empty set, this and isAfterLast are both false.
		return rowCount == 0 && !afterLast;
	}

	/** True only after the last of at least one row. */
	public boolean isAfterLast() throws SQLException {
		return afterLast && rowCount > 0;
	}

	public boolean isFirst() throws SQLException {
		return rowCount == 1 && !afterLast;
	}

	public boolean isLast() throws SQLException {
		// isLast is not supported and throws 26065 like the movement methods.
		throw new CtreeSQLException(26065);
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface != null && iface.isInstance(this))
			return iface.cast(this);
		// This unwrap throws 26055, unlike the 26065 used for the unsupported methods.
		throw new CtreeSQLException(26055);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface != null && iface.isInstance(this);
	}

	// Unsupported: the driver's cursors are forward-only and read-only.
	public boolean previous() throws SQLException { throw new CtreeSQLException(26065); }
	public boolean absolute(int row) throws SQLException { throw new CtreeSQLException(26065); }
	public boolean relative(int rows) throws SQLException { throw new CtreeSQLException(26065); }
	public boolean first() throws SQLException { throw new CtreeSQLException(26065); }
	public boolean last() throws SQLException { throw new CtreeSQLException(26065); }
	public void beforeFirst() throws SQLException { throw new CtreeSQLException(26065); }
	public void afterLast() throws SQLException { throw new CtreeSQLException(26065); }
	public void moveToInsertRow() throws SQLException { throw new CtreeSQLException(26065); }
	public void moveToCurrentRow() throws SQLException { throw new CtreeSQLException(26065); }
	public boolean rowUpdated() throws SQLException { throw new CtreeSQLException(26065); }
	public boolean rowInserted() throws SQLException { throw new CtreeSQLException(26065); }
	public boolean rowDeleted() throws SQLException { throw new CtreeSQLException(26065); }
	public void insertRow() throws SQLException { throw new CtreeSQLException(26065); }
	public void updateRow() throws SQLException { throw new CtreeSQLException(26065); }
	public void deleteRow() throws SQLException { throw new CtreeSQLException(26065); }
	public void refreshRow() throws SQLException { throw new CtreeSQLException(26065); }
	public void cancelRowUpdates() throws SQLException { throw new CtreeSQLException(26065); }

	/**
	 * Ref, Array, URL, RowId, SQLXML and NClob access all throw 26065, by index or by label.
	 */
	public Ref getRef(int columnIndex) throws SQLException { throw new CtreeSQLException(26065); }
	public Ref getRef(String columnLabel) throws SQLException { throw new CtreeSQLException(26065); }
	public Array getArray(int columnIndex) throws SQLException { throw new CtreeSQLException(26065); }
	public Array getArray(String columnLabel) throws SQLException { throw new CtreeSQLException(26065); }
	public URL getURL(int columnIndex) throws SQLException { throw new CtreeSQLException(26065); }
	public URL getURL(String columnLabel) throws SQLException { throw new CtreeSQLException(26065); }
	public RowId getRowId(int columnIndex) throws SQLException { throw new CtreeSQLException(26065); }
	public RowId getRowId(String columnLabel) throws SQLException { throw new CtreeSQLException(26065); }
	public SQLXML getSQLXML(int columnIndex) throws SQLException { throw new CtreeSQLException(26065); }
	public SQLXML getSQLXML(String columnLabel) throws SQLException { throw new CtreeSQLException(26065); }
	public NClob getNClob(int columnIndex) throws SQLException { throw new CtreeSQLException(26065); }
	public NClob getNClob(String columnLabel) throws SQLException { throw new CtreeSQLException(26065); }

	/**
	 * Every update method throws 26065 whatever its arguments, matching the CONCUR_READ_ONLY that
	 * getConcurrency reports.
	 */
	public void updateNull(int columnIndex) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateNull(String columnLabel) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateBoolean(int columnIndex, boolean x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateBoolean(String columnLabel, boolean x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateByte(int columnIndex, byte x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateByte(String columnLabel, byte x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateShort(int columnIndex, short x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateShort(String columnLabel, short x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateInt(int columnIndex, int x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateInt(String columnLabel, int x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateLong(int columnIndex, long x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateLong(String columnLabel, long x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateFloat(int columnIndex, float x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateFloat(String columnLabel, float x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateDouble(int columnIndex, double x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateDouble(String columnLabel, double x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateString(int columnIndex, String x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateString(String columnLabel, String x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateNString(int columnIndex, String x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateNString(String columnLabel, String x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateBytes(int columnIndex, byte[] x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateBytes(String columnLabel, byte[] x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateDate(int columnIndex, Date x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateDate(String columnLabel, Date x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateTime(int columnIndex, Time x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateTime(String columnLabel, Time x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateCharacterStream(String columnLabel, Reader x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateCharacterStream(String columnLabel, Reader x, int length) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateCharacterStream(String columnLabel, Reader x, long length) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateNCharacterStream(String columnLabel, Reader x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateNCharacterStream(String columnLabel, Reader x, long length) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateObject(int columnIndex, Object x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateObject(String columnLabel, Object x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateRef(int columnIndex, Ref x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateRef(String columnLabel, Ref x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateBlob(int columnIndex, Blob x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateBlob(int columnIndex, InputStream x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateBlob(String columnLabel, Blob x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateBlob(String columnLabel, InputStream x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateClob(int columnIndex, Clob x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateClob(int columnIndex, Reader x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateClob(int columnIndex, Reader x, long length) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateClob(String columnLabel, Clob x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateClob(String columnLabel, Reader x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateClob(String columnLabel, Reader x, long length) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateNClob(int columnIndex, NClob x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateNClob(int columnIndex, Reader x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateNClob(int columnIndex, Reader x, long length) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateNClob(String columnLabel, NClob x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateNClob(String columnLabel, Reader x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateNClob(String columnLabel, Reader x, long length) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateArray(int columnIndex, Array x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateArray(String columnLabel, Array x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateRowId(int columnIndex, RowId x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateRowId(String columnLabel, RowId x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException { throw new CtreeSQLException(26065); }
	public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException { throw new CtreeSQLException(26065); }
}
