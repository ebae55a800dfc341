// Stand-in for the SQL server the driver talks to: a small working replacement backed by in-memory H2 databases, for tests and the example.
package ctree.jdbc;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Types;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.h2.tools.SimpleResultSet;

/**
 * Listens on a TCP port of this machine and serves each driver connection on its own thread: it
 * reads the frames CtreeSQLNetworkImpl.rsvp sends, reads each request as NetfnsCS writes it (with
 * the driver's own marshalling classes), runs the SQL on an in-memory H2 database named by the
 * URL, and answers with the CtreeCA, the retcode and the request's CtreeSn* reply part.
 */
public final class CtreeStandInServer {

    private static final int HEADER_SIZE = 68;

    /** H2 in-memory databases live as long as the JVM; these are created and have their catalog. */
    private static final Set<String> DATABASES = new HashSet<>();

    private final ServerSocket listener;
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();

    private CtreeStandInServer(ServerSocket listener) {
        this.listener = listener;
    }

    /** Starts listening on 127.0.0.1 at port (0: any free port). */
    public static CtreeStandInServer start(int port) throws IOException {
        CtreeStandInServer server =
            new CtreeStandInServer(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
        daemon(server::accept, "stand-in accept " + server.getPort());
        return server;
    }

    public int getPort() {
        return listener.getLocalPort();
    }

    /** Stops listening and closes every open client socket. */
    public void close() {
        quietly(listener);
        for (Socket s : clients.toArray(new Socket[0]))
            quietly(s);
    }

    public static void main(String[] args) throws Exception {
        CtreeStandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 6597);
        System.out.println("listening on " + server.getPort());
        Thread.currentThread().join();
    }

    /** The driver's identifier-case call: unquoted names upper case, quoted ones as written. */
    public static ResultSet sqlGetIdcase(Connection conn) {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("IDENTIFIER_CASE", Types.VARCHAR, 32, 0);
        rs.addColumn("QUOTED_IDENTIFIER_CASE", Types.VARCHAR, 32, 0);
        rs.addRow("IC_UPPER", "IC_SENSITIVE");
        return rs;
    }

    /** Runs as the creating user when a database is created. */
    private static void createCatalog(Statement s) throws SQLException {
        s.execute("CREATE SCHEMA IF NOT EXISTS \"admin\"");
        s.execute("CREATE ALIAS IF NOT EXISTS \"admin\".\"sql_get_idcase\" FOR \"ctree.jdbc.CtreeStandInServer.sqlGetIdcase\"");
        CtreeStandInCatalog.create(s);
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private static void quietly(AutoCloseable c) {
        try {
            if (c != null)
                c.close();
        } catch (Exception e) {
            // already closed, or its connection is gone
        }
    }

    private void accept() {
        try {
            while (true) {
                Socket s = listener.accept();
                clients.add(s);
                daemon(() -> serve(s), "stand-in client " + s.getPort());
            }
        } catch (IOException e) {
            // closed
        }
    }

    /** Reads frames until the socket closes: one reply frame per request. */
    private void serve(Socket socket) {
        Session session = new Session();
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            OutputStream out = socket.getOutputStream();
            byte[] head = new byte[HEADER_SIZE];
            while (true) {
                in.readFully(head);
                ByteArrayInputStream hb = new ByteArrayInputStream(head);
                new SQLControlPacket().unmarshal(hb);
                SQLPacketHeader h = new SQLPacketHeader();
                h.unmarshal(hb);
                byte[] body = new byte[h.getMessageLength() - HEADER_SIZE];
                in.readFully(body);
                if (h.getStatus() == -30101)
                    continue;                           // a cancel: no reply is awaited
                byte[] reply = new byte[0];             // netinit (FindSvr1): an empty reply
                int status = 0;
                if (h.getInterfaceName().equalsIgnoreCase("Netfns"))
                    reply = session.netfns(h.getProcedureNumber(),
                                           new DataInputStream(new ByteArrayInputStream(body)));
                else if (!h.getInterfaceName().equalsIgnoreCase("netinit"))
                    status = -30004;
                ByteArrayOutputStream frame = new ByteArrayOutputStream(HEADER_SIZE + reply.length);
                new SQLControlPacket().marshal(frame);
                SQLPacketHeader rh = new SQLPacketHeader();
                rh.setMessageLength(HEADER_SIZE + reply.length);
                rh.setStatus(status);
                rh.setProcedureNumber(h.getProcedureNumber());
                rh.setInterfaceID(h.getInterfaceID());
                rh.setInterfaceName(h.getInterfaceName());
                rh.marshal(frame);
                frame.write(reply);
                out.write(frame.toByteArray());
                out.flush();
            }
        } catch (IOException | SQLException e) {
            // the client went away, or close() closed the socket
        } finally {
            clients.remove(socket);
            quietly(socket);
            session.close();
        }
    }

    /** The reply part a request adds after the CtreeCA and the retcode. */
    private interface Part {
        void write(DataOutputStream out) throws IOException, SQLException;
    }

    /** The part every statement request starts with. */
    private static final class Request {
        int type;
        String key;                 // the 16 bytes of the StatementUid
        String text;
    }

    /** What the server keeps of one StatementUid. */
    private static final class Stmt {
        String text;
        boolean call;
        PreparedStatement ps;
        Statement plain;            // the statement of an EXECDIRECT; it goes with its cursor
        ResultSet rs;               // the open cursor
        CtreeDA cols;               // describes rs
        boolean hasLong;
        ResultSet callRows;         // the rows a CALL returned, for the OPEN that follows
        Object[] row;               // the current row; long columns as byte[]
        int[] pending;              // data-at-exec parameters, ascending
        int filled;
        Object[] params;
        Savepoint savepoint;
        ByteArrayOutputStream chunks;   // the putData sequence being received
        int chunkStart;
        int chunkCount;
    }

    /** One client connection: its H2 connection and its statements. */
    private static final class Session {
        private Connection conn;
        private final Map<String, Stmt> statements = new HashMap<>();

        byte[] netfns(int procedure, DataInputStream in) throws IOException, SQLException {
            CtreeCA ca = new CtreeCA();
            Part part;
            switch (procedure) {
            case NetfnsCS.REM_ATTACH:             part = attach(in, ca); break;
            case NetfnsCS.REM_TM_EXEC:            part = tmExec(in, ca); break;
            case NetfnsCS.REM_SQL_EXEC:           part = exec(in, ca); break;
            case NetfnsCS.REM_SQL_DESCRIBE:
            case NetfnsCS.REM_SQL_DESCRIBE_PARAM: part = describe(procedure, in, ca); break;
            case NetfnsCS.REM_SQL_FETCH:          part = fetch(in, ca); break;
            case NetfnsCS.REM_SQL_GETDATA:        part = getData(in, ca); break;
            case NetfnsCS.REM_SQL_PUTDATA:        part = putData(in, ca); break;
            case NetfnsCS.REM_SQL_SELECT:
                fail(ca, new CtreeSQLException(26065));
                part = new CtreeSnFst(0, new CtreeDA())::marshalReply;
                break;
            default:
                fail(ca, new CtreeSQLException(26065));
                part = null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            ca.marshal(out);
            out.writeInt(ca.Sqlcode);               // the retcode: 0, 100 or the error
            if (part != null)
                part.write(out);
            out.flush();
            return bytes.toByteArray();
        }

        /** An error in the CtreeCA: the negative code, the message and the SQLState. */
        private static void fail(CtreeCA ca, Exception e) {
            SQLException x = (e instanceof SQLException) ? (SQLException) e
                : new CtreeSQLException(String.valueOf(e), 26026);
            int code = x.getErrorCode();
            code = (code > 0) ? -code : (code == 0 ? -1 : code);
            ca.Sqlcode = code;
            ca.setErrorCode(code);
            ca.setErrorMessage(x.getMessage());
            ca.setSqlstate(x.getSQLState());
        }

        private Connection conn() throws SQLException {
            if (conn == null)
                throw new CtreeSQLException(26002);
            return conn;
        }

        void close() {
            for (Stmt s : statements.values())
                release(s);
            statements.clear();
            quietly(conn);
            conn = null;
        }

        // ------------------------------------------------------------ attach and transactions

        private Part attach(DataInputStream in, CtreeCA ca) throws IOException {
            String db = SQLPacket.unmarshalString(in);
            String user = SQLPacket.unmarshalString(in);
            String password = SQLPacket.unmarshalString(in);
            SQLPacket.unmarshalString(in);          // options
            try {
                Connection c;
                synchronized (DATABASES) {
                    // Only the creator sets the delay (an admin right); the database then stays.
                    boolean create = !DATABASES.contains(db);
                    Properties info = new Properties();
                    if (user != null)
                        info.setProperty("user", user);
                    if (password != null)
                        info.setProperty("password", password);
                    // H2's own driver: DriverManager would offer the URL to the driver under test too.
                    c = org.h2.Driver.load().connect("jdbc:h2:mem:" + db + (create ? ";DB_CLOSE_DELAY=-1" : ""), info);
                    c.setAutoCommit(false);
                    if (create) {
                        try (Statement s = c.createStatement()) {
                            createCatalog(s);
                        }
                        c.commit();
                        DATABASES.add(db);
                    }
                }
                close();
                conn = c;
            } catch (Exception e) {
                fail(ca, e);
            }
            return null;
        }

        private Part tmExec(DataInputStream in, CtreeCA ca) throws IOException {
            int type = in.readInt();
            new CtreeTmHdl().unmarshal(in);
            try {
                if (type == ClRqTypes.SQLM_COMMIT_TRANS)
                    conn().commit();
                else if (type == ClRqTypes.SQLM_ABORT_TRANS)
                    conn().rollback();
            } catch (Exception e) {
                fail(ca, e);
            }
            return null;
        }

        // ------------------------------------------------------------ statements

        private static Request request(DataInputStream in) throws IOException {
            Request q = new Request();
            q.type = in.readInt();
            new CtreeTmHdl().unmarshal(in);
            StatementUid uid = new StatementUid();
            uid.unmarshal(in);
            ByteArrayOutputStream key = new ByteArrayOutputStream(16);
            uid.marshal(key);
            q.key = key.toString(StandardCharsets.ISO_8859_1);
            SQLPacket.unmarshalString(in);          // cursor name
            in.readInt();                           // dynamic
            q.text = CtreeStandInCatalog.toH2(SQLPacket.unmarshalString(in));
            return q;
        }

        private Stmt stmt(Request q) throws SQLException {
            Stmt s = statements.get(q.key);
            if (s == null)
                throw new CtreeSQLException(26026);
            return s;
        }

        private Part exec(DataInputStream in, CtreeCA ca) throws IOException, SQLException {
            Request q = request(in);
            in.readInt();                           // attach id
            CtreeSnIoSqlda w = new CtreeSnIoSqlda(0, new CtreeDA(1, 1));
            w.unmarshal(in);
            CtreeDA da = w.getDA();
            CtreeSnIoSqlda reply = new CtreeSnIoSqlda(0, null);
            int t = q.type;
            try {
                if (t == ClRqTypes.SQLM_PREPARE)
                    prepare(q);
                else if (t == ClRqTypes.SQLM_EXECDIRECT1 || t == ClRqTypes.SQLM_EXECDIRECT)
                    ca.Sqlerrd[2] = execDirect(q);
                else if (t == ClRqTypes.SQLM_EXECUTE) {
                    Stmt s = stmt(q);
                    // Only a CALL sends cells back: the other out-flag cells are the streams
                    // putData is about to send, and a reply would replace them.
                    if (s.call)
                        reply = new CtreeSnIoSqlda(0, da);
                    ca.Sqlerrd[2] = execute(s, da);
                } else if (t == ClRqTypes.SQLM_OPEN1 || t == ClRqTypes.SQLM_OPEN)
                    open(stmt(q), da);
                else if (t == ClRqTypes.SQLM_CLOSE)
                    closeStatement(q.key);
                else if (t == ClRqTypes.SQLM_EXECDIRECTBATCH) {
                    reply = new CtreeSnIoSqlda(0, da);
                    batchDirect(da);
                } else if (t == ClRqTypes.SQLM_EXECBATCH) {
                    reply = new CtreeSnIoSqlda(0, da);
                    batch(stmt(q), da);
                } else
                    throw new CtreeSQLException(26065);
            } catch (Exception e) {
                fail(ca, e);
            }
            return reply::marshalReply;
        }

        private static boolean isCall(String text) {
            String t = text.trim().toUpperCase();
            int i = 0;
            while (i < t.length() && "{?= \t\r\n".indexOf(t.charAt(i)) >= 0)
                i++;
            return t.startsWith("CALL", i);
        }

        private void prepare(Request q) throws SQLException {
            drop(q.key);
            Stmt s = new Stmt();
            s.text = q.text;
            s.call = isCall(q.text);
            // A CALL's rows are read once for the OUT parameters, then again by the cursor.
            s.ps = s.call
                ? conn().prepareStatement(q.text, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
                : conn().prepareStatement(q.text, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
            statements.put(q.key, s);
        }

        private int execDirect(Request q) throws SQLException {
            drop(q.key);
            // Updatable, so that putData can write the current row (H2 only refuses at update time).
            Statement st = conn().createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
            try {
                if (st.execute(q.text)) {
                    Stmt s = new Stmt();
                    s.text = q.text;
                    s.call = isCall(q.text);
                    s.plain = st;
                    cursor(s, st.getResultSet());
                    statements.put(q.key, s);
                    return 0;
                }
                int n = st.getUpdateCount();
                st.close();
                return Math.max(n, 0);
            } catch (SQLException e) {
                st.close();
                throw e;
            }
        }

        private int execute(Stmt s, CtreeDA da) throws SQLException {
            dropPending(s);
            int n = paramCount(s, da == null ? 0 : da.getNColumns());
            Object[] vals = values(da, 0, n);
            if (s.call) {
                for (int c = 0; c < n; c++)
                    if (da.isOutParam(c))
                        vals[c] = null;
                closeCursor(s);
                bind(s.ps, vals);
                if (!s.ps.execute())
                    return Math.max(s.ps.getUpdateCount(), 0);
                ResultSet r = s.ps.getResultSet();
                outParams(r, da, n);
                r.beforeFirst();
                s.callRows = r;
                return 0;
            }
            int[] pending = new int[n];
            int np = 0;
            for (int c = 0; c < n; c++) {
                short h = da.getHostType(c);
                if (da.getIValue(c, 0) == -1 && isLong(h) && da.isOutParam(c)) {
                    pending[np++] = c;
                    vals[c] = CtreeValue.isCharType(h) ? "" : new byte[0];
                }
            }
            bind(s.ps, vals);
            if (np > 0) {
                s.pending = Arrays.copyOf(pending, np);
                s.filled = 0;
                s.params = vals;
                s.savepoint = conn().setSavepoint();
            }
            try {
                return s.ps.execute() ? 0 : Math.max(s.ps.getUpdateCount(), 0);
            } catch (SQLException e) {
                dropPending(s);
                throw e;
            }
        }

        /** The first row of a CALL's result goes, in order, to the OUT parameters. */
        private static void outParams(ResultSet r, CtreeDA da, int n) throws SQLException {
            if (!r.next())
                return;
            ResultSetMetaData md = r.getMetaData();
            for (int c = 0, k = 1; c < n && k <= md.getColumnCount(); c++) {
                if (!da.isOutParam(c))
                    continue;
                Object v = read(r, k, host(md.getColumnType(k)));
                k++;
                if (v == null)
                    da.setIValue(c, 0, (byte) -1);
                else
                    da.setValue(c, 0, new CtreeValue(v));
            }
        }

        private void open(Stmt s, CtreeDA da) throws SQLException {
            if (s.callRows != null) {
                ResultSet r = s.callRows;
                s.callRows = null;
                cursor(s, r);
                return;
            }
            closeCursor(s);
            bind(s.ps, values(da, 0, paramCount(s, da == null ? 0 : da.getNColumns())));
            cursor(s, s.ps.executeQuery());
        }

        private void batchDirect(CtreeDA da) throws SQLException {
            try (Statement st = conn().createStatement()) {
                for (int r = 0; r < da.getNRows(); r++) {
                    try {
                        da.setValue(1, r, new CtreeValue(st.executeUpdate(da.getString(0, r))));
                    } catch (SQLException e) {
                        da.setValue(1, r, new CtreeValue(Statement.EXECUTE_FAILED));
                        throw e;
                    }
                }
            }
        }

        private void batch(Stmt s, CtreeDA da) throws SQLException {
            int last = da.getNColumns() - 1;
            int n = paramCount(s, last);
            for (int r = 0; r < da.getNRows(); r++) {
                try {
                    bind(s.ps, values(da, r, n));
                    da.setValue(last, r, new CtreeValue(s.ps.executeUpdate()));
                } catch (SQLException e) {
                    da.setValue(last, r, new CtreeValue(Statement.EXECUTE_FAILED));
                    throw e;
                }
            }
        }

        /** Parameters to bind: the DA's columns that H2's statement has. */
        private static int paramCount(Stmt s, int columns) throws SQLException {
            if (s.ps == null)
                throw new CtreeSQLException(26026);
            return Math.min(columns, s.ps.getParameterMetaData().getParameterCount());
        }

        private static Object[] values(CtreeDA da, int row, int n) throws SQLException {
            Object[] vals = new Object[n];
            for (int c = 0; c < n; c++) {
                CtreeValue v = da.getValue(c, row);
                if (da.getIValue(c, row) != -1 && v != null && !v.isNull())
                    vals[c] = v.getObject();
            }
            return vals;
        }

        private static void bind(PreparedStatement ps, Object[] vals) throws SQLException {
            for (int i = 0; i < vals.length; i++) {
                if (vals[i] == null)
                    ps.setNull(i + 1, Types.NULL);
                else
                    ps.setObject(i + 1, vals[i]);
            }
        }

        // ------------------------------------------------------------ cursors

        private static void cursor(Stmt s, ResultSet r) throws SQLException {
            s.rs = r;
            s.cols = columns(r.getMetaData(), 1);
            s.hasLong = false;
            for (int c = 0; c < s.cols.getNColumns(); c++)
                s.hasLong |= isLong(s.cols.getHostType(c));
            s.row = null;
        }

        private static void closeCursor(Stmt s) throws SQLException {
            ResultSet r = s.rs;
            s.rs = null;
            s.row = null;
            if (r != null)
                r.close();
        }

        /** CLOSE, or the end of data: the cursor goes, and an EXECDIRECT statement with it. */
        private void closeStatement(String key) throws SQLException {
            Stmt s = statements.get(key);
            if (s == null)
                return;
            closeCursor(s);
            if (s.ps == null)
                drop(key);
        }

        private void drop(String key) {
            Stmt old = statements.remove(key);
            if (old != null)
                release(old);
        }

        private void release(Stmt s) {
            dropPending(s);
            quietly(s.rs);
            quietly(s.callRows);
            quietly(s.plain);
            quietly(s.ps);
        }

        private void dropPending(Stmt s) {
            if (s.savepoint != null && conn != null)
                try {
                    conn.releaseSavepoint(s.savepoint);
                } catch (SQLException e) {
                    // gone with the transaction
                }
            s.savepoint = null;
            s.pending = null;
            s.params = null;
        }

        private Part describe(int procedure, DataInputStream in, CtreeCA ca) throws IOException {
            Request q = request(in);
            if (procedure == NetfnsCS.REM_SQL_DESCRIBE)
                in.readInt();                       // attach id
            CtreeDA req = new CtreeDA(1, 1);
            new CtreeSnDesc(0, req).unmarshal(in);
            int capacity = req.getNColumns();
            CtreeDA da = new CtreeDA();
            try {
                Stmt s = statements.get(q.key);
                if (procedure == NetfnsCS.REM_SQL_DESCRIBE_PARAM) {
                    if (s == null || s.ps == null)
                        throw new CtreeSQLException(26026);
                    ParameterMetaData pm = s.ps.getParameterMetaData();
                    int n = pm.getParameterCount();
                    if (n <= capacity) {
                        da = new CtreeDA(n, 1);
                        for (int i = 0; i < n; i++)
                            column(da, i, pm.getParameterType(i + 1), pm.getPrecision(i + 1),
                                   pm.getScale(i + 1), pm.getPrecision(i + 1), pm.isNullable(i + 1));
                    }
                    da.setNVars((short) (n <= capacity ? n : -n));
                } else {
                    ResultSetMetaData md = (s == null) ? null
                        : (s.rs != null) ? s.rs.getMetaData()
                        : (s.callRows != null) ? s.callRows.getMetaData()
                        : (s.ps != null) ? s.ps.getMetaData() : null;
                    int n = (md == null) ? 0 : md.getColumnCount();
                    if (n <= capacity)
                        da = columns(md, req.getNRows());
                    else
                        da.setNVars((short) -n);
                }
            } catch (Exception e) {
                da = new CtreeDA();
                fail(ca, e);
            }
            return new CtreeSnDesc(0, da)::marshalReply;
        }

        private Part fetch(DataInputStream in, CtreeCA ca) throws IOException {
            Request q = request(in);
            in.readInt();                           // attach id
            CtreeSnFst f = new CtreeSnFst(0, null);
            f.unmarshal(in);
            Stmt s = statements.get(q.key);
            CtreeSnFst reply = new CtreeSnFst(0, new CtreeDA());
            try {
                if (s == null || s.rs == null) {
                    ca.Sqlcode = 100;
                    return reply::marshalReply;
                }
                int ncols = s.cols.getNColumns();
                int max = s.hasLong ? 1 : Math.max(1, f.getRows());
                CtreeDA da = new CtreeDA(ncols, max);
                int n = 0;
                while (n < max && s.rs.next()) {
                    Object[] row = new Object[ncols];
                    for (int c = 0; c < ncols; c++) {
                        short h = s.cols.getHostType(c);
                        Object v = row[c] = read(s.rs, c + 1, h);
                        if (v != null && isLong(h)) {
                            byte[] b = bytes(v);
                            row[c] = b;
                            v = b.length;           // the data come by getData
                        }
                        if (v != null)
                            da.setValue(c, n, new CtreeValue(v));
                    }
                    s.row = row;
                    n++;
                }
                ca.Sqlerrd[2] = n;
                ca.Sqlerrd[3] = (n > 0) ? 1 : 0;
                if (n == 0) {
                    ca.Sqlcode = 100;
                    closeStatement(q.key);
                }
                reply = new CtreeSnFst(0, da);
                reply.setRows(n);
            } catch (Exception e) {
                fail(ca, e);
            }
            return reply::marshalReply;
        }

        private Part getData(DataInputStream in, CtreeCA ca) throws IOException {
            Request q = request(in);
            CtreeData d = new CtreeData(null, 0, 0, (short) 0, null);
            new CtreeSnGetData(0, d).unmarshal(in);
            byte[] chunk = new byte[0];
            int total = 0;
            try {
                Stmt s = stmt(q);
                if (s.row == null)
                    throw new CtreeSQLException(26026);
                byte[] v = bytes(s.row[d.getColumn()]);
                total = (v == null) ? 0 : v.length;
                int pos = d.getPosition();
                if (pos >= total)
                    ca.Sqlcode = 100;
                else {
                    int len = total - pos;
                    if (d.getMaxLength() > 0)
                        len = Math.min(len, d.getMaxLength());
                    chunk = Arrays.copyOfRange(v, pos, pos + len);
                }
            } catch (Exception e) {
                fail(ca, e);
            }
            CtreeData r = new CtreeData(chunk, total, d.getMaxLength(), (short) 0, null);
            r.setLength(chunk.length);
            return new CtreeSnGetData(0, r)::marshalReply;
        }

        /**
         * One chunk of a sequence that a zero-length chunk (not the first) ends. The whole value
         * then goes to the next pending parameter (the last first) or into the cursor's current row.
         */
        private Part putData(DataInputStream in, CtreeCA ca) throws IOException {
            Request q = request(in);
            CtreeSnPutData w = new CtreeSnPutData(0, null);
            w.unmarshal(in);
            CtreeData d = w.getData();
            Stmt s = statements.get(q.key);
            try {
                if (s == null)
                    throw new CtreeSQLException(26026);
                if (s.chunks == null) {
                    s.chunks = new ByteArrayOutputStream();
                    s.chunkStart = d.getPosition();
                    s.chunkCount = 0;
                }
                boolean end = d.getLength() == 0 && s.chunkCount > 0;
                s.chunkCount++;
                if (!end) {
                    s.chunks.write(d.getBuffer(), 0, d.getLength());
                    return null;
                }
                byte[] data = s.chunks.toByteArray();
                s.chunks = null;
                if (s.pending != null)
                    fill(s, data);
                else
                    writeColumn(s, d.getTypeName(), s.chunkStart, data);
            } catch (Exception e) {
                if (s != null) {
                    s.chunks = null;
                    dropPending(s);
                }
                fail(ca, e);
            }
            return null;
        }

        private void fill(Stmt s, byte[] data) throws SQLException {
            int c = s.pending[s.pending.length - 1 - s.filled++];
            s.params[c] = (s.params[c] instanceof String) ? new String(data, StandardCharsets.UTF_8) : data;
            if (s.filled < s.pending.length)
                return;
            try {
                conn().rollback(s.savepoint);
                bind(s.ps, s.params);
                s.ps.execute();
            } finally {
                dropPending(s);
            }
        }

        /** old[0..pos) + data + old[pos+len..] into the column labelled label of the current row. */
        private static void writeColumn(Stmt s, String label, int pos, byte[] data) throws SQLException {
            if (s.rs == null || s.row == null)
                throw new CtreeSQLException(26026);
            int c = s.cols.getFieldIndex(label);
            byte[] old = bytes(s.row[c]);
            if (old == null)
                old = new byte[0];
            pos = Math.max(0, pos);
            byte[] value = Arrays.copyOf(old, Math.max(old.length, pos + data.length));
            System.arraycopy(data, 0, value, pos, data.length);
            short h = s.cols.getHostType(c);
            if (CtreeValue.isCharType(h)) {
                String v = new String(value, StandardCharsets.UTF_8);
                s.rs.updateString(c + 1, v);
                s.row[c] = isLong(h) ? value : v;
            } else {
                s.rs.updateBytes(c + 1, value);
                s.row[c] = value;
            }
            s.rs.updateRow();
        }
    }

    // ---------------------------------------------------------------- types and values

    /** The host type of a java.sql.Types code (CtreeDA.setSqlTypes maps it back). */
    private static short host(int jdbcType) {
        switch (jdbcType) {
        case Types.CHAR: case Types.NCHAR:                              return 1;
        case Types.NUMERIC: case Types.DECIMAL:                         return 2;
        case Types.SMALLINT:                                            return 3;
        case Types.INTEGER:                                             return 4;
        case Types.REAL:                                                return 5;
        case Types.FLOAT: case Types.DOUBLE:                            return 6;
        case Types.DATE:                                                return 7;
        case Types.TIME: case Types.TIME_WITH_TIMEZONE:                 return 9;
        case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE:       return 10;
        case Types.TINYINT:                                             return 11;
        case Types.BINARY: case Types.VARBINARY:                        return 12;
        case Types.BOOLEAN: case Types.BIT:                             return 13;
        case Types.BIGINT:                                              return 16;
        case Types.BLOB: case Types.LONGVARBINARY:                      return 22;
        case Types.CLOB: case Types.NCLOB:
        case Types.LONGVARCHAR: case Types.LONGNVARCHAR:                return 23;
        default:                                                        return 21;
        }
    }

    private static boolean isLong(short host) {
        return host == 14 || host == 15 || host == 22 || host == 23;
    }

    /** One described column or parameter; lengths in bytes, never 0. */
    private static void column(CtreeDA da, int i, int jdbcType, int precision, int scale, int display,
                               int nullable) throws SQLException {
        short h = host(jdbcType);
        int length;
        int prec;
        switch (h) {
        case 11: length = 1;  prec = 3;  break;
        case 13: length = 1;  prec = 1;  break;
        case 3:  length = 4;  prec = 5;  break;
        case 4:  length = 4;  prec = 10; break;
        case 16: length = 8;  prec = 19; break;
        case 5:  length = 4;  prec = 7;  break;
        case 6:  length = 8;  prec = 15; break;
        case 7:  length = 4;  prec = 10; break;
        case 9:  length = 6;  prec = 8;  break;
        case 10: length = 10; prec = 23; break;
        default:
            length = Math.max(1, Math.min(display, 65535));
            prec = Math.max(0, Math.min(precision, Short.MAX_VALUE));
        }
        da.setHostType(i, h);
        da.setLength(i, length);
        da.setSqlTypes(i, h);
        da.setPrecision(i, (short) prec);
        da.setScale(i, (short) Math.max(0, Math.min(scale, Short.MAX_VALUE)));
        da.setFlag(i, (short) nullable);
    }

    /** The CtreeDA describing a result: names, host and SQL types, sizes, nullability. */
    private static CtreeDA columns(ResultSetMetaData md, int rows) throws SQLException {
        int n = (md == null) ? 0 : md.getColumnCount();
        CtreeDA da = new CtreeDA(n, Math.max(1, rows));
        da.setNVars((short) n);
        for (int i = 0; i < n; i++) {
            int t = md.getColumnType(i + 1);
            column(da, i, t, md.getPrecision(i + 1), md.getScale(i + 1), md.getColumnDisplaySize(i + 1),
                   md.isNullable(i + 1));
            da.setVarName(i, md.getColumnLabel(i + 1));
            da.setTableName(i, md.getTableName(i + 1));
            da.setBaseColumnName(i, md.getColumnName(i + 1));
            da.setBaseTableName(i, md.getTableName(i + 1));
            da.setOdbcFlag(i, (short) (t == Types.VARCHAR ? 0x10 : t == Types.VARBINARY ? 0x20 : 0));
            if (t == Types.CHAR || t == Types.VARCHAR || t == Types.BINARY || t == Types.VARBINARY)
                da.setType(i, t);
        }
        return da;
    }

    /** A column's value in the Java class of its host type (long ones as String or byte[]). */
    private static Object read(ResultSet rs, int i, short host) throws SQLException {
        switch (host) {
        case 2:  return rs.getBigDecimal(i);
        case 3:  return rs.getObject(i, Short.class);
        case 4:  return rs.getObject(i, Integer.class);
        case 5:  return rs.getObject(i, Float.class);
        case 6:  return rs.getObject(i, Double.class);
        case 7:  return rs.getDate(i);
        case 9:  return rs.getTime(i);
        case 10: return rs.getTimestamp(i);
        case 11: return rs.getObject(i, Byte.class);
        case 12: case 15: case 22: return rs.getBytes(i);
        case 13: return rs.getObject(i, Boolean.class);
        case 16: return rs.getObject(i, Long.class);
        default: return rs.getString(i);
        }
    }

    /** The bytes of a kept value (text as UTF-8); null for SQL NULL. */
    private static byte[] bytes(Object v) {
        if (v == null || v instanceof byte[])
            return (byte[]) v;
        return String.valueOf(v).getBytes(StandardCharsets.UTF_8);
    }
}
