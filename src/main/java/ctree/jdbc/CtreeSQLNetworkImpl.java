package ctree.jdbc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketException;

/** 
 *This class provides the SqlNetwork implmentation of the SQLNetWork interface.
 */


public final class CtreeSQLNetworkImpl implements ctree.jdbc.SQLNetwork, CtreeError,
                                             ctree.jdbc.ctreeOEM, ctreeOEMX
{
 
    /**
     * The int constructor does not set TransportHandle. setTransportHandle must supply a transport
     * before close, rsvp, listen or cancel is used.
     */
    private SQLTransport TransportHandle = null;
    private int ErrorCode                = 0; 

    /**
     * SQLPacketHeader handle
     */
    private SQLPacketHeader PacketHeader;


    /**
     * Client Procedure Id
     */
    private int ProcedureNumber ;


    /**
     * Interface Name
     */
    private String InterfaceName ;

    /**
     * Interface Id
     */
    private int InterfaceID      ;

    /**
     * Interface Version
     */
    private int InterfaceVersion ;

    /* Interface constants */

    static final int NETINIT  = 0;
    static final int NETFNS   = 1;
    static final int CNTLIFC  = 2;
    
    //class specific members
    
    private int RequestID     = 0;
    
    /**
     * data source handle
     */
    private int  dsnHdl       = 0;

    /**
     * When true, rsvp reads the whole reply body into the response. When false, the response gets
     * the live socket stream, and the body bytes stay unread on the socket for the caller to
     * consume.
     */
    private boolean cacheInput = true;

    /**
     * This function is the contructor of the CtreeSQLNetworkImpl class
     *
     * @param transport the SQLTransport handle
     */

    public CtreeSQLNetworkImpl(SQLTransport transport)
    {
        TransportHandle      = transport;
        PacketHeader         = new SQLPacketHeader();

    }

    /**
     * This function is the contructor of the CtreeSQLNetworkImpl class
     * A single argument constructor
     *
     * @param  dsnHdl        data source handle
     */

    public CtreeSQLNetworkImpl(int dsnHdl) // single arg constructor
    {
        this.dsnHdl = dsnHdl;
        PacketHeader = new SQLPacketHeader();
    }


    /**
     * Closes the underlying transport.
     */        


    public void close()
    {
        try
        {
            TransportHandle.close();
        }

        catch(IOException e)
        {
            // Close failures are printed and swallowed; the caller cannot tell that close failed.
            System.out.println(e);
        }
    }

    /**
     * The SqlNetwork procedure is a simple request/reply
     * ie a request packet is sent to the server, and the reply packet
     * received from the server
     * NetWork Versions , header size and other checks are performed on the 
     * packets.
     *
     * @param  request  The request Packet
     * @param  response The reply packet
     * @exception SQLNetworkException
     */

    public void rsvp(SQLPacket request, SQLPacket response) throws SQLNetworkException 
    {
        byte [] buffer ;
        
        // The header's message length counts the 68-byte header plus the payload. For example, a
        // 100-byte payload is announced as 168. The length must be set before marshal writes the
        // header.
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();

        //set the message length on the PacketHeader
        PacketHeader.setMessageLength(request.getMessageLength() + 
                                         getPacketHeaderSize());
        try {
            PacketHeader.marshal(byteOutputStream); 
            byteOutputStream.write(request.getPacketData());
        }catch(IOException e) {
            // Any failure while building the outgoing bytes is reported as -30099.
            throw new SQLNetworkException (-30099, e);  
        }

        //Send the datagram packet
        try {
            TransportHandle.send(byteOutputStream.toByteArray());
        }catch(IOException e) {
            throw new SQLNetworkException (-30031, e);
        }

        //Now Get the reply Packet
        try {
            // Read exactly the header size first. The bytes hold the transport control packet and
            // then the SQL packet header, and they are unmarshalled in that order.
            buffer  = TransportHandle.receive(getPacketHeaderSize());
            ByteArrayInputStream byteInputStream =
                            new ByteArrayInputStream(buffer);

            //first unmarshal the datagram packet
            TransportHandle.unmarshal(byteInputStream);

            //get the sqlpacketheader
            PacketHeader.unmarshal(byteInputStream);

            // Status -30101 is the value cancel sends. The reply is then accepted silently, with
            // no body read and the response left unchanged. Any other nonzero status becomes an
            // exception carrying that status as its code.
            if (-30101 == PacketHeader.getStatus())
                return;
                
            else if (0 != PacketHeader.getStatus())
                throw new SQLNetworkException(PacketHeader.getStatus());
          
            else  // Network version check
            {
                // The top byte of the peer's network version must equal 0x89 or lie in 52..57 (57
                // - 5 = 52). Anything else fails with -17530.
                int SQL_RELEASE=5,SQL_VER=57;
                int tmpVer = 0x89;
                int NetVer = (PacketHeader.getNetworkVersion() >> 24) & 0xFF;

                if ((NetVer == tmpVer)||(NetVer >= SQL_VER - SQL_RELEASE &&
                                         NetVer <= SQL_VER))
                {
                     //ok so far so good
                }    
                else
                   throw new SQLNetworkException(-17530);
            }             
        }
        catch(IOException e) {
            throw new SQLNetworkException (-30032, e);
        }

        //Network version check Ok
        //Get the remaining portion of the reply
        try {
            int msgLen;
            // Body length is the announced length minus the 68-byte header. Zero means a
            // header-only reply, so the response is left unchanged.
            if( (msgLen = PacketHeader.getMessageLength() - 
                                getPacketHeaderSize()) == 0)
                return;
            else  {

                if (cacheInput)
                {
                     //cache the message
                     response.setPacketData(TransportHandle.receive(msgLen));
                }
                 else
                 {
                     //get an unbuffered input stream
                     response.setPacketData(TransportHandle.getInputStream());
                 }   
                     
            }
        }catch (IOException e) {
            throw new SQLNetworkException (-30032,e);
        }
       
    }


    /**
     * Waits for a request packet and sends a reply packet back.
     * NetWork Versions , header size and other checks are performed on the 
     * packets.
     *
     * @param keepListening If the flag is set to true, the server will be in a 
     *        continuous listen state after it receives a packet.The server sends 
     *        the requested reply, and again waits for client packets.
     *
     * @exception SQLNetworkException
     */

    public void listen(boolean  keepListening ) throws SQLNetworkException 
    {
        SQLPacket request , response;
        byte [] buffer  ;
        ByteArrayOutputStream byteOutputStream = 
                        new ByteArrayOutputStream();
        
        try{

            // SQLPacket construction can throw IOException, which is reported as -30011.
            request   = new SQLPacket();
            response  = new SQLPacket();
        }
        catch(IOException e)
        {
            throw new SQLNetworkException(-30011,e);  //memory allocation failure
        }

        // Each pass handles one request and its reply. The resets keep bytes from the previous
        // pass from being resent.
        while(true)
        {
            byteOutputStream.reset();  //reset the output stream
            request.reset();
            response.reset();
 
            try {
                
                buffer   = TransportHandle.receive(getPacketHeaderSize());
                ByteArrayInputStream byteInputStream =
                                new ByteArrayInputStream(buffer);
                TransportHandle.unmarshal(byteInputStream);
                PacketHeader.unmarshal(byteInputStream);                
            }
            catch(SQLNetworkException e) {
            // A failure while receiving the header is sent back to the peer as a header-only
            // packet whose status is the error code. listen then returns normally instead of
            // throwing.
            PacketHeader.setStatus(e.getErrorCode());
            try {
                PacketHeader.marshal(byteOutputStream);
            }
            catch(IOException ie) {
                throw new SQLNetworkException (-30099, ie);

            }

            try{
                TransportHandle.send(byteOutputStream.toByteArray());
            }catch(IOException ie) {
                throw new SQLNetworkException (-30031, ie);
            }

            return;
            }
            catch(IOException e) {
                throw new SQLNetworkException (-30032, e);
            }
            catch(Exception e) {
                throw new SQLNetworkException (-30032, e);
            }

            try {
                
                int msgLen;
                if( (msgLen = PacketHeader.getMessageLength() - 
                            getPacketHeaderSize()) != 0) {

                    request.setPacketData(TransportHandle.receive(msgLen));
                        
                }    
            }
            catch(SQLNetworkException e) {
                // The same reply-then-return handling applies when receiving the request body
                // fails.
                PacketHeader.setStatus(e.getErrorCode());
                try{
                    PacketHeader.marshal(byteOutputStream);
                }   
                catch(IOException ie) {
                    throw new SQLNetworkException (-30099, ie);
           
                }

                try {
                    TransportHandle.send(byteOutputStream.toByteArray());
                }
                catch(IOException ie) {
                    throw new SQLNetworkException (-30031, ie);
                }

                return;
            }
            catch(IOException e) {
                throw new SQLNetworkException (-30032, e);
            }   

            
  
            // getInterfaceName throws -30004 for any ID other than 0, 1 or 2. That exception
            // leaves listen without any reply to the peer.
            ProcedureNumber = PacketHeader.getProcedureNumber();
            InterfaceID     = PacketHeader.getInterfaceID();
            InterfaceName   = getInterfaceName(InterfaceID);

            response.getOutputStream();
            
            //create byteout streams and marshal the packets
            
            byteOutputStream = new ByteArrayOutputStream();

            // The reply is sent with a fresh header length: 68 plus the response payload length.
            PacketHeader.setMessageLength(response.getMessageLength() + 
                                        getPacketHeaderSize());
            try 
            {         
     
                PacketHeader.marshal(byteOutputStream);
                byteOutputStream.write(response.getPacketData());
            }
            catch(SocketException e)
            {
                // SocketException must be caught before IOException because it is a subclass of
                // it.
                throw new SQLNetworkException(-30096,e);
            }
            catch(IOException e)
            {
                throw new SQLNetworkException (-30099, e);
            }

            try{
                       
                TransportHandle.send(byteOutputStream.toByteArray());
            }catch(IOException e)
             {
                throw new SQLNetworkException (-30031, e);
             }

            // With false, listen stops after the first reply. With true, it loops until an error
            // path returns or throws.
            if(keepListening == false) 
                break; 

        }//while true   
        

    }


    /**
     * This method is used to CANCEL on an SQLNetwork level.
     * Supports SQLNetwork cancellation regardless of the Protocol.
     */

    public void cancel() throws SQLNetworkException
    {
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
           
        
        // A header-only packet with status -30101; rsvp treats this status as a silent return.
        // cancel sends and does not wait for any reply.
        PacketHeader.setMessageLength(getPacketHeaderSize());
        PacketHeader.setStatus(-30101);
        PacketHeader.setProcedureNumber(0);
        PacketHeader.setRequestIdentifier(0);
        PacketHeader.setInterfaceName(" ");
        PacketHeader.setInterfaceVersion(0);
 
        try {
            PacketHeader.marshal(byteOutputStream);
        }
        catch(IOException e) {
            throw new SQLNetworkException (-30099, e);
        }
 
        try {
            TransportHandle.send(byteOutputStream.toByteArray());
        }
        catch(IOException e) {
            throw new SQLNetworkException (-30031, e);
        }
    }



    public SQLTransport getTransportHandle() {
        return TransportHandle;
    }

    /**
     * Assign new socket to TransportHandle.
     */
    public void setTransportHandle(SQLTransport pTransportHandle) {
        TransportHandle = pTransportHandle;
    }

    private int getInterfaceVersion()
    {
        return InterfaceVersion;
    }

    private int getClientProcedureNumber()
    {
        return ProcedureNumber;
    }

    /**
     * The Client Procedure Id
     */
    public void setProcedureNumber(int ProcedureNo)
    {
        PacketHeader.setProcedureNumber(ProcedureNo);
    }


    
    /**
     * The Interface Name
     */
    public void setInterfaceName(String InterfaceNm)
    {
	 PacketHeader.setInterfaceName(InterfaceNm);
    }


    /**
     * The Interface ID
     */
    public void setInterfaceID(int InterfaceId)
    {
        PacketHeader.setInterfaceID(InterfaceId);
    }
    
    /**
     *  This function returns the Request ID
     */
    private int getRequestIdentifier() {
        // Post-increment: the first call returns 0, and each call advances the counter by one.
        return RequestID++;
    }

    /**
     * This function returns the current Network Version
     */
    private int getNetworkVersion()
    {   
	return 956302312; 
    }

    /**
     *  This function returns the Packet Header Size
     */
    private int getPacketHeaderSize()
    {   
        //PacketHeaderSize = getPacketHeader.size + getDatagramHeader.size
        return (68);
    }


    /**
     * This function returns the Control Packet Size
     */
    private int getControlPacketSize()
    {
        return (4);
    }
    
    public int getErrorCode()
    {
        return ErrorCode;
    }

    /**
     *  This function returns the data source handle
     */
    public int getDsnHdl()
    {
        return dsnHdl;
    }

    /**
     * Returns the name of the interface with the given identifier.
     */
    public String getInterfaceName(int interfaceIdentifier)
        throws SQLNetworkException {

        // Only the three interface constants are known; every other ID throws -30004.
        switch (interfaceIdentifier) {

            case NETINIT:    
                return new String("NetInit");

            case NETFNS:
                return  new String("Netfns");

            case CNTLIFC:
               return new String("CntlIface");

        default:

            throw new SQLNetworkException (-30004);

        }
    }    

    /**
     * Affects only rsvp calls made after this one.
     */
    public void setInputCaching(boolean cacheInput)
    {
        this.cacheInput = cacheInput;    
    }

}
