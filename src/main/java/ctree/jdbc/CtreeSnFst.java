package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.SQLException;

/**
 * The rows of a fetch. The request says how many rows the array holds; the reply carries the number
 * of rows fetched and the number of columns, then each row's cells.
 */
public class CtreeSnFst implements CtreeError
{
    int flag;
    CtreeDA da;
    int rows;

    public CtreeSnFst(int flag, CtreeDA da)
    {
        this.flag = flag;
        this.da = da;
    }

    public CtreeDA getDA() { return da; }

    /** Rows wanted, once read from a request; rows sent, before a reply is written. */
    public int getRows() { return rows; }

    public void setRows(int rows) { this.rows = rows; }

    public void marshal(DataOutputStream out) throws IOException
    {
        out.writeShort(da.getNRows());
    }

    public void unmarshal(DataInputStream in) throws IOException
    {
        rows = in.readShort();
    }

    public void marshalReply(DataOutputStream out) throws IOException, SQLException
    {
        out.writeShort(rows);
        out.writeShort(da.getNColumns());
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < da.getNColumns(); c++)
                da.marshalCell(out, c, r);
    }

    public void unmarshalReply(DataInputStream in) throws IOException
    {
        rows = in.readShort();
        short ncols = in.readShort();
        if (rows > da.getNRows() || ncols > da.getNColumns())
            da.resize(Math.max(ncols, da.getNColumns()), Math.max(rows, da.getNRows()));
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < ncols; c++)
                da.unmarshalCell(in, c, r);
    }
}
