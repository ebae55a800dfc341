package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.SQLException;

/**
 * Client side of the "Netfns" interface. Each call marshals its arguments in order, sends them with
 * rsvp, then reads the reply: the CtreeCA, the retcode, and what the request returns into its wrapper.
 */
public final class NetfnsCS implements CtreeError
{
    public static final int REM_ATTACH = 1;
    public static final int REM_TM_EXEC = 2;
    public static final int REM_SQL_EXEC = 3;
    public static final int REM_SQL_DESCRIBE = 4;
    public static final int REM_SQL_DESCRIBE_PARAM = 5;
    public static final int REM_SQL_FETCH = 6;
    public static final int REM_SQL_SELECT = 7;
    public static final int REM_SQL_GETDATA = 8;
    public static final int REM_SQL_PUTDATA = 9;

    SQLNetwork NetworkHandle;

    public NetfnsCS(SQLNetwork Conn)
    {
        NetworkHandle = Conn;
    }

    public void RemAttach(String db, String user, String password, String options,
                          CtreeCA pCa, CtreeInt retcode) throws SQLException
    {
        SQLPacket out = newPacket();
        try {
            DataOutputStream o = out.getOutputStream();
            SQLPacket.marshalString(o, db);
            SQLPacket.marshalString(o, user);
            SQLPacket.marshalString(o, password);
            SQLPacket.marshalString(o, options);
        } catch (IOException e) {
            throw new SQLNetworkException(-30099, e);
        }
        call(REM_ATTACH, out, pCa, retcode);
    }

    public void RemTmExec(int type, CtreeTmHdl tmHdl, CtreeCA pCa, CtreeInt retcode)
        throws SQLException
    {
        SQLPacket out = newPacket();
        try {
            out.getOutputStream().writeInt(type);
            tmHdl.marshal(out.getOutputStream());
        } catch (IOException e) {
            throw new SQLNetworkException(-30099, e);
        }
        call(REM_TM_EXEC, out, pCa, retcode);
    }

    public void RemSQLExec(int type, CtreeTmHdl tmHdl, StatementUid uid, String cursor, int dynamic,
                           String text, int attachId, CtreeSnIoSqlda sqlda, CtreeCA pCa, CtreeInt retcode)
        throws SQLException
    {
        SQLPacket out = statementPacket(type, tmHdl, uid, cursor, dynamic, text);
        try {
            out.getOutputStream().writeInt(attachId);
            sqlda.marshal(out.getOutputStream());
        } catch (IOException e) {
            throw new SQLNetworkException(-30099, e);
        }
        DataInputStream in = call(REM_SQL_EXEC, out, pCa, retcode);
        try {
            sqlda.unmarshalReply(in);
        } catch (IOException e) {
            throw new SQLNetworkException(-30032, e);
        }
    }

    public void RemSQLDescribe(int type, CtreeTmHdl tmHdl, StatementUid uid, String cursor, int dynamic,
                               String text, int attachId, CtreeSnDesc desc, CtreeCA pCa, CtreeInt retcode)
        throws SQLException
    {
        SQLPacket out = statementPacket(type, tmHdl, uid, cursor, dynamic, text);
        try {
            out.getOutputStream().writeInt(attachId);
            desc.marshal(out.getOutputStream());
        } catch (IOException e) {
            throw new SQLNetworkException(-30099, e);
        }
        readDesc(call(REM_SQL_DESCRIBE, out, pCa, retcode), desc);
    }

    public void RemSQLDescribeParam(int type, CtreeTmHdl tmHdl, StatementUid uid, int dynamic,
                                    String text, CtreeSnDesc desc, CtreeCA pCa, CtreeInt retcode)
        throws SQLException
    {
        SQLPacket out = statementPacket(type, tmHdl, uid, null, dynamic, text);
        try {
            desc.marshal(out.getOutputStream());
        } catch (IOException e) {
            throw new SQLNetworkException(-30099, e);
        }
        readDesc(call(REM_SQL_DESCRIBE_PARAM, out, pCa, retcode), desc);
    }

    public void RemSQLFetch(int type, CtreeTmHdl tmHdl, StatementUid uid, String cursor, int dynamic,
                            String text, int attachId, CtreeSnFst fst, CtreeCA pCa, CtreeInt retcode)
        throws SQLException
    {
        SQLPacket out = statementPacket(type, tmHdl, uid, cursor, dynamic, text);
        try {
            out.getOutputStream().writeInt(attachId);
            fst.marshal(out.getOutputStream());
        } catch (IOException e) {
            throw new SQLNetworkException(-30099, e);
        }
        readFst(call(REM_SQL_FETCH, out, pCa, retcode), fst);
    }

    public void RemSQLSelect(int type, CtreeTmHdl tmHdl, StatementUid uid, String cursor, int dynamic,
                             String text, int attachId, CtreeDA inDa, CtreeSnFst fst, CtreeCA pCa,
                             CtreeInt retcode)
        throws SQLException
    {
        SQLPacket out = statementPacket(type, tmHdl, uid, cursor, dynamic, text);
        try {
            out.getOutputStream().writeInt(attachId);
            new CtreeSnIoSqlda(0, inDa).marshal(out.getOutputStream());
            fst.marshal(out.getOutputStream());
        } catch (IOException e) {
            throw new SQLNetworkException(-30099, e);
        }
        readFst(call(REM_SQL_SELECT, out, pCa, retcode), fst);
    }

    public void RemSQLGetData(int type, CtreeTmHdl tmHdl, StatementUid uid, String cursor, int dynamic,
                              String text, CtreeSnGetData getData, CtreeCA pCa, CtreeInt retcode)
        throws SQLException
    {
        SQLPacket out = statementPacket(type, tmHdl, uid, cursor, dynamic, text);
        try {
            getData.marshal(out.getOutputStream());
        } catch (IOException e) {
            throw new SQLNetworkException(-30099, e);
        }
        DataInputStream in = call(REM_SQL_GETDATA, out, pCa, retcode);
        try {
            getData.unmarshalReply(in);
        } catch (IOException e) {
            throw new SQLNetworkException(-30032, e);
        }
    }

    public void RemSQLPutData(int type, CtreeTmHdl tmHdl, StatementUid uid, String cursor, int dynamic,
                              String text, CtreeSnPutData putData, CtreeCA pCa, CtreeInt retcode)
        throws SQLException
    {
        SQLPacket out = statementPacket(type, tmHdl, uid, cursor, dynamic, text);
        try {
            putData.marshal(out.getOutputStream());
        } catch (IOException e) {
            throw new SQLNetworkException(-30099, e);
        }
        call(REM_SQL_PUTDATA, out, pCa, retcode);
    }

    /** What every statement request starts with. */
    private SQLPacket statementPacket(int type, CtreeTmHdl tmHdl, StatementUid uid, String cursor,
                                      int dynamic, String text) throws SQLException
    {
        SQLPacket out = newPacket();
        try {
            DataOutputStream o = out.getOutputStream();
            o.writeInt(type);
            tmHdl.marshal(o);
            uid.marshal(o);
            SQLPacket.marshalString(o, cursor);
            o.writeInt(dynamic);
            SQLPacket.marshalString(o, text);
        } catch (IOException e) {
            throw new SQLNetworkException(-30099, e);
        }
        return out;
    }

    private void readDesc(DataInputStream in, CtreeSnDesc desc) throws SQLException
    {
        try {
            desc.unmarshalReply(in);
        } catch (IOException e) {
            throw new SQLNetworkException(-30032, e);
        }
    }

    private void readFst(DataInputStream in, CtreeSnFst fst) throws SQLException
    {
        try {
            fst.unmarshalReply(in);
        } catch (IOException e) {
            throw new SQLNetworkException(-30032, e);
        }
    }

    private SQLPacket newPacket() throws SQLNetworkException
    {
        try {
            return new SQLPacket();
        } catch (IOException e) {
            throw new SQLNetworkException(-30011, e);
        }
    }

    /** Sends the request and reads the CtreeCA and retcode that begin every reply. */
    private DataInputStream call(int procedure, SQLPacket out, CtreeCA pCa, CtreeInt retcode)
        throws SQLException
    {
        SQLPacket in = newPacket();
        NetworkHandle.setProcedureNumber(procedure);
        NetworkHandle.setInterfaceName("Netfns");
        NetworkHandle.rsvp(out, in);
        DataInputStream din = in.getInputStream();
        try {
            pCa.unmarshal(din);
            retcode.setValue(din.readInt());
        } catch (IOException e) {
            throw new SQLNetworkException(-30032, e);
        }
        return din;
    }
}
