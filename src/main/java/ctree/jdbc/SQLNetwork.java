package ctree.jdbc;

/**
 * A request/reply channel to the server.
 */
public interface SQLNetwork
{
    void rsvp(SQLPacket request, SQLPacket response) throws SQLNetworkException;

    void setInterfaceName(String name);

    void setProcedureNumber(int number);
}
