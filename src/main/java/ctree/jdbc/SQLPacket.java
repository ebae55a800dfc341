package ctree.jdbc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The payload of one request or reply: arguments are written through getOutputStream and read back
 * through getInputStream.
 */
public class SQLPacket
{
    /** Bytes a character takes in the lengths the descriptors announce. */
    public static int CHAR_SZ = 2;

    private ByteArrayOutputStream data = new ByteArrayOutputStream();
    private DataOutputStream out = new DataOutputStream(data);
    private InputStream input;

    public SQLPacket() throws IOException
    {
    }

    public DataOutputStream getOutputStream()
    {
        return out;
    }

    public void marshalString(String s) throws IOException
    {
        marshalString(out, s);
    }

    /** The received payload: the stream given to setPacketData, or the bytes held. */
    public DataInputStream getInputStream()
    {
        return new DataInputStream(input != null ? input : new ByteArrayInputStream(data.toByteArray()));
    }

    public int getMessageLength()
    {
        return data.size();
    }

    public byte[] getPacketData()
    {
        return data.toByteArray();
    }

    public void setPacketData(byte[] bytes)
    {
        reset();
        data.write(bytes, 0, bytes.length);
    }

    public void setPacketData(InputStream stream)
    {
        reset();
        input = stream;
    }

    public void reset()
    {
        data.reset();
        input = null;
    }

    /** An int byte count (-1 for null), then the UTF-8 bytes. */
    public static void marshalString(DataOutputStream out, String s) throws IOException
    {
        if (s == null)
        {
            out.writeInt(-1);
            return;
        }
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(b.length);
        out.write(b);
    }

    public static String unmarshalString(DataInputStream in) throws IOException
    {
        int len = in.readInt();
        if (len < 0)
            return null;
        byte[] b = new byte[len];
        in.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    public static int getUTFLen(String s)
    {
        return s.getBytes(StandardCharsets.UTF_8).length;
    }
}
