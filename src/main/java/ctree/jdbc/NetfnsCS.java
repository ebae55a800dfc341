/*
 * Client stubs for the remote procedures of the "Netfns" interface, one public method per
 * procedure. Each method hands request an Args lambda that writes its arguments in a fixed order,
 * plus an optional Result that reads the reply's tail. request fills a fresh SQLPacket, and call
 * sets the procedure number and interface name on the shared NetworkHandle and then runs rsvp.
 * call then reads the CtreeCA and the retcode, leaving the stream after them for the Result. An
 * IOException raises SQLNetworkException with -30011 when a packet is created, -30099 while
 * writing and -30032 while reading.
 */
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
    /**
     * These numbers are what call passes to setProcedureNumber, and each Rem method uses exactly
     * one of them, so changing a value changes the procedure number handed to the network for that
     * method.
     */
    public static final int REM_ATTACH = 1;
    public static final int REM_TM_EXEC = 2;
    public static final int REM_SQL_EXEC = 3;
    public static final int REM_SQL_DESCRIBE = 4;
    public static final int REM_SQL_DESCRIBE_PARAM = 5;
    public static final int REM_SQL_FETCH = 6;
    public static final int REM_SQL_SELECT = 7;
    public static final int REM_SQL_GETDATA = 8;
    public static final int REM_SQL_PUTDATA = 9;

    /**
     * Shared by every call on this object; its procedure number and interface name are set just
     * before each rsvp, so one call's settings are replaced before the next request goes out.
     */
    SQLNetwork NetworkHandle;

    public NetfnsCS(SQLNetwork network)
    {
        NetworkHandle = network;
    }

    public void RemAttach(String db, String user, String password, String options,
                          CtreeCA pCa, CtreeInt retcode) throws SQLException
    {
        // The four strings go in this order, and a null one is written as length -1; with a null
        // Result only the CtreeCA and retcode are read back.
        request(REM_ATTACH, o -> {
            SQLPacket.marshalString(o, db);
            SQLPacket.marshalString(o, user);
            SQLPacket.marshalString(o, password);
            SQLPacket.marshalString(o, options);
        }, null, pCa, retcode);
    }

    public void RemTmExec(int type, CtreeTmHdl tmHdl, CtreeCA pCa, CtreeInt retcode)
        throws SQLException
    {
        // Only the type and the transaction handle are sent; nothing after the retcode is read.
        request(REM_TM_EXEC, o -> {
            o.writeInt(type);
            tmHdl.marshal(o);
        }, null, pCa, retcode);
    }

    public void RemSQLExec(int type, CtreeTmHdl tmHdl, StatementUid uid, String cursor, int dynamic,
                           String text, int attachId, CtreeSnIoSqlda sqlda, CtreeCA pCa, CtreeInt retcode)
        throws SQLException
    {
        // The sqlda is used both ways: it is marshalled last into the request, and its
        // unmarshalReply reads the reply tail back into the same object.
        request(REM_SQL_EXEC, o -> {
            statementHead(o, type, tmHdl, uid, cursor, dynamic, text);
            o.writeInt(attachId);
            sqlda.marshal(o);
        }, sqlda::unmarshalReply, pCa, retcode);
    }

    public void RemSQLDescribe(int type, CtreeTmHdl tmHdl, StatementUid uid, String cursor, int dynamic,
                               String text, int attachId, CtreeSnDesc desc, CtreeCA pCa, CtreeInt retcode)
        throws SQLException
    {
        // Same layout as RemSQLExec, with desc both sent and filled from the reply.
        request(REM_SQL_DESCRIBE, o -> {
            statementHead(o, type, tmHdl, uid, cursor, dynamic, text);
            o.writeInt(attachId);
            desc.marshal(o);
        }, desc::unmarshalReply, pCa, retcode);
    }

    public void RemSQLDescribeParam(int type, CtreeTmHdl tmHdl, StatementUid uid, int dynamic,
                                    String text, CtreeSnDesc desc, CtreeCA pCa, CtreeInt retcode)
        throws SQLException
    {
        request(REM_SQL_DESCRIBE_PARAM, o -> {
            // This request has no cursor, so statementHead writes null as length -1, and there is
            // no attachId before desc.
            statementHead(o, type, tmHdl, uid, null, dynamic, text);
            desc.marshal(o);
        }, desc::unmarshalReply, pCa, retcode);
    }

    public void RemSQLFetch(int type, CtreeTmHdl tmHdl, StatementUid uid, String cursor, int dynamic,
                            String text, int attachId, CtreeSnFst fst, CtreeCA pCa, CtreeInt retcode)
        throws SQLException
    {
        // The fst is marshalled after attachId and later receives the reply tail.
        request(REM_SQL_FETCH, o -> {
            statementHead(o, type, tmHdl, uid, cursor, dynamic, text);
            o.writeInt(attachId);
            fst.marshal(o);
        }, fst::unmarshalReply, pCa, retcode);
    }

    public void RemSQLSelect(int type, CtreeTmHdl tmHdl, StatementUid uid, String cursor, int dynamic,
                             String text, int attachId, CtreeDA inDa, CtreeSnFst fst, CtreeCA pCa,
                             CtreeInt retcode)
        throws SQLException
    {
        request(REM_SQL_SELECT, o -> {
            statementHead(o, type, tmHdl, uid, cursor, dynamic, text);
            o.writeInt(attachId);
            // The input descriptor goes out wrapped in a new CtreeSnIoSqlda built with 0, ahead of
            // fst; only fst reads the reply.
            new CtreeSnIoSqlda(0, inDa).marshal(o);
            fst.marshal(o);
        }, fst::unmarshalReply, pCa, retcode);
    }

    public void RemSQLGetData(int type, CtreeTmHdl tmHdl, StatementUid uid, String cursor, int dynamic,
                              String text, CtreeSnGetData getData, CtreeCA pCa, CtreeInt retcode)
        throws SQLException
    {
        // No attachId here; getData is sent after the head and then filled from the reply.
        request(REM_SQL_GETDATA, o -> {
            statementHead(o, type, tmHdl, uid, cursor, dynamic, text);
            getData.marshal(o);
        }, getData::unmarshalReply, pCa, retcode);
    }

    public void RemSQLPutData(int type, CtreeTmHdl tmHdl, StatementUid uid, String cursor, int dynamic,
                              String text, CtreeSnPutData putData, CtreeCA pCa, CtreeInt retcode)
        throws SQLException
    {
        // putData is only sent; the Result is null, so nothing past the retcode is read.
        request(REM_SQL_PUTDATA, o -> {
            statementHead(o, type, tmHdl, uid, cursor, dynamic, text);
            putData.marshal(o);
        }, null, pCa, retcode);
    }

    /** Writes a request's arguments. */
    private interface Args
    {
        /**
         * Called inside request once the outgoing packet exists; an IOException thrown here
         * becomes SQLNetworkException -30099.
         */
        void write(DataOutputStream out) throws IOException, SQLException;
    }

    /** Reads what a reply returns after the CtreeCA and the retcode. */
    private interface Result
    {
        /**
         * Called only when request got a non-null Result, after call has consumed the CtreeCA and
         * the retcode; an IOException becomes -30032.
         */
        void read(DataInputStream in) throws IOException, SQLException;
    }

    /** What every statement request starts with. */
    private static void statementHead(DataOutputStream o, int type, CtreeTmHdl tmHdl, StatementUid uid,
                                      String cursor, int dynamic, String text) throws IOException
    {
        // The receiver reads this order positionally (type, handle, uid, cursor, dynamic, text),
        // so swapping any two writes shifts every field after them.
        o.writeInt(type);
        tmHdl.marshal(o);
        uid.marshal(o);
        SQLPacket.marshalString(o, cursor);
        o.writeInt(dynamic);
        SQLPacket.marshalString(o, text);
    }

    /** Marshals the arguments, sends them, and reads the reply into pCa, retcode and result. */
    private void request(int procedure, Args args, Result result, CtreeCA pCa, CtreeInt retcode)
        throws SQLException
    {
        // Each request gets its own packet; newPacket turns the constructor's IOException into
        // -30011.
        SQLPacket out = newPacket();
        try {
            args.write(out.getOutputStream());
        } catch (IOException e) {
            throw new SQLNetworkException(-30099, e);
        }
        // Returns the reply stream already positioned after the retcode.
        DataInputStream in = call(procedure, out, pCa, retcode);
        // With no Result, any reply bytes after the retcode are left unread.
        if (result == null)
            return;
        try {
            result.read(in);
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
        // The reply packet is created before sending so rsvp has somewhere to put the response.
        SQLPacket in = newPacket();
        // Both settings must be made before rsvp, since they describe the request it sends.
        NetworkHandle.setProcedureNumber(procedure);
        NetworkHandle.setInterfaceName("Netfns");
        NetworkHandle.rsvp(out, in);
        DataInputStream din = in.getInputStream();
        try {
            // The CtreeCA comes first, then the retcode; neither is checked here, so a failing
            // server status does not throw, and callers must inspect pCa and retcode themselves.
            pCa.unmarshal(din);
            retcode.setValue(din.readInt());
        } catch (IOException e) {
            throw new SQLNetworkException(-30032, e);
        }
        return din;
    }
}
