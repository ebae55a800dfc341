package ctree.jdbc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 *This class implements the CtreeSQLTransport Interface
 */

public final class CtreeSQLTransportImpl extends SQLTransport
                                        implements CtreeError
{

    private Socket socket;

    private SQLControlPacket ControlPacket;

    /**
     * Caps each socket read and the receive buffer at 8192 bytes, whatever the requested size.
     */
    private static final int RECEIVE_CHUNK_SIZE = 8192;


    public CtreeSQLTransportImpl(Socket connectedSocket)
    {
        socket = connectedSocket ;
        ControlPacket = new SQLControlPacket();
    }

    public void close() throws IOException
    {   
        try{
            
            // After close, send, receive and both stream getters throw -30103. Calling close again
            // does nothing.
            if(socket != null) {
                socket.close();
                }
        }catch(IOException e) {
            throw e;
        }

        // These fields are cleared only when socket.close succeeds; if it throws, they keep their
        // values.
        socket = null;
        ControlPacket = null;
    }
 
    public void finalize()  throws IOException
    { 
        close();
    }
    
    
    /**
     * This function sends datagram
     */

    public void send(byte[] buffer) throws IOException, SQLNetworkException 
    {

        ByteArrayOutputStream temp = new ByteArrayOutputStream();
        
        if(socket == null)
            throw new SQLNetworkException(-30103);

        // The marshalled ControlPacket goes first.
        ControlPacket.marshal(temp);
        // The passed buffer follows it.
        temp.write(buffer);
        // Both are written to the socket in one call.
        getOutputStream().write(temp.toByteArray());
        

    }


    /**
     * This function receives datagram
     */
    public byte[] receive(int size) throws SQLNetworkException, IOException 
    {
        if(size < 0) {
            throw new SQLNetworkException (-30008); // mismatch in requested lenght
        }

        int bytesRead   ;
        // For a size of 0 the chunk is empty, the loop never runs, and an empty array is returned.
        byte[] chunk      = new byte[Math.min(size, RECEIVE_CHUNK_SIZE)];
        ByteArrayOutputStream received = new ByteArrayOutputStream(chunk.length);
        int startPos;
        InputStream iStream = getInputStream();
        
        for(startPos = 0; startPos < size; startPos += bytesRead) {
            
            try {
                // read may return fewer bytes than asked, so the loop accumulates until exactly
                // size bytes arrive. For example, 20000 bytes arrive in reads of at most 8192,
                // 8192 and 3616.
                bytesRead = iStream.read(chunk, 0, Math.min(chunk.length, size - startPos));
            }
           catch(InterruptedIOException e){
                 //close the socket
                 this.close();
                 // A read timeout (InterruptedIOException) closes the socket before reporting
                 // -30103, so the transport cannot be used afterwards.
                 throw new SQLNetworkException (-30103); // InterruptedIOException
            } 
             

            // -1 means end of stream before size bytes arrived.
            if(bytesRead < 0) {
                throw new SQLNetworkException (-30008); // mismatch in requested lenght
            }

            received.write(chunk, 0, bytesRead);
        }

        if(startPos == size) 
            return received.toByteArray();
        else {
            System.out.println ("check " + startPos+ " " + size);
            throw new SQLNetworkException (-30008); // mismatch in requested lenght
        }

         


    }


    //get the input Stream from the socket
    public InputStream getInputStream() throws IOException, SQLNetworkException
    {

        if(socket == null)
            throw new SQLNetworkException(-30103);
       
        return (socket.getInputStream());

    }

    //get the output stream from the socket
    private OutputStream getOutputStream() throws IOException, SQLNetworkException
    {

        if(socket == null)
            throw new SQLNetworkException(-30103);
        
        return (socket.getOutputStream());

    }



    /*** SQLPacket class related methods ****/

    /**
     * This function unmarshalls the ControlPacket OPCODE
     */
    public void unmarshal(InputStream iStream) throws IOException
    {
	
        // Consumes the control packet from the stream; it must run before the SQL header is read
        // from the same stream.
        ControlPacket.unmarshal(iStream) ; 
    }

    
}
