package ctree.jdbc;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the wrapped stream as hexadecimal characters and gives each pair as one byte, so the
 * length halves: the characters "4A0f" read as the bytes 0x4A 0x0F. Used where character data
 * goes to a binary column. A character that is not a hex digit, or a last character without its
 * pair, raises IOException.
 */
public class CtreeCharToHexModulatorStream extends InputStream
{
	private InputStream in;

	public CtreeCharToHexModulatorStream(InputStream in)
	{
		this.in = in;
	}

	public int read() throws IOException
	{
		int high = in.read();
		if (high == -1)
			return -1;
		int low = in.read();
		if (low == -1)
			throw new IOException("Odd number of hexadecimal characters");
		return (digit(high) << 4) | digit(low);
	}

	private static int digit(int c) throws IOException
	{
		int d = Character.digit((char) c, 16);
		if (d < 0)
			throw new IOException("Invalid hexadecimal character: " + (char) c);
		return d;
	}

	public int available() throws IOException
	{
		return in.available() / 2;
	}

	public void close() throws IOException
	{
		in.close();
	}
}
