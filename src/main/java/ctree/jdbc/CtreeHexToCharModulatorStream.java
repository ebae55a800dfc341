package ctree.jdbc;

import java.io.IOException;
import java.io.InputStream;

/**
 * Gives each byte of the wrapped stream as two hexadecimal characters (high nibble first,
 * upper case), so the length doubles: the bytes 0x4A 0x0F read as "4A0F". Used where binary data
 * goes to a character column.
 */
public class CtreeHexToCharModulatorStream extends InputStream
{
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private InputStream in;
	/** The low nibble character of the last byte read, or -1 when none is pending. */
	private int pending = -1;

	public CtreeHexToCharModulatorStream(InputStream in)
	{
		this.in = in;
	}

	public int read() throws IOException
	{
		if (pending != -1) {
			int c = pending;
			pending = -1;
			return c;
		}
		int b = in.read();
		if (b == -1)
			return -1;
		pending = HEX[b & 0x0F];
		return HEX[(b >> 4) & 0x0F];
	}

	public int available() throws IOException
	{
		return 2 * in.available() + (pending != -1 ? 1 : 0);
	}

	public void close() throws IOException
	{
		in.close();
	}
}
