package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * SQL communication area: the status of the last request. Sqlcode is 0, 100 at the end of data, or
 * negative on an error; Sqlerrd[2] holds the affected or fetched row count and Sqlerrd[3] is non-zero
 * when a fetch brought rows.
 */
public class CtreeCA implements CtreeError
{
    public int Sqlcode;
    public int[] Sqlerrd = new int[6];

    private String sqlwarn;
    private int errorCode;
    private String errorMessage;
    private String sqlstate;
    private String commandFunction = "";
    private String dynamicFunction = "";

    public CtreeCA()
    {
    }

    /** Null, or at least seven characters where 'W' flags a warning. */
    public String getSqlwarn() { return sqlwarn; }

    public int getErrorCode() { return errorCode; }

    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }

    public String getErrorMessage() { return errorMessage; }

    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }

    public String getSqlstate() { return sqlstate; }

    public void setSqlstate(String sqlstate) { this.sqlstate = sqlstate; }

    public String getCommandFunction() { return commandFunction; }

    public void setCommandFunction(String function) { commandFunction = (function == null) ? "" : function; }

    public String getDynamicFunction() { return dynamicFunction; }

    public void setDynamicFunction(String function) { dynamicFunction = (function == null) ? "" : function; }

    public void marshal(DataOutputStream out) throws IOException
    {
        out.writeInt(Sqlcode);
        for (int i = 0; i < Sqlerrd.length; i++)
            out.writeInt(Sqlerrd[i]);
        SQLPacket.marshalString(out, sqlwarn);
        out.writeInt(errorCode);
        SQLPacket.marshalString(out, errorMessage);
        SQLPacket.marshalString(out, sqlstate);
        SQLPacket.marshalString(out, commandFunction);
        SQLPacket.marshalString(out, dynamicFunction);
    }

    public void unmarshal(DataInputStream in) throws IOException
    {
        Sqlcode = in.readInt();
        for (int i = 0; i < Sqlerrd.length; i++)
            Sqlerrd[i] = in.readInt();
        sqlwarn = SQLPacket.unmarshalString(in);
        errorCode = in.readInt();
        errorMessage = SQLPacket.unmarshalString(in);
        sqlstate = SQLPacket.unmarshalString(in);
        setCommandFunction(SQLPacket.unmarshalString(in));
        setDynamicFunction(SQLPacket.unmarshalString(in));
    }
}
