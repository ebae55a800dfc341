package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The 4-byte transport control packet that precedes every SQL packet header on the wire.
 */
public class SQLControlPacket
{
    /** 1 when character data travel as Unicode (host types 17 and 18); 0 here. */
    public static int UnicodeCompatibility = 0;

    private int opcode;

    public void marshal(OutputStream out) throws IOException
    {
        new DataOutputStream(out).writeInt(opcode);
    }

    public void unmarshal(InputStream in) throws IOException
    {
        opcode = new DataInputStream(in).readInt();
    }
}
