/*
 * Stores CLOB and BLOB values through every setter kind and reads them back through every getter
 * kind. Values range from empty to several thousand characters or bytes, and also cover non-ASCII
 * text, a null CLOB and a SerialBlob. It checks partial reads by 1-based position. It writes
 * through Blob and Clob objects taken from a result set and confirms the changes reach the stored
 * row. Finally it checks the error codes for negative lengths, null LOBs and offsets past an
 * array.
 */
package ctree.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.CharArrayReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.Arrays;
import javax.sql.rowset.serial.SerialBlob;
import org.junit.jupiter.api.Test;

/** Long data sent by putData and read back by getData, through streams, Blob and Clob. */
class LongDataTest extends ServerTestBase
{
    /**
     * Cycles 20 characters from seed: text(3, 'a') is "abc", and index 20 wraps back to seed.
     * Every seed used keeps all characters ASCII ('k' + 19 is '~').
     */
    private static String text(int n, char seed)
    {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++)
            b.append((char) (seed + i % 20));
        return b.toString();
    }

    /**
     * Byte i is seed + 7i, truncated to a byte; bytes(3, 1) is {1, 8, 15}.
     */
    private static byte[] bytes(int n, int seed)
    {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++)
            b[i] = (byte) (seed + i * 7);
        return b;
    }

    /**
     * Reads one char at a time until read returns -1.
     */
    private static String read(Reader r) throws Exception
    {
        StringBuilder b = new StringBuilder();
        for (int c; (c = r.read()) >= 0; )
            b.append((char) c);
        return b.toString();
    }

    @Test
    void streamsStoreAndReadBackWholeValues() throws Exception
    {
        try (Connection con = connect(); Statement st = con.createStatement())
        {
            st.executeUpdate("CREATE TABLE lob (id INT PRIMARY KEY, c CLOB, b BLOB)");
            PreparedStatement ps = con.prepareStatement("INSERT INTO lob VALUES (?, ?, ?)");
            // The shortest non-empty values, 2001 chars and 2000 bytes, are exactly what the k < 4
            // partial reads need. The last entry checks that an empty value comes back as "" and
            // an empty array.
            String[] texts = { text(7000, 'a'), text(4500, 'A'), text(6100, '0'), text(2001, 'k'), "" };
            byte[][] blobs = { bytes(9000, 1), bytes(4001, 2), bytes(5000, 3), bytes(2000, 4), new byte[0] };
            for (int k = 0; k < texts.length; k++)
            {
                ps.setInt(1, k);
                // Each row uses a different setter pair, so every setter is exercised once.
                switch (k)
                {
                // The text is pure ASCII, so its byte count from getBytes equals its char count
                // given as the length.
                case 0: ps.setAsciiStream(2, new ByteArrayInputStream(texts[k].getBytes()), texts[k].length());
                        ps.setBinaryStream(3, new ByteArrayInputStream(blobs[k]), blobs[k].length); break;
                case 1: ps.setCharacterStream(2, new StringReader(texts[k]), texts[k].length());
                        ps.setBytes(3, blobs[k]); break;
                case 2: ps.setString(2, texts[k]);
                        ps.setBlob(3, new ByteArrayInputStream(blobs[k]), blobs[k].length); break;
                case 3: ps.setClob(2, new CharArrayReader(texts[k].toCharArray()), texts[k].length());
                        ps.setBinaryStream(3, new ByteArrayInputStream(blobs[k]), blobs[k].length); break;
                // Row 4 sends empty streams with length 0.
                default: ps.setAsciiStream(2, new ByteArrayInputStream(new byte[0]), 0);
                        ps.setBinaryStream(3, new ByteArrayInputStream(new byte[0]), 0);
                }
                assertEquals(1, ps.executeUpdate());
            }
            ResultSet rs = st.executeQuery("SELECT id, c, b FROM lob ORDER BY id");
            for (int k = 0; k < texts.length; k++)
            {
                assertTrue(rs.next());
                // The same column is read through several getters on one row, so repeated reads
                // must each return the whole value.
                assertEquals(texts[k], new String(rs.getAsciiStream(2).readAllBytes()));
                assertEquals(texts[k], read(rs.getCharacterStream("c")));
                assertEquals(texts[k], rs.getString(2));
                assertArrayEquals(blobs[k], rs.getBinaryStream(3).readAllBytes());
                assertArrayEquals(blobs[k], rs.getBytes("b"));
                Blob blob = rs.getBlob(3);
                assertEquals(blobs[k].length, blob.length());
                assertArrayEquals(blobs[k], blob.getBinaryStream().readAllBytes());
                Clob clob = rs.getClob(2);
                assertEquals(texts[k].length(), clob.length());
                assertEquals(texts[k], read(clob.getCharacterStream()));
                if (k < 4)
                {
                    // Positions are 1-based: getBytes(1991, 10) is indices 1990..1999, the last
                    // ten bytes of bytes(2000), and getSubString(1996, 6) is chars 1995..2000, the
                    // end of text(2001).
                    assertArrayEquals(Arrays.copyOfRange(blobs[k], 1990, 2000), blob.getBytes(1991, 10));
                    assertEquals(texts[k].substring(1995, 2001), clob.getSubString(1996, 6));
                }
            }
            assertFalse(rs.next());
            // Mixes two-byte and three-byte UTF-8 characters to check a round trip through
            // setString, a Reader and setClob.
            String intl = "na\u00efve caf\u00e9 \u20ac \u65e5\u672c";
            for (int k = 5; k < 8; k++)
            {
                ps.setInt(1, k);
                if (k == 5)
                    ps.setString(2, intl);
                else if (k == 6)
                    ps.setCharacterStream(2, new StringReader(intl), intl.length());
                else
                    ps.setClob(2, new StringReader(intl), intl.length());
                ps.setBytes(3, new byte[0]);
                assertEquals(1, ps.executeUpdate());
            }
            ps.setInt(1, 8);
            // Parameter 3 keeps its last value, the empty array set for row 7, because JDBC
            // parameters stay set until changed.
            ps.setNull(2, Types.CLOB);
            assertEquals(1, ps.executeUpdate());
            ps.setInt(1, 9);
            ps.setString(2, "plain");
            // setObject with a SerialBlob must store the same bytes as blobs[3].
            ps.setObject(3, new SerialBlob(blobs[3]));
            assertEquals(1, ps.executeUpdate());
            rs = st.executeQuery("SELECT c, b FROM lob WHERE id >= 5 ORDER BY id");
            for (int k = 5; k < 8; k++)
            {
                assertTrue(rs.next());
                assertEquals(intl, rs.getString(1));
            }
            assertTrue(rs.next());
            assertNull(rs.getString(1));
            assertTrue(rs.next());
            assertEquals("plain", rs.getString(1));
            assertArrayEquals(blobs[3], rs.getBytes(2));
        }
    }

    @Test
    void fetchedBlobAndClobWriteTheirRow() throws Exception
    {
        try (Connection con = connect(); Statement st = con.createStatement())
        {
            st.executeUpdate("CREATE TABLE w (id INT PRIMARY KEY, c CLOB, b BLOB)");
            // Row 1 starts as "hello world" with bytes {0, 1, 2, 3}; row 2 as "second" with {10,
            // 11}.
            st.executeUpdate("INSERT INTO w VALUES (1, 'hello world', X'00010203'), (2, 'second', X'0A0B')");
            ResultSet rs = st.executeQuery("SELECT id, c, b FROM w ORDER BY id");
            assertTrue(rs.next());
            // Position 2 is the second byte: {0,1,2,3} becomes {0,9,9,3}.
            rs.getBlob("b").setBytes(2, new byte[] {9, 9});
            // "hello world" becomes "HELLO world"; the writer then puts "WORLD" at positions 7-11,
            // giving "HELLO WORLD".
            rs.getClob("c").setString(1, "HELLO");
            try (Writer w = rs.getClob("c").setCharacterStream(7)) { w.write("WORLD"); }
            assertTrue(rs.next());
            // Writing 3 bytes from position 1 over a 2-byte value leaves {5,6,7}, so the BLOB
            // grows. "SEC" over "second" gives "SECond".
            try (OutputStream o = rs.getBlob("b").setBinaryStream(1)) { o.write(new byte[] {5, 6, 7}); }
            try (OutputStream o = rs.getClob("c").setAsciiStream(1)) { o.write("SEC".getBytes()); }
            rs.close();
            // A fresh query proves the writes, each closed by try-with-resources, reached the
            // stored rows.
            rs = st.executeQuery("SELECT c, b FROM w ORDER BY id");
            assertTrue(rs.next());
            assertEquals("HELLO WORLD", rs.getString(1));
            assertArrayEquals(new byte[] {0, 9, 9, 3}, rs.getBytes(2));
            assertTrue(rs.next());
            assertEquals("SECond", rs.getString(1));
            assertArrayEquals(new byte[] {5, 6, 7}, rs.getBytes(2));
        }
    }

    @Test
    void badLengthsOffsetsAndNullLobsAreRefused() throws Exception
    {
        try (Connection con = connect(); Statement st = con.createStatement())
        {
            st.executeUpdate("CREATE TABLE e (id INT PRIMARY KEY, c CLOB, b BLOB)");
            st.executeUpdate("INSERT INTO e VALUES (1, 'abc', X'01')");
            PreparedStatement ps = con.prepareStatement("INSERT INTO e VALUES (?, ?, ?)");
            // A negative stream length gives 26089; a null Blob or Clob gives 26091.
            assertCode(26089, () -> ps.setAsciiStream(2, new ByteArrayInputStream(new byte[1]), -1));
            assertCode(26091, () -> ps.setBlob(3, (Blob) null));
            assertCode(26091, () -> ps.setClob(2, (Clob) null));
            ResultSet rs = st.executeQuery("SELECT c, b FROM e");
            assertTrue(rs.next());
            // Offset 3 lies past the end of the 2-byte source array, so the call fails with 26090.
            assertCode(26090, () -> rs.getBlob(2).setBytes(1, new byte[2], 3, 1));
            // A negative substring length gets the same code, 26089, as a negative stream length.
            assertCode(26089, () -> rs.getClob(1).getSubString(1, -1));
        }
    }
}
