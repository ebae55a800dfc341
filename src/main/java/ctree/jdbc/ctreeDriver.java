package ctree.jdbc;

import java.io.PrintStream;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.StringTokenizer;

/**
 * JDBC driver for URLs of the form jdbc:ctree:<rest>. It registers itself with DriverManager when
 * the class is loaded.
 */
public final class ctreeDriver extends CtreeJDBCObject implements java.sql.Driver, CtreeError

{
 protected static final PrintStream o = System.out;
 protected static boolean debugFlag = true;
 /**
  * Both fields are static and shared by every instance and thread. Each connect overwrites URL;
  * acceptsURL keeps its connect string in a local of the same name.
  */
 private static String connectString, URL;

  /**
   * A failure to register is only printed, so loading the class still succeeds even when the
   * driver is not registered.
   */
  static
  {
    try
    { new ctreeDriver(); }
    catch(java.lang.Exception e) {o.println("ctreeDriver " + e);}
  }

  public ctreeDriver() throws SQLException
  {
    if (traceOn()) trace("@ctreeDriver(). Created a new Instance. ");
    java.sql.DriverManager.registerDriver(this);
  }
  
  /**
   * Try to make a database connection to the given URL.
   * The driver should return "null" if it realizes it is the wrong kind
   * of driver to connect to the given URL.  This will be common, as when
   * the JDBC driver manager is asked to connect to a given URL it passes
   * the URL to each loaded driver in turn.
   * <p>
   * The driver should raise an SQLException if it is the right
   * driver to connect to the given URL, but has trouble connecting to
   * the database.
   * <p>
   * The java.util.Properties argument can be used to pass arbitrary
   * string tag/value pairs as connection arguments.
   * Normally at least "user" and "password" properties should be
   * included in the properties.
   *
   * @param myUrl The URL of the database to connect to
   * @param info Properties to be passed as connection arguments
   * @return a java.sql.Connection to the database
   * @exception java.sql.SQLException if an error occurs during connect
   * @see java.sql.Connection
   */
  public java.sql.Connection connect(String myUrl, java.util.Properties info) throws SQLException
  {

   if (traceOn()) trace("@ctreeDriver.connect (URL=" + myUrl + ", info= " + info + ")");
   // A URL of another driver gets null, so that DriverManager asks the next driver.
   if (!acceptsURL(myUrl))
     return null;
   if (info == null)
     info = new java.util.Properties();
   try
   {
     URL = myUrl;
     String username = info.getProperty("user");
     String password = info.getProperty("password");
     String sockTimeout = info.getProperty("sock_timeout");
     // Every connection is opened with the UTF8 character set setting; the caller cannot choose
     // another one here.
     String charset = new String("DH_CHARSET_NAME=UTF8_CS");
     // A missing user or password is sent as a single space rather than null.
     if ( username == null)
         username = new String(" ");
     if ( password == null)
         password = new String(" ");
     CtreeConnection  cn = null;
     // sock_timeout must be a decimal integer. Any other text makes Integer.parseInt throw
     // NumberFormatException, which is not an SQLException.
     if ( sockTimeout != null) {
         cn = new CtreeConnection(myUrl, username, password, charset, Integer.parseInt(sockTimeout));
     } else
         	cn = new CtreeConnection(myUrl, username, password, charset);
     
     return cn;
   }
   catch ( java.sql.SQLException ex)
   {
        throw ex;
   }
}


  /**
   * Returns true if the driver thinks that it can open a connection
   * to the given URL.  Typically drivers will return true if they understand
   * the subprotocol specified in the URL and false if they don't.
   *
   * @param myUrl The URL of the database.
   * @return True if this driver can connect to the given URL.
   * Note: The part of the url after the sub protocol is stored in connectString.
   *
   */
  public boolean acceptsURL(String myUrl) 
  {
   // The prefix match ignores case and surrounding whitespace. connectString is cut from the
   // original URL after its first 11 characters, so "jdbc:ctree:host:db" gives "host:db".
   if (traceOn()) trace("@ctreeDriver.acceptsURL (URL=" + myUrl + ")");
   
   int validURL = 0;
   String URL_TOKEN = "JDBC";
   String SUB_PROTOCOL = "CTREE";
   String COLON = ":";
   String rest; 
   String connectString = null;
   // A null URL throws NullPointerException here.
   String upperUrl = myUrl.toUpperCase().trim();
   if ( upperUrl.startsWith(URL_TOKEN)) {
         if ( (rest = (upperUrl.substring(URL_TOKEN.length()))).startsWith(COLON)) {
                   if ((rest = rest.substring(COLON.length())).startsWith(SUB_PROTOCOL)) {
                         if ((rest = (rest.substring(SUB_PROTOCOL.length()))).startsWith(COLON)) {
                             validURL = 1;                          // To indicate a valid URL 
                             connectString = myUrl.substring(URL_TOKEN.length() + COLON.length() + SUB_PROTOCOL.length() + COLON.length());
                         }
                         else
                             connectString = new String("");
                         
                   }
         }
      }

        if (traceOn()) trace("@ctreeDriver.acceptsURL(connectString=" + connectString + ")");
        // Only a fully matched "JDBC:CTREE:" prefix reaches checkURL; everything else returns
        // false.
        return ((validURL == 1) ? checkURL(connectString) : false);
   }
  
  public String getdbOptions(String URL){
      return null;
  }
  
/*!
 * \brief DriverPropertyInfo. JDBC method
* . Retrieves all the available driver properties.
 * It returns an array of DriverPropertyInfo objects with possible values for
 * the standard connection properties.
 *
 * \remarks  Calls method acceptsURL to validate the url before even proceeding to do the actual work of returning the Properties.
 * \param    p- Takes the url and property info parameters.
 * \return   A possible set of DriverPropertyInfo for the specified URL may depend on the driver and on
 *           a given Properties object as well. Only standard properties are considered.
 */ 

public DriverPropertyInfo[] getPropertyInfo(String url, java.util.Properties info) throws java.sql.SQLException
{

  // Rejects any URL that acceptsURL refuses, with error 26004. Otherwise it always reports the
  // same two required properties, user and password, and ignores info.
  if(!acceptsURL(url)) 
     throw new CtreeSQLException(26004);
  else 
  {
// name, description, required, choices
   DriverPropertyInfo[] dp = new DriverPropertyInfo[2];
   dp[0] = new DriverPropertyInfo("user", null);
   dp[0].description = "user";
   dp[0].required = true;
   dp[0].choices = new String[1];
   dp[0].choices[0] = "No choices are available";
   
   dp[1] = new DriverPropertyInfo("password", null);
   dp[1].description = "password";
   dp[1].required = true;
   dp[1].choices = new String[1];
   dp[1].choices[0] = "No choices are available";
   
   return dp;
  }
}

 
  /**
   * Get the driver's major version number.
   */
  public int getMajorVersion ()
   {
   return 900;
   }

  /**
   * Get the driver's minor version number.
   */

  public int getMinorVersion ()
  {
    return 11713;
  }

  /**
   * Report whether the Driver is a genuine JDBC COMPLIANT<sup><font
   * size=-2>TM</font></sup> driver.
   * A driver may only report "true" here if it passes the JDBC compliance
   * tests, otherwise it is required to return false.
   * <p>
   * JDBC compliance requires full support for the JDBC API and full support
   * for SQL 92 Entry Level.  It is expected that JDBC compliant drivers will
   * be available for all the major commercial databases.
   * <p>
   * This method is not intended to encourage the development of non-JDBC
   * compliant drivers, but is a recognition of the fact that some vendors
   * are interested in using the JDBC API and framework for lightweight
   * databases that do not support full database functionality, or for
   * special databases such as document information retrieval where a SQL
   * implementation may not be feasible.
   */
public boolean jdbcCompliant() 
{
  return true;
}

/*!
 * \brief   Internally Used Method for checking the integrity of the URL that we receive 
 *              acceptsURL()
 */
private boolean checkURL( String url)
{
   
    String Token;
    String sName = null;
    String dName = null; 
    
    Token = new String("");

    StringTokenizer st, st1, st2;

        // Without '/', the string must split into exactly two ':' parts: "host:db" passes, while
        // "host" and "a:b:c" fail. With '/', the first two segments must contain no ':': "host/db"
        // passes and "host:1/db" fails. Later segments are ignored. StringTokenizer drops empty
        // tokens, so "host::db" counts as two parts.
        st = new StringTokenizer(url, "/");

        // Add a check to see if the first token is valid if not return with false.
        if ( st.countTokens() < 2) {

           st1 = new StringTokenizer(url, ":");

          if ( st1.countTokens() != 2)
             return(false);
           else
             return(true);

        }  

        int i = 0;

       while ( st.hasMoreTokens())
        {
            Token = st.nextToken();

            switch (i)
            {
                case 0:
                    sName = Token;
                    break;

                case 1:
                    dName = Token;
                    break;
            }

            i++;
        }

        st1 = new StringTokenizer(sName, ":");

        st2 = new StringTokenizer(dName, ":");   


            if ((st1.countTokens() != 1) ||  (st2.countTokens() != 1)) 
           return(false);           

        return (true);
    
}

  /**
   * The driver does not log through java.util.logging.
   */
  public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException
  {
    throw new java.sql.SQLFeatureNotSupportedException("getParentLogger");
  }

}
