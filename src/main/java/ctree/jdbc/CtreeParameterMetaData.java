/*
 * Answers the JDBC parameter-metadata questions for a prepared statement by passing each one to
 * the CtreeDA that describes its parameters. Each per-parameter method first sends its index
 * through column, so a bad index fails before the descriptor is read. getParameterCount is the
 * only method that needs no index.
 */
package ctree.jdbc;

import java.sql.ParameterMetaData;
import java.sql.SQLException;

/**
 * ParameterMetaData over the parameter descriptor area of a prepared statement. Parameter i is
 * column i-1 of the CtreeDA; an index outside 1..getParameterCount() throws 26060.
 */
public class CtreeParameterMetaData implements ParameterMetaData, CtreeError
{
	private CtreeDA paramDA;

	public CtreeParameterMetaData(CtreeDA paramDA)
	{
		this.paramDA = paramDA;
	}

	/** Returns the 0-based descriptor column of parameter param. */
	private int column(int param) throws SQLException
	{
		if (param < 1 || param > paramDA.getNColumns())
			throw new CtreeSQLException(26060);
		return param - 1;
	}

	public int getParameterCount() throws SQLException
	{
		return paramDA.getNColumns();
	}

	/** The descriptor carries no nullability for parameters. */
	public int isNullable(int param) throws SQLException
	{
		// The call is made only for its range check, so an index such as 0 still throws 26060
		// although the answer never depends on the descriptor.
		column(param);
		return ParameterMetaData.parameterNullableUnknown;
	}

	public boolean isSigned(int param) throws SQLException
	{
		return paramDA.isSigned(column(param));
	}

	public int getPrecision(int param) throws SQLException
	{
		return paramDA.getPrecision(column(param));
	}

	public int getScale(int param) throws SQLException
	{
		return paramDA.getScale(column(param));
	}

	public int getParameterType(int param) throws SQLException
	{
		return paramDA.getSqlType(column(param));
	}

	public String getParameterTypeName(int param) throws SQLException
	{
		return paramDA.getTypeName(column(param));
	}

	public String getParameterClassName(int param) throws SQLException
	{
		return paramDA.getColumnClassName(column(param));
	}

	public int getParameterMode(int param) throws SQLException
	{
		// Only In and Out are reported, as isOutParam says; parameterModeInOut is never returned.
		if (paramDA.isOutParam(column(param)))
			return ParameterMetaData.parameterModeOut;
		return ParameterMetaData.parameterModeIn;
	}

	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		if (iface != null && iface.isInstance(this))
			return iface.cast(this);
		// A null iface, or one this object does not implement, ends here with 26065.
		throw new CtreeSQLException(26065);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		return iface != null && iface.isInstance(this);
	}
}
