package ctree.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * An InputStream over the characters of a Reader as their UTF-8 bytes, the character set every
 * connection is opened with.
 */
public class CtreeReaderInputStream extends InputStream
{
	private Reader reader;
	private CharsetEncoder encoder = StandardCharsets.UTF_8.newEncoder()
		.onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
	private CharBuffer chars = CharBuffer.allocate(1024);
	private ByteBuffer bytes = ByteBuffer.allocate(4096).flip();
	private boolean end;
	private byte[] one = new byte[1];

	public CtreeReaderInputStream(Reader reader)
	{
		this.reader = reader;
	}

	public int read() throws IOException
	{
		return read(one, 0, 1) == -1 ? -1 : one[0] & 0xFF;
	}

	public int read(byte[] b, int off, int len) throws IOException
	{
		if (off < 0 || len < 0 || len > b.length - off)
			throw new IndexOutOfBoundsException();
		if (len == 0)
			return 0;
		// Characters not yet encoded, such as the first half of a surrogate pair, stay in chars
		// until the next read.
		while (!bytes.hasRemaining())
		{
			if (end)
				return -1;
			end = reader.read(chars) < 0;
			chars.flip();
			bytes.clear();
			encoder.encode(chars, bytes, end);
			if (end)
				encoder.flush(bytes);
			chars.compact();
			bytes.flip();
		}
		int n = Math.min(len, bytes.remaining());
		bytes.get(b, off, n);
		return n;
	}

	public void close() throws IOException
	{
		reader.close();
	}
}
