/*
 * Builds SQLExceptions whose reason and SQLState come from a static table keyed by integer vendor
 * code, filled once when the class loads. Positive 26xxx codes hold driver-level errors, -30xxx
 * codes hold network errors, and -17xxx codes hold server errors. The int-only and
 * reason-plus-code constructors read the table through getErrorMessage and getSQLState. For an
 * unregistered code, both lookups return an empty string, so the exception still carries the code
 * but has a blank reason or state.
 */
package ctree.jdbc;

import java.sql.SQLException;
import java.util.Hashtable;

/** 
 *CtreeSQLException is a subclass of SQLException carrying c-tree error codes.
 */


public class CtreeSQLException extends SQLException {
    /**
     * Uses all three values as given, without consulting the table.
     */
    CtreeSQLException (String reason, String SQLState, int vendorCode) {
    super (reason, SQLState, vendorCode);
    }

    /**
     * For example, new CtreeSQLException(26065) gets reason "Driver does not support this
     * function", SQLState "IM001" and vendor code 26065.
     */
    public CtreeSQLException(int ErrorCode) {
    super(getErrorMessage(ErrorCode), getSQLState(ErrorCode), ErrorCode);
    }

    /**
     * Keeps the caller's reason but takes the SQLState from the table, so an unregistered
     * vendorCode gives an empty SQLState.
     */
    CtreeSQLException(String reason, int vendorCode)
    {
    super(reason, getSQLState(vendorCode), vendorCode);
    }

    /**
     * Takes reason, SQLState and code straight from cAreaObj's getters, so the table is not used.
     */
    CtreeSQLException(CtreeCA cAreaObj)
    {
    super(cAreaObj.getErrorMessage(), cAreaObj.getSqlstate(), cAreaObj.getErrorCode());
    }

    
    /** 
     *Maps the ErrorMessage and SQLState with SQLErrorCode 
     */

    private static Hashtable ErrorTable = new Hashtable ();
    static {

    // Every code from 26001 to 26018 is a connection or communication failure, and each SQLState
    // begins with 08.
    add (26001, "08001", "Unable to connect to data source");
    add (26002, "08003", "Connection does not exist");
    add (26003, "08S01", "Communication link failure");
    add (26004, "08597", "Connect String not specified/incorrect");
        add (26005, "08808", "Connection to data source timed out");
    add (26006, "0850k", "TCP/IP Remote HostName is unknown");
    add (26007, "08801", "SQL client bind to daemon failed");
    add (26008, "08802", "SQL client bind to SQL server failed");
    add (26009, "08803", "SQL Network service entry is not available");
    add (26010, "08804", "Invalid TCP/IP hostname");
    add (26011, "08806", "Network error on server");
    add (26012, "08807", "Invalid protocol");
    add (26013, "08816", "Invalid host name in connect string");


    add (26014, "08809", "Duplicate connection name");
    add (26015, "08810", "No active connection");
    add (26016, "08812", "Multiple local connections");
    add (26017, "08813", "Invalid protocol in connect_string"); 
    add (26018, "08814", "Exceeding permissible number of connections"); 
 
    // SQLStates are stored exactly as written, including lowercase forms such as s0501 and 0a000,
    // and nothing checks their format.
    add (26019, "22818", "Invalid date value");
    add (26020, "22819", "Invalid date string");
    add (26021, "22820", "Invalid number");
    add (26022, "22821", "Invalid number string");
    add (26023, "22822", "Invalid time value");
    add (26024, "22523", "Invalid time string");
    add (26025, "22007", "Invalid time stamp string");
    add (26026, "s0501", "SQL internal error");
    add (26027, "s0502", "Memory allocation failure");
    add (26028, "22509", "Inconsistent types");

    add (26029, "22515", "Missing input parameters");
    add (26030, "0a000", "Sorry operation not yet implemented");
    add (26031, "24538", "Executing select statement");
    add (26032, "24539", "Cursor not closed");
    add (26033, "24540", "Open for non select statement");
    add (26034, "22553", "Overflow error");
    add (26035, "08555", "Database not specified or improperly specified");
    add (26036, "08556", "Database not specified or Database not started");

    add (26037, "22562", "Input parameter size too high");
    add (26038, "26000", "Invalid statement type");
    add (26039, "07001", "Wrong number of parameters");
    add (26040, "2250x", "Numeric value out of range");
    add (26041, "2250y", "Data truncated");
    add (26042, "22800", "Remote procedure call error");

    add (26043, "S1001", "Memory allocation failure");
    add (26044, "S1109", "Invalid Cursor position");
    add (26045, "S1010", "Function sequence error");
    add (26046, "24000", "Invalid cursor state"); 
    add (26047, "S1106", "Fetch type out of range");
    add (26048, "S1107", "Row value out of range");
    add (26049, "S1002", "Invalid column number");
    add (26050, "S1C00", "Driver not capable");
    add (26051, "S1T00", "Timeout expired");

    add (26052, "S1090", "Invalid string or buffer length");
    add (26053, "34000", "Invalid cursor name"); 
    add (26054, "3C000", "Duplicate cursor name");
    // Entry 26061 below has the same SQLState and message, so either code gives identical text and
    // only the vendor code tells them apart.
    add (26055, "S1009", "Invalid argument value");
    add (26056, "S1004", "SQL data type out of range");
    add (26057, "S1008", "Operation canceled");
    add (26058, "S1094", "Invalid scale value");
    add (26059, "S1104", "Invalid precision value");
    add (26060, "S1093", "Invalid parameter number");
    add (26061, "S1009", "Invalid argument value");

    add (26062, "08004", "Data source rejected establishment of connection");
    add (26063, "S1000", "General error");
        add(26064,"01002","Disconnect error");
        add(26065,"IM001", "Driver does not support this function");
        add(26066,"IM002","No default driver specified");
        add(26067,"IM003","Specified driver could not be loaded");
        add(26068,"S1015","No cursor name available");
        add(26069,"07006","Restricted data type attribute violation");

        // These batch codes are registered before 26080-26083, but order does not matter because
        // entries are keyed by code.
        add(26084,"24541","Batch must be either executed or cleared");
        add(26085,"24542","Batch update does not support more than 500 sets of parameter values");
        add(26086,"24543","Error occurred in batching - values of all parameters not supplied");
        add(26087,"08817","Connection failed - permission denied for creation of thread");

        // For codes 26080-26083 the stored SQLState is the text ISO 9075 rather than a
        // five-character state, and getSQLState returns that text.
        add(26080,"ISO 9075","Database name exceeded the maximum length");
        add(26081,"ISO 9075","User name exceeded the maximum length");
        add(26082,"ISO 9075","Password exceeded the maximum length");
        add(26083,"ISO 9075","Database options exceeded the maximum length");

    add (26088, "P0001", "Invalid Position");
    add (26089, "P0002", "Invalid Length");
    add (26090, "P0003", "Invalid Offset");
    add (26091, "P0004", "Unsupported Operation");

    /* 
     *Maps the ctree (NetWork level errors) to JDBC errorcodes, ErrorMessage and SQLState            
     */
        add (-30011, "k0k01", "memory allocation failure");
    add (-30002, "k0k02", "invalid network handle");  
    add (-30003, "k0k03", "invalid sqlnetwork INTERFACE");  
    add (-30004, "k0k04", "invalid sqlnetwork INTERFACE procedure"); 
    add (-30005, "k0k05", "INTERFACE is already attached");
    add (-30006, "k0k06", "INTERFACE entry not found"); 
    add (-30007, "k0k07", "INTERFACE is already registered"); 
    add (-30008, "k0k08", "mismatch in pkt header size and argument size");
    add (-30009, "k0k09", "invalid server id"); 
    add (-30010, "k0k10", "reply does not match the request");  

    add (-30031, "k0k11", "error in transmission of packet"); 
    add (-30032, "k0k12", "error in reception of packet");  
    add (-30033, "k0k13", "no packet received"); 
    add (-30034, "k0k14", "connection reset");


    add (-30051, "k0k15", "network handle is inprocess handle");
    add (-30061, "k0k16", "could not connect to sql network daemon");
    add (-30062, "k0k17", "error in number of arguments");
    add (-30063, "k0k18", "requested INTERFACE not registered"); 
    add (-30064, "k0k19", "invalid INTERFACE procedure id"); 
    add (-30065, "k0k20", "requested server executable not found");  
    add (-30066, "k0k21", "invalid configuration information");
    add (-30067, "k0k22", "INTERFACE not supported");

    add (-30091, "k0k23", "invalid service name");
    add (-30092, "k0k24", "invalid host"); 
    add (-30093, "k0k25", "error in tcp/ip accept call"); 
    add (-30094, "k0k26", "error in tcp/ip connect call"); 
    add (-30095, "k0k27", "error in tcp/ip bind call"); 
    add (-30096, "k0k28", "error in creating socket"); 
    add (-30097, "k0k29", "error in setting socket option"); 
    // -30099 and -30100 share state k0k08 with -30008, so the SQLState alone cannot identify the
    // failure. CtreeSQLNetworkImpl passes -30099 when marshalling fails, -30031 when sending fails
    // and -30032 when receiving fails.
    add (-30099, "k0k08", "error in marshaling");
    add (-30100, "k0k08", "error in unmarshaling"); 


        // -30101 is the status that CtreeSQLNetworkImpl.cancel stamps on its header, and rsvp
        // returns quietly when a reply carries it. CtreeSQLTransportImpl raises -30103 when its
        // socket is null or a read is interrupted.
        add(-30101, "k0k30", "interrupt occured");
        add(-30102, "k0k31", "Client/Server not WideChar Compatible");
        add(-30103, "k0k32", "Socket Timed out");

    /* 
     *Maps the ctree (Hard level errors) to JDBC errorcodes, ErrorMessage and SQLState
     */
    add (-17084, "00084", "Maximum users exceeded");
    // CtreeSQLNetworkImpl.rsvp raises -17530 when the reply's network version byte is outside the
    // range it accepts.
    add (-17530, "00530", "Client does not match server");
    }

    /**
     * Wraps the state and message in a CtreeErrorObject stored under the boxed code. Hashtable.put
     * replaces any entry already under that code, so a second add with the same code overwrites
     * it. The method is public, so codes can also be registered after class loading.
     */
    public static void add (int iErrorCode, String strSQLState, String strErrorMesg)
    {
    ErrorTable.put (new Integer (iErrorCode), new CtreeErrorObject (strSQLState, strErrorMesg));
    }


    /**
     * A newly boxed Integer finds the stored entry because Integer keys compare by value. A
     * missing code returns an empty string instead of null, so the constructors never receive a
     * null reason from here.
     */
    public static String getErrorMessage(int ErrorCode) {
    CtreeErrorObject entry = (CtreeErrorObject) ErrorTable.get(new Integer (ErrorCode));

    if (entry != null)
        {
        return entry.getErrorMessage();
        }
    else
        {
        return "";
        }

    }

    /**
     * Works like getErrorMessage but returns the stored SQLState, or an empty string for an
     * unregistered code.
     */
    public static String getSQLState(int ErrorCode) {
    CtreeErrorObject entry = (CtreeErrorObject) ErrorTable.get(new Integer (ErrorCode));

    if (entry != null)
        {
        return entry.getSQLState();
        }
    else
        {
        return "";
        }

    }


}
