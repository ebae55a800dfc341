package ctree.jdbc;

/**
 * One entry of the error tables of CtreeSQLException and CtreeSQLWarning: SQLState and message.
 */
public class CtreeErrorObject
{
	private String sqlState;
	private String errorMessage;

	public CtreeErrorObject(String sqlState, String message)
	{
		this.sqlState = sqlState;
		this.errorMessage = message;
	}

	public String getSQLState()
	{
		return sqlState;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}
}
