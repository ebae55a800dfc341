package ctree.jdbc;

import java.sql.SQLException;

/**
 * A network level error. Message and SQLState come from CtreeSQLException's table; the vendor
 * code is the error code.
 */
public class SQLNetworkException extends SQLException
{
	public SQLNetworkException(int code)
	{
		super(CtreeSQLException.getErrorMessage(code), CtreeSQLException.getSQLState(code), code);
	}

	public SQLNetworkException(int code, Exception cause)
	{
		super(CtreeSQLException.getErrorMessage(code), CtreeSQLException.getSQLState(code), code, cause);
	}
}
