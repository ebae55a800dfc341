package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One putData chunk: host type, type name, total length, position, then the chunk's bytes. The reply
 * carries nothing beyond the status.
 */
public class CtreeSnPutData implements CtreeError
{
    int flag;
    CtreeData data;

    public CtreeSnPutData(int flag, CtreeData data)
    {
        this.flag = flag;
        this.data = data;
    }

    public CtreeData getData() { return data; }

    public void marshal(DataOutputStream out) throws IOException
    {
        out.writeShort(data.hostType);
        SQLPacket.marshalString(out, data.typeName);
        out.writeInt(data.totalLength);
        out.writeInt(data.position);
        out.writeInt(data.length);
        out.write(data.buffer, 0, data.length);
    }

    /** Reads a chunk into a new CtreeData. */
    public void unmarshal(DataInputStream in) throws IOException
    {
        short hostType = in.readShort();
        String typeName = SQLPacket.unmarshalString(in);
        int totalLength = in.readInt();
        int position = in.readInt();
        int length = in.readInt();
        byte[] buffer = new byte[length];
        in.readFully(buffer);
        data = new CtreeData(buffer, totalLength, length, hostType, typeName);
        data.length = length;
        data.position = position;
    }
}
