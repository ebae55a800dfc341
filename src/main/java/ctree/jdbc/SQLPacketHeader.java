/*
 * Reads and writes the fixed SQL packet header. DataOutputStream writes the seven ints big-endian,
 * 28 bytes, and the name field adds 36 more. marshal writes the interface name as US-ASCII, cut or
 * zero-padded to 36 bytes. unmarshal reads the same layout and ends the name at its first zero
 * byte. Between those calls the fields are plain properties.
 */
package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The 64-byte SQL packet header: seven ints (message length, status, procedure number, interface id,
 * network version, interface version, request identifier), then the interface name in 36 bytes.
 */
public class SQLPacketHeader
{
    /**
     * 7 ints × 4 bytes = 28, plus these 36 name bytes, gives the 64-byte header.
     */
    private static final int NAME_SIZE = 36;

    private int messageLength;
    private int status;
    private int procedureNumber;
    private int interfaceID;
    /**
     * Sent as given unless unmarshal overwrites it; no setter changes it.
     */
    private int networkVersion = 956302312;
    private int interfaceVersion;
    private int requestIdentifier;
    private String interfaceName = "";

    public void marshal(OutputStream out) throws IOException
    {
        DataOutputStream dout = new DataOutputStream(out);
        dout.writeInt(messageLength);
        dout.writeInt(status);
        dout.writeInt(procedureNumber);
        dout.writeInt(interfaceID);
        dout.writeInt(networkVersion);
        dout.writeInt(interfaceVersion);
        dout.writeInt(requestIdentifier);
        // Example: "Netfns" fills bytes 0-5 and leaves 30 zero bytes; a 40-character name keeps
        // only its first 36 bytes. US-ASCII turns characters it cannot map into '?'.
        byte[] name = new byte[NAME_SIZE];
        byte[] given = interfaceName.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(given, 0, name, 0, Math.min(given.length, NAME_SIZE));
        dout.write(name);
    }

    public void unmarshal(InputStream in) throws IOException
    {
        DataInputStream din = new DataInputStream(in);
        messageLength = din.readInt();
        status = din.readInt();
        procedureNumber = din.readInt();
        interfaceID = din.readInt();
        networkVersion = din.readInt();
        interfaceVersion = din.readInt();
        requestIdentifier = din.readInt();
        byte[] name = new byte[NAME_SIZE];
        din.readFully(name);
        // The loop stops at the first zero byte; a name that fills all 36 bytes has no terminator,
        // so len stops at 36.
        int len = 0;
        while (len < NAME_SIZE && name[len] != 0)
            len++;
        interfaceName = new String(name, 0, len, StandardCharsets.US_ASCII);
    }

    public int getMessageLength() { return messageLength; }

    public void setMessageLength(int length) { messageLength = length; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public int getProcedureNumber() { return procedureNumber; }

    public void setProcedureNumber(int number) { procedureNumber = number; }

    public int getInterfaceID() { return interfaceID; }

    public void setInterfaceID(int id) { interfaceID = id; }

    public int getNetworkVersion() { return networkVersion; }

    public String getInterfaceName() { return interfaceName; }

    /**
     * null is stored as "" so marshal can always call getBytes on the name.
     */
    public void setInterfaceName(String name) { interfaceName = (name == null) ? "" : name; }

    public void setInterfaceVersion(int version) { interfaceVersion = version; }

    public void setRequestIdentifier(int id) { requestIdentifier = id; }
}
