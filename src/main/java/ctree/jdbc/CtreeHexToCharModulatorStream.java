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

	public int read(byte[] b, int off, int len) throws IOException
	{
		if (off < 0 || len < 0 || len > b.length - off)
			throw new IndexOutOfBoundsException();
		if (len == 0)
			return 0;
		int n = 0;
		while (n < len) {
			int c = read();
			if (c == -1)
				break;
			b[off + n++] = (byte) c;
		}
		return n == 0 ? -1 : n;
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
