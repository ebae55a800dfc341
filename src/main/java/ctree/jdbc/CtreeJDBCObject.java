package ctree.jdbc;

import java.io.PrintWriter;
import java.sql.DriverManager;

/**
 * Superclass of the driver, connection and statement classes: tracing through the log writer of
 * DriverManager.
 */
public class CtreeJDBCObject
{
	/**
	 * Tracing is on while DriverManager has a log writer.
	 */
	public boolean traceOn()
	{
		return DriverManager.getLogWriter() != null;
	}

	/**
	 * Prints the line through DriverManager's log writer; does nothing when there is none.
	 */
	public void trace(String line)
	{
		PrintWriter writer = DriverManager.getLogWriter();
		if (writer != null) {
			writer.println(line);
			writer.flush();
		}
	}
}
