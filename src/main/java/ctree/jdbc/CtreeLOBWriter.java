package ctree.jdbc;

import java.io.IOException;
import java.io.Writer;
import java.sql.SQLException;

/**
 * A Writer into a Clob column from a position. The characters written are buffered; flush and
 * close send them with CtreeClob.setString at the current position, which then advances by what
 * was sent.
 */
public class CtreeLOBWriter extends Writer
{
	private CtreeClob clob;
	private int pos;
	private StringBuilder buffer = new StringBuilder();
	private boolean closed = false;

	public CtreeLOBWriter(CtreeClob clob, int pos)
	{
		this.clob = clob;
		this.pos = pos;
	}

	public void write(char[] cbuf, int off, int len) throws IOException
	{
		if (closed)
			throw new IOException("Writer closed");
		buffer.append(cbuf, off, len);
	}

	public void flush() throws IOException
	{
		if (closed)
			throw new IOException("Writer closed");
		send();
	}

	public void close() throws IOException
	{
		if (closed)
			return;
		try {
			send();
		} finally {
			closed = true;
		}
	}

	private void send() throws IOException
	{
		if (buffer.length() == 0)
			return;
		try {
			pos += clob.setString(pos, buffer.toString());
		} catch (SQLException e) {
			throw new IOException(e.getMessage(), e);
		}
		buffer.setLength(0);
	}
}
