/*
 * Checks CtreeValue's conversions between Java types, and the wire forms of CtreeValue, CtreeDA
 * and the describe, fetch and execute messages, all without a server. Each wire check writes a
 * message into memory through roundTrip and reads it into a separate object, so sender and
 * receiver share no state. The error checks compare only the vendor code of the thrown
 * SQLException.
 */
package ctree.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** The rules the server tests rest on: value conversions and the descriptor areas' wire forms. */
class MarshalTest
{
    /**
     * A lambda target that may throw checked exceptions, which the marshal methods need and the
     * java.util.function types would not allow.
     */
    interface Writer { void write(DataOutputStream out) throws Exception; }

    /**
     * Writes everything w produces into a byte buffer and returns a reader positioned at its first
     * byte, standing in for a socket in either direction.
     */
    private static DataInputStream roundTrip(Writer w) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        w.write(new DataOutputStream(bytes));
        return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    private static void assertCode(int code, Executable call)
    {
        // Fails unless call throws an SQLException, then compares its getErrorCode with code; any
        // other exception type fails the test.
        assertEquals(code, assertThrows(SQLException.class, call).getErrorCode());
    }

    @Test
    void valuesConvertBetweenTheTypesTheirGettersName() throws Exception
    {
        // The string is trimmed before parsing, so " 42 " reads as 42.
        assertEquals(42, new CtreeValue(" 42 ").getIntegerValue());
        assertEquals("7", new CtreeValue(7).getString());
        // A scale of 2 pads the double 2.5 to 2.50, while the scale passed on the next line keeps
        // the string's own scale, giving 2.5.
        assertEquals(new BigDecimal("2.50"), new CtreeValue(2.5).getBigDecimal(2));
        assertEquals(new BigDecimal("2.5"), new CtreeValue("2.5").getBigDecimal(-475));
        // Any nonzero short reads as true, here 3.
        assertTrue(new CtreeValue((short) 3).getBooleanValue());
        assertEquals(Date.valueOf("2024-01-02"), new CtreeValue("2024-01-02").getDate());
        // A date-only string converts to a timestamp at midnight.
        assertEquals(Timestamp.valueOf("2024-01-02 00:00:00"), new CtreeValue("2024-01-02").getTimestamp());
        // An empty value gives null from the object getter but 0 from the primitive one.
        assertNull(new CtreeValue().getInteger());
        assertEquals(0, new CtreeValue().getIntegerValue());
        assertCode(26021, () -> new CtreeValue("x").getInteger());
        assertCode(26028, () -> new CtreeValue(Boolean.TRUE).getDate());
        assertCode(26040, () -> new CtreeValue(100000).getShort());
        assertCode(26055, () -> new CtreeValue().checkForNull());

        // The length argument 4 limits the value to the first four of the six bytes, and the test
        // expects getString to still yield abcd after the stream has been read.
        CtreeValue stream = new CtreeValue(new ByteArrayInputStream("abcdef".getBytes()), 4, Types.LONGVARBINARY);
        assertEquals("abcd", new String(stream.getInputStream().readAllBytes()));
        assertEquals("abcd", stream.getString());
    }

    @Test
    void everyValueSurvivesItsWireForm() throws Exception
    {
        Object[] values = { Boolean.TRUE, (byte) 1, (short) 2, 3, 4L, 5.5f, 6.5d, new BigDecimal("7.25"), "eight",
            Date.valueOf("2024-01-02"), java.sql.Time.valueOf("10:11:12"), Timestamp.valueOf("2024-01-02 10:11:12.5") };
        for (Object v : values)
        {
            CtreeValue back = CtreeValue.unmarshal(roundTrip(out -> new CtreeValue(v).marshal(out)));
            // getObject must return the same Java type the value was built from, since equals
            // fails across Integer and Long or Date and Timestamp.
            assertEquals(v, back.getObject());
        }
        // Arrays are compared by content here because byte[] has no value equality.
        assertArrayEquals(new byte[] {1, 2}, (byte[]) CtreeValue.unmarshal(roundTrip(out -> new CtreeValue(new byte[] {1, 2}).marshal(out))).getObject());
        assertTrue(CtreeValue.unmarshal(roundTrip(out -> new CtreeValue().marshal(out))).isNull());
    }

    @Test
    void describedArrayAndFetchedRowsCrossTheWire() throws Exception
    {
        CtreeDA sent = new CtreeDA(2, 3);
        sent.setVarName(0, "ID");
        sent.setHostType(0, (short) 4);
        sent.setSqlTypes(0, (short) 4);
        sent.setVarName(1, "NAME");
        sent.setHostType(1, (short) 21);
        sent.setSqlTypes(1, (short) 21);
        sent.setFlag(1, (short) 1);
        sent.setNVars((short) 2);
        CtreeDA described = new CtreeDA(1, 1);
        // The receiving area is built with 1 and 1, yet the test expects it to report the two
        // variables that were sent.
        new CtreeSnDesc(0, described).unmarshalReply(roundTrip(out -> new CtreeSnDesc(0, sent).marshalReply(out)));
        assertEquals(2, described.getNVars());
        // Lookup by name ignores case: "name" finds NAME at index 1.
        assertEquals(1, described.getFieldIndex("name"));
        assertEquals(Types.VARCHAR, described.getSqlType(1));
        assertEquals(1, described.getFlag(1));

        sent.setIntegerValue(0, 0, 1);
        sent.setString(1, 0, "one");
        sent.setIntegerValue(0, 1, 2);
        // With two rows set on the reply, rows 0 and 1 cross; column 1 of row 1 was never set, so
        // it arrives null.
        CtreeSnFst reply = new CtreeSnFst(0, sent);
        reply.setRows(2);
        new CtreeSnFst(0, described).unmarshalReply(roundTrip(reply::marshalReply));
        assertEquals("one", described.getString(1, 0));
        assertEquals(2, described.getIntegerValue(0, 1));
        assertTrue(described.wasNull(1, 1));

        CtreeDA tooSmall = new CtreeDA(1, 1);
        // A negative variable count crosses unchanged; the test expects -5 back rather than an
        // error.
        tooSmall.setNVars((short) -5);
        new CtreeSnDesc(0, described).unmarshalReply(roundTrip(out -> new CtreeSnDesc(0, tooSmall).marshalReply(out)));
        assertEquals(-5, described.getNVars());
    }

    @Test
    void executeReplyReturnsOnlyOutParametersAndCounts() throws Exception
    {
        CtreeDA params = new CtreeDA(2, 1);
        params.setIntegerValue(0, 0, 10);
        params.setIntegerValue(1, 0, 20);
        // Only variable 1 is marked OUT, and that mark decides what the execute reply sends back.
        params.setOutFlag(1);
        CtreeDA atServer = new CtreeDA(1, 1);
        // The request carries the input values into the server-side area, which then holds 10 for
        // variable 0.
        new CtreeSnIoSqlda(0, atServer).unmarshal(roundTrip(new CtreeSnIoSqlda(0, params)::marshal));
        assertEquals(10, atServer.getIntegerValue(0, 0));
        atServer.setIntegerValue(0, 0, 11);
        atServer.setIntegerValue(1, 0, 21);
        // The reply carries only OUT variable 1: 21 replaces 20, while variable 0 keeps its 10
        // although the server side changed it to 11.
        new CtreeSnIoSqlda(0, params).unmarshalReply(roundTrip(new CtreeSnIoSqlda(0, atServer)::marshalReply));
        assertEquals(10, params.getIntegerValue(0, 0));
        assertEquals(21, params.getIntegerValue(1, 0));

        CtreeDA counted = new CtreeDA();
        // Question marks inside single or double quotes are not counted, so of the four only the
        // two bare ones become parameters.
        counted.setParameterCount("INSERT INTO t VALUES (?, '?', \"?\", ?)");
        assertEquals(2, counted.getNColumns());
    }
}
