package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.SQLException;

/**
 * The array a describe fills. The request says how many columns and rows the array holds; the reply
 * is the described array, or a negative nVars when the array is too small.
 */
public class CtreeSnDesc implements CtreeError
{
    int flag;
    CtreeDA da;

    public CtreeSnDesc(int flag, CtreeDA da)
    {
        this.flag = flag;
        this.da = da;
    }

    public CtreeDA getDA() { return da; }

    public void marshal(DataOutputStream out) throws IOException
    {
        out.writeShort(da.getNColumns());
        out.writeShort(da.getNRows());
    }

    /** Sizes the array held to what the request announced. */
    public void unmarshal(DataInputStream in) throws IOException
    {
        short ncols = in.readShort();
        short nrows = in.readShort();
        da.resize(ncols, nrows);
    }

    public void marshalReply(DataOutputStream out) throws IOException, SQLException
    {
        da.marshal(out);
    }

    public void unmarshalReply(DataInputStream in) throws IOException, SQLException
    {
        da.unmarshal(in);
    }
}
