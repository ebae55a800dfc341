/*
 * Answers JDBC column-metadata questions from the shared CtreeDA. Each method first passes the
 * caller's 1-based index through col, which range-checks it against the DA's column count and
 * turns it into the 0-based DA index, then reads that column's type, flag, length, precision,
 * scale or names. Answers not taken from the DA are constants, but those methods still call col,
 * so a bad index fails the same way everywhere.
 */
package ctree.jdbc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Describes the columns of a result set from its output CtreeDA. Columns are 1-based here and
 * 0-based in the DA.
 */
public class CtreeResultSetMetaData implements ResultSetMetaData, CtreeError {

	/**
	 * Only a reference is kept, so each answer reflects the DA's column count and descriptors at
	 * the moment of the call.
	 */
	private CtreeDA da;

	public CtreeResultSetMetaData(CtreeDA da) {
		this.da = da;
	}

	/** Checks the 1-based column (26049) and returns the DA column. */
	private int col(int column) throws SQLException {
		// Example: with 3 columns, column 3 maps to DA column 2, while 0 or 4 throws.
		if (column < 1 || column > da.getNColumns())
			throw new CtreeSQLException(26049);
		return column - 1;
	}

	public int getColumnCount() throws SQLException {
		return da.getNColumns();
	}

	public boolean isAutoIncrement(int column) throws SQLException {
		// col is called only for its range check, so this constant answer still rejects an
		// out-of-range index.
		col(column);
		return false;
	}

	public boolean isCaseSensitive(int column) throws SQLException {
		// Only the four character types report true; numeric, binary and every other type report
		// false.
		switch (da.getSqlType(col(column))) {
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
		case Types.CLOB:
			return true;
		default:
			return false;
		}
	}

	public boolean isSearchable(int column) throws SQLException {
		col(column);
		return true;
	}

	public boolean isCurrency(int column) throws SQLException {
		col(column);
		return false;
	}

	public int isNullable(int column) throws SQLException {
		// DA flag 0 maps to no nulls and 1 to nullable; any other flag value maps to unknown.
		switch (da.getFlag(col(column))) {
		case 0:
			return columnNoNulls;
		case 1:
			return columnNullable;
		default:
			return columnNullableUnknown;
		}
	}

	public boolean isSigned(int column) throws SQLException {
		return da.isSigned(col(column));
	}

	public int getColumnDisplaySize(int column) throws SQLException {
		int c = col(column);
		// Reports the larger of length and precision, e.g. a column with length 4 and precision 10
		// reports 10.
		return Math.max(da.getLength(c), da.getPrecision(c));
	}

	public String getColumnLabel(int column) throws SQLException {
		return da.getVarName(col(column));
	}

	public String getColumnName(int column) throws SQLException {
		return da.getVarName(col(column));
	}

	public String getSchemaName(int column) throws SQLException {
		col(column);
		return "";
	}

	public int getPrecision(int column) throws SQLException {
		return da.getPrecision(col(column));
	}

	public int getScale(int column) throws SQLException {
		return da.getScale(col(column));
	}

	public String getTableName(int column) throws SQLException {
		String name = da.getTableName(col(column));
		// A null table name from the DA is reported as an empty string.
		return name == null ? "" : name;
	}

	public String getCatalogName(int column) throws SQLException {
		col(column);
		return "";
	}

	public int getColumnType(int column) throws SQLException {
		return da.getSqlType(col(column));
	}

	public String getColumnTypeName(int column) throws SQLException {
		return da.getTypeName(col(column));
	}

	/** The driver's cursors are read-only. */
	public boolean isReadOnly(int column) throws SQLException {
		col(column);
		return true;
	}

	public boolean isWritable(int column) throws SQLException {
		col(column);
		return false;
	}

	public boolean isDefinitelyWritable(int column) throws SQLException {
		col(column);
		return false;
	}

	public String getColumnClassName(int column) throws SQLException {
		return da.getColumnClassName(col(column));
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Only this object itself can be returned; a null interface, or one this class does not
		// implement, throws.
		if (iface != null && iface.isInstance(this))
			return iface.cast(this);
		throw new CtreeSQLException(26055);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface != null && iface.isInstance(this);
	}
}
