package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.SQLException;

/**
 * The parameter array of an execute-type request. The request carries the whole array; the reply
 * carries back only the cells of the columns the server fills: OUT parameters (out flag) and the row
 * counts of a batch (param type 2).
 */
public class CtreeSnIoSqlda implements CtreeError
{
    int flag;
    CtreeDA da;

    public CtreeSnIoSqlda(int flag, CtreeDA da)
    {
        this.flag = flag;
        this.da = da;
    }

    public CtreeDA getDA() { return da; }

    public void marshal(DataOutputStream out) throws IOException, SQLException
    {
        out.writeBoolean(da != null);
        if (da != null)
            da.marshal(out);
    }

    public void unmarshal(DataInputStream in) throws IOException, SQLException
    {
        if (in.readBoolean())
            da.unmarshal(in);
        else
            da = null;
    }

    public void marshalReply(DataOutputStream out) throws IOException, SQLException
    {
        int n = 0;
        if (da != null)
            for (int c = 0; c < da.getNColumns(); c++)
                if (isReturned(c))
                    n += da.getNRows();
        out.writeInt(n);
        if (n == 0)
            return;
        for (int c = 0; c < da.getNColumns(); c++)
            if (isReturned(c))
                for (int r = 0; r < da.getNRows(); r++)
                {
                    out.writeInt(c);
                    out.writeInt(r);
                    da.marshalCell(out, c, r);
                }
    }

    public void unmarshalReply(DataInputStream in) throws IOException, SQLException
    {
        int n = in.readInt();
        for (int i = 0; i < n; i++)
        {
            int c = in.readInt();
            int r = in.readInt();
            da.checkRange(c, r);
            da.unmarshalCell(in, c, r);
        }
    }

    private boolean isReturned(int column) throws SQLException
    {
        return da.isOutParam(column) || da.getParamType(column) == 2;
    }
}
