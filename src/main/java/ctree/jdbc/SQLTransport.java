package ctree.jdbc;

import java.io.IOException;
import java.io.InputStream;

/**
 * Moves the bytes of a request or reply over a connected socket.
 */
public abstract class SQLTransport
{
    public abstract void send(byte[] buffer) throws IOException, SQLNetworkException;

    public abstract byte[] receive(int size) throws SQLNetworkException, IOException;

    public abstract void close() throws IOException;

    public abstract InputStream getInputStream() throws IOException, SQLNetworkException;

    /** Reads the control packet that precedes the SQL packet header. */
    public abstract void unmarshal(InputStream in) throws IOException;
}
