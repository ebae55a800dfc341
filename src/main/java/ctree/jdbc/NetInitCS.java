/*
 * Client calls for the server's NetInit interface. Each call creates request and reply packets and
 * sets the procedure number and interface name on the shared network handle. It then marshals its
 * string arguments and sends them through rsvp. Neither procedure reads anything out of the reply,
 * so success simply means no exception was thrown.
 */
package ctree.jdbc;

import java.io.IOException;
import java.sql.SQLException;

public final class NetInitCS implements CtreeError
{


	SQLNetwork NetworkHandle;

  /** Constructor for the NetInitCS object */
    public NetInitCS(SQLNetwork network) {
        NetworkHandle = network;
    }

  /** Sends the server name to the NetInit interface (procedure 1). */
    public void FindSvr(String server_name) throws SQLNetworkException,
    SQLException {

        SQLPacket out,in;
        try {
            out = new SQLPacket();
            in = new SQLPacket();
        } catch(IOException e) {
                // A packet-creation failure maps to code -30011, while a marshalling failure
                // further down maps to -30099.
                System.out.println(e);
                e.printStackTrace();
				throw new SQLNetworkException(-30011, e);
                }
        
        NetworkHandle.setProcedureNumber(1);
        NetworkHandle.setInterfaceName("NetInit");
        out.getOutputStream();
        try {
            out.marshalString(server_name);
        } catch(IOException e) {
                System.out.println(e);
                e.printStackTrace();
				throw new SQLNetworkException(-30099, e);
        }
        try {
        		// rsvp sends out and fills in, and any network exception propagates unchanged.
        		NetworkHandle.rsvp(out, in);
        } catch(SQLNetworkException e) {
              throw e;
        }
        in.getInputStream();

    }
  /** Sends the server name and address to the netinit interface (procedure 2). */
    public void FindSvr1( String server_name,String address) throws
    SQLNetworkException, SQLException {

        SQLPacket out, in;
        try {
            out = new SQLPacket();
            in = new SQLPacket();
        } catch(IOException e) {
                System.out.println(e);
                e.printStackTrace();
				throw new SQLNetworkException(-30011, e);
                }
        NetworkHandle.setProcedureNumber(2);
        // The interface name here is lower-case, unlike the one FindSvr sets.
        NetworkHandle.setInterfaceName("netinit");
        out.getOutputStream();
        try {
            out.marshalString(server_name);
            // The server name goes first and then the address, and the server side expects that
            // order.
            out.marshalString(address);
        } catch(IOException e) {
                System.out.println(e);
                e.printStackTrace();
				throw new SQLNetworkException(-30099, e);
        }
        try {
        		NetworkHandle.rsvp(out, in);
        } catch(SQLNetworkException e) {
              throw e;
        }
        in.getInputStream();

    }

}
