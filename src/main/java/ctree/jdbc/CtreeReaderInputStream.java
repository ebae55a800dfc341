package ctree.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * An InputStream over the characters of a Reader, one byte per character: the low 8 bits of the
 * character, as an ASCII stream gives them.
 */
public class CtreeReaderInputStream extends InputStream
{
	private Reader reader;

	public CtreeReaderInputStream(Reader reader)
	{
		this.reader = reader;
	}

	public int read() throws IOException
	{
		int c = reader.read();
		if (c == -1)
			return -1;
		return c & 0xFF;
	}

	public int read(byte[] b, int off, int len) throws IOException
	{
		if (off < 0 || len < 0 || len > b.length - off)
			throw new IndexOutOfBoundsException();
		if (len == 0)
			return 0;
		char[] chars = new char[len];
		int n = reader.read(chars, 0, len);
		if (n <= 0)
			return -1;
		for (int i = 0; i < n; i++)
			b[off + i] = (byte) chars[i];
		return n;
	}

	public void close() throws IOException
	{
		reader.close();
	}
}
