package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One getData chunk. The request names the column, the byte position and the most bytes wanted; the
 * reply carries the bytes, copied into the chunk's buffer.
 */
public class CtreeSnGetData implements CtreeError
{
    int flag;
    CtreeData data;

    public CtreeSnGetData(int flag, CtreeData data)
    {
        this.flag = flag;
        this.data = data;
    }

    public CtreeData getData() { return data; }

    public void marshal(DataOutputStream out) throws IOException
    {
        out.writeInt(data.column);
        out.writeInt(data.position);
        out.writeInt(data.maxLength);
    }

    public void unmarshal(DataInputStream in) throws IOException
    {
        data.column = in.readInt();
        data.position = in.readInt();
        data.maxLength = in.readInt();
    }

    public void marshalReply(DataOutputStream out) throws IOException
    {
        out.writeInt(data.length);
        out.write(data.buffer, 0, data.length);
    }

    public void unmarshalReply(DataInputStream in) throws IOException
    {
        int len = in.readInt();
        if (data.buffer == null || data.buffer.length < len)
            data.buffer = new byte[len];
        in.readFully(data.buffer, 0, len);
        data.length = len;
    }
}
