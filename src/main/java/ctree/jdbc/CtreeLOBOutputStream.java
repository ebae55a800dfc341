package ctree.jdbc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * An OutputStream into a Blob or Clob column from a position. The bytes written are buffered;
 * flush and close send them with CtreeBlob.setBytes or CtreeClob.setString at the current
 * position, which then advances by what was sent.
 */
public class CtreeLOBOutputStream extends OutputStream
{
	private CtreeBlob blob;
	private CtreeClob clob;
	private int pos;
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private boolean closed = false;

	public CtreeLOBOutputStream(CtreeBlob blob, int pos)
	{
		this.blob = blob;
		this.pos = pos;
	}

	public CtreeLOBOutputStream(CtreeClob clob, int pos)
	{
		this.clob = clob;
		this.pos = pos;
	}

	public void write(int b) throws IOException
	{
		checkOpen();
		buffer.write(b);
	}

	public void write(byte[] b, int off, int len) throws IOException
	{
		checkOpen();
		buffer.write(b, off, len);
	}

	public void flush() throws IOException
	{
		checkOpen();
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

	private void checkOpen() throws IOException
	{
		if (closed)
			throw new IOException("Stream closed");
	}

	private void send() throws IOException
	{
		if (buffer.size() == 0)
			return;
		byte[] bytes = buffer.toByteArray();
		try {
			if (blob != null)
				pos += blob.setBytes(pos, bytes);
			else
				pos += clob.setString(pos, new String(bytes));
		} catch (SQLException e) {
			throw new IOException(e.getMessage(), e);
		}
		buffer.reset();
	}
}
