/*
 * Holds one client connection to a SQL server over a TCP socket and sends every statement, cursor,
 * transaction and streaming request through NetfnsCS remote calls. Construction parses the JDBC
 * URL, connects, locates the server, attaches, then asks for the server's identifier case rules.
 * Statements live in a growable table indexed by the id stored in each StatementUid; most work
 * goes through NewStatement or getStatement, then SQLExec, which rolls back on errors when
 * auto-commit is on. Shared flags and TransHandle decide when work is committed: after non-query
 * statements, batches and stream writes, or when the last open cursor closes.
 */
package ctree.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.sql.BatchUpdateException;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Types;
import java.util.StringTokenizer;
import java.util.Vector;

public final class SQLXApi implements CtreeError, StatementType, ConnectOptions
{
  /**
   * Bit in TransHandle.TransFlags that MarkAbort sets; EndXaction reads it to send an abort
   * instead of a commit, then clears it.
   */
  public	static int TPE_TRANS_ABORTED = 0x0001;
  private	static final int DH_MAX_DBNAME_LEN = 64;
  
  /**
   * Transaction handle passed with every request; Connect makes a new one on each attempt, and
   * while it is null EndXaction sends nothing.
   */
  private	CtreeTmHdl		TransHandle;		/* transaction handle */
  private	CtreeSQLNetworkImpl NetworkHandle;		/* RPC NetworkHandle handle */
  private	CtreeSQLTransportImpl TransportHandle;		/* RPC TransportHandle handle */
  private 	NetfnsCS        RPCFnsHandle;           /* RPC to server */
  private	NetInitCS RPCInitHandle;       /* RPC to server */
  private	String PortStr;                        /* service/port number */
  private	String DBName;                       /* database name */
  private	String Host;                           /* host machine to connect to */
  private   String Identification;
  private   String Authentication;
  private   String DBOption;
  private   String SuperUser;

  private	CtreeCapabilityInfo CapInfo;
  
  private SQLStatement CurrentStatement;
  /**
   * Statement table indexed by the id kept in each StatementUid; null entries are free slots that
   * NewStatement fills before it grows the array.
   */
  private SQLStatement Statements[]; 
  /**
   * NStatements counts live entries and TotalNStatements is the array length; init starts them at
   * 0 and 15.
   */
  private int NStatements, TotalNStatements;

  private boolean AutoCloseFlag;
  /**
   * When true, SQLExec failures roll back, and non-query work is committed right after it runs.
   */
  private boolean AutoCommitFlag;
  /**
   * Set after statements that leave work in the open transaction; EndXaction clears it.
   */
  private boolean XnOutstandingFlag;
  /**
   * When true, ExecDirect and Execute refuse every statement whose type is neither 0 nor 1.
   */
  private boolean ReadOnlyFlag;
  private boolean XAPiDebugFlag;
  /**
   * Level set through connect option 4; init starts it, and both default fields, at 1.
   */
  private int IsolationLevel;
  private int InitialDfltIsolationLevel;
  private int DfltIsolationLevel;
  private boolean TransactionActive;

  // Socket Timeout value. Default is 30 minutes
  public	static final int DEFAULT_SOCKET_TIMEOUT = 30*60*1000;
  /**
   * Read timeout in milliseconds that Connect applies to the socket.
   */
  private	int  socketTimeout;
  
  //Login time out, to establish socket connection
  public static final int DEFAULT_LOGIN_TIMEOUT = 15000;
  
  
  
  /**
   * Shared by the try and finally blocks of establishConnection, which decide from these two
   * fields whether to return the socket or throw.
   */
  private  Socket clientSocket = null;
  private  Exception connectException = null;
  
  /**
   * Filled by getIDCase, either from the server or with fallback values.
   */
  public String identifier_case = null;
  public String quoted_identifier_case = null;
  /**
   * Counters drawn by getTimeHigh and getTimeLow to stamp each new StatementUid.
   */
  private int time_high = 0;
  private short  time_low = 0;
  
  /**
   * Byte budget for one fetch array; Describe divides it by the row length to pick rows per fetch.
   */
  private int maxArraySize = 64000;
  /**
   * Upper limit on the rows per fetch array that Describe chooses.
   */
  private int fetch_size = 20;
  
  
  /**
   * Uses the default read timeout of 30 minutes, 1,800,000 ms.
   */
  public SQLXApi(String url, String identification, String authentication, String dboption)
    throws SQLException
    {
	init(DEFAULT_SOCKET_TIMEOUT, url, identification, authentication, dboption);
    }
  
  public SQLXApi(int pSocket_timeout, String url, String identification, String authentication, String dboption)
    throws SQLException
    {
	init(pSocket_timeout, url, identification, authentication, dboption);
    }
  
  /**
   * The order of steps matters: SetDB must fill host, port and database before Connect uses them,
   * the statement table must exist before getIDCase runs its query, and getIDCase needs the
   * attached connection.
   */
  private void init(int pSocket_timeout, String url, String identification, String authentication, String dboption)
    throws SQLException
    {
	socketTimeout = pSocket_timeout;
	SetDB(url);
	// identification and authentication must be non-null, since new String throws on null;
	// dboption is stored as given.
	Identification = new String(identification);
	Authentication = new String(authentication);
	DBOption = dboption;
	// Owner name that qualifies the procedure getIDCase calls.
	SuperUser = new String("admin");
	
	NetworkHandle = null;
	TransHandle = null;
	TransportHandle = null;
	CurrentStatement = null;
	NStatements = 0;
	TotalNStatements = 15;
	time_high = 0;
	time_low = 0;
	// Fifteen slots to start; NewStatement adds ten more when every slot is used.
	Statements = new SQLStatement[TotalNStatements]; 
	for (int a = 0; a < TotalNStatements; a++)
	    Statements[a] = null;
	AutoCommitFlag=true;
	XnOutstandingFlag = false;
	AutoCloseFlag = true;
	ReadOnlyFlag = false;
	InitialDfltIsolationLevel = 1;
	DfltIsolationLevel = InitialDfltIsolationLevel;
	IsolationLevel = DfltIsolationLevel;
	XAPiDebugFlag = false;
	
	Connect();
	
	getIDCase();	
    }
  
  /**
   * Runs a stored procedure through the normal ExecDirect, Fetch and CloseCursor path and reads
   * two strings from the first row. Any SQLException along the way leaves the fallback pair
   * IC_LOWER and IC_SENSITIVE instead, so construction does not fail on this step.
   */
  public void getIDCase()
  {
      try
      {
	  StatementUid StmtUid = new StatementUid();
	  CtreeDA pDa = new CtreeDA(2,2);
	  CtreeCA pCa = new CtreeCA();
	  
	  ExecDirect(StmtUid, "call \"" + SuperUser + "\".\"sql_get_idcase\"()",pDa,pCa,CtreeStatement.EXEC);
	  Fetch(StmtUid,pDa,pCa);
	  identifier_case = pDa.getString(0,0);
	  quoted_identifier_case = pDa.getString(1,0);
	  CloseCursor(StmtUid,pCa);
      }
      catch(SQLException e)
      {
	  identifier_case = "IC_LOWER";
	  quoted_identifier_case = "IC_SENSITIVE";
      }
  }
  
  /**
   * Opens the socket, wraps it in transport and network layers, and asks the server to locate the
   * database. Error -30102 from FindSvr1 closes the socket and starts again with a new socket and
   * new handles, for as long as that code comes back. After that, RemAttach logs in with the
   * stored credentials and option string. Returns 0; failure always arrives as an exception.
   */
  public int Connect()
    throws SQLException
    {
	CtreeInt retcode = new CtreeInt();
	CtreeCA pCa = new CtreeCA();
	
	while (true)
	  {
	      try
		{
		  // GetPort parses PortStr inside this try block, so a non-numeric port raises
		  // NumberFormatException and is reported below as error 26003.
		  Socket socket  = establishConnection(GetHost(), GetPort());
		  socket.setTcpNoDelay(true);  /* don't wait when sending packet */
		  // Each blocking read waits at most socketTimeout ms; under java.net.Socket rules a value
		  // of 0 means no limit.
		  socket.setSoTimeout(socketTimeout);
		  TransportHandle = new CtreeSQLTransportImpl(socket);
		  NetworkHandle = new CtreeSQLNetworkImpl(TransportHandle);
		}
	      catch (UnknownHostException uhe)
		{
		  throw new CtreeSQLException("Unknown host " + uhe.getMessage(), 26010);
		}
	      catch (IOException ioe)
		{
		  throw new CtreeSQLException(ioe.getMessage(), 26003);
		}
	      catch (Exception e)
		{
		  throw new CtreeSQLException(e.getMessage(), 26003);
		}
	      // Fresh transaction handle and RPC wrappers for each attempt, bound to this attempt's
	      // network handle.
	      TransHandle = new CtreeTmHdl();
	      RPCFnsHandle = new NetfnsCS(NetworkHandle);
	      RPCInitHandle = new NetInitCS(NetworkHandle);
	      try
		{
		  RPCInitHandle.FindSvr1(GetDBName(), GetUName());
		}
	      catch(SQLException sx)
		{
		  if (sx.getErrorCode() == -30102)
		    {
		      // server is reloading: close this socket and retry the connection
		      NetworkHandle.close();
		      continue;
		    }
		  else
		    throw sx;
		}
	      break;
	  }
	// Attach runs once, after a server has been found. On failure the socket is closed and the
	// network and transaction handles are dropped before throwing.
	RPCFnsHandle.RemAttach(GetDBName(), Identification, Authentication, DBOption, pCa, retcode);
	if (retcode.getValue() != 0)
	  {
	      NetworkHandle.close();
	      NetworkHandle = null;
	      TransHandle = null;
	      throw new CtreeSQLException (pCa);
	  }
	return 0;
    }
  
  /**
   * Connects a new socket within the login timeout. DriverManager gives that timeout in seconds,
   * so 10 becomes 10000 ms; a setting of 0 or less falls back to 15000 ms.
   */
  private Socket establishConnection(String host, int port) throws Exception
    {
	try
	  {
	      connectException = null;
	      
	      int loginTimeout = DriverManager.getLoginTimeout() * 1000;
	      
	      if (loginTimeout <= 0)
		{
		  loginTimeout = DEFAULT_LOGIN_TIMEOUT;
		}
	      
	      clientSocket = new Socket();
	      
	      // bind(null) picks an ephemeral local port and any local address before the connect.
	      clientSocket.bind(null);
	      clientSocket.connect(new InetSocketAddress(host, port), loginTimeout);              
	  }
	catch (Exception e)
	  {
	      // Kept in the field so the finally block can choose which exception to throw.
	      connectException = e;
	  }
	finally
	  {
	      // An InterruptedIOException, which includes a connect timeout, is reported as code
	      // 26005. Any other failure is rethrown as it was. The unconnected socket is closed.
	      if (clientSocket == null || clientSocket.isConnected() == false)
		{
		  if (clientSocket != null)
		    clientSocket.close();
		  if (connectException != null && !(connectException instanceof InterruptedIOException))
		    {
		      throw connectException;
		    }
		  else
		    {
		      throw new CtreeSQLException (26005);
		    }
		}
	  }
	
	// Reached only when the socket is connected; otherwise the finally block has already thrown.
	return clientSocket;
    }
  
  /**
   * Closes the transport and drops every handle, the credentials and the statement table. Nothing
   * reconnects afterwards, so later calls on this object that touch the statement table or RPC
   * handles would find them null.
   */
  public int Disconnect()
    throws SQLException
    {
	try
	  {
	      TransportHandle.close();
	  }
	catch (IOException ioe)
	  {
	      throw new CtreeSQLException(ioe.getMessage(), 26003);
	  }
	// Runs only after a successful close; if close throws, every handle keeps its value.
	TransportHandle = null;
	NetworkHandle = null;
	TransHandle = null;
	RPCFnsHandle = null;
	RPCInitHandle = null;
	Identification = null;
	Authentication = null;
	SuperUser = null;
	for (int a = 0; a < TotalNStatements; a++)
	    Statements[a] = null;
	Statements = null;
	
	return 0;
    }
  
  /**
   * Constant 0, sent as the attach id in the requests that SQLExec builds.
   */
  public int GetAttachId()
  {
      return 0;
  }
  
  public boolean GetTransactionActive()
  {
      return TransactionActive;
  }
  
  public String GetSuperUser()
  {
      return SuperUser;
  }
  
  public void SetTransactionActive(boolean TA)
  {
      TransactionActive = TA;
  }
  
  public void SetXnOutstandingFlag(boolean TA)
  {
      XnOutstandingFlag = TA;
  }
  
  public boolean GetXnOutstandingFlag()
  {
      return XnOutstandingFlag;
  }
  
  /**
   * The id must name a live slot: an id past the array end throws ArrayIndexOutOfBoundsException,
   * and a freed slot yields null, which the callers below then dereference.
   */
  public SQLStatement getStatement(StatementUid StmtUid)
  {
      return Statements[StmtUid.GetStatementId()];
  }
  
  
  public boolean isDynamic(StatementUid StmtUid)
  {
      return getStatement(StmtUid).IsDynamic();
  }
  
  public boolean isOpen(StatementUid StmtUid)
  {
      return getStatement(StmtUid).IsOpen();
  }
  
  public void setCursorName(StatementUid StmtUid, String CursorN)
  {
      getStatement(StmtUid).GetCursor().setCursorName(CursorN);
  }
  
  public String getCursorName(StatementUid StmtUid)
  {
      return  getStatement(StmtUid).GetCursor().GetCursorName();
  }  
  
  /**
   * Options 1, 2 and 3 switch the read-only, auto-close and auto-commit flags for a par of 1 or 0
   * and ignore any other par; option 4 stores par as the isolation level and hands it to the
   * transaction handle; any other option is error 26039.
   */
  public int SetConnectOption(int opt, int par) 
    throws SQLException
    {
	CtreeCA pCa;
	
	switch(opt)
	  {
	    case 1:
	      if(par == 1)
		ReadOnlyFlag = true;
	      else if(par == 0)
		ReadOnlyFlag = false;
	      break;
	    case 2:
	      if (par == 1)
		AutoCloseFlag = true;
	      else if (par == 0)
		AutoCloseFlag = false;
	      break;
	    case 3:
	      if (par == 1)
		{			/* transactions commit after each sql statment */
		    if (!AutoCommitFlag)	/* was manual-commit, now goes auto */
		      {
			  // Work left over from manual-commit mode is committed first, so switching
			  // auto-commit on never leaves an open transaction behind.
			  pCa = new CtreeCA();
			  if (this.Commit(pCa) != 0)
			    {
				throw new CtreeSQLException(pCa);
			    }
		      }
		    AutoCommitFlag=true;
		}
	      else   if (par == 0)
		AutoCommitFlag=false;	/* no commits performing until told to*/
	      break;
	    case 4:
	      IsolationLevel = par;
	      // Needs a non-null TransHandle, so option 4 only works on a live connection.
	      TransHandle.setIsolationLvl(new CtreeIsolationLvl(par));
	      break;
	    default:
	      throw new CtreeSQLException(26039);
	  }
	return 0;
    }
  
  /**
   * Mirrors SetConnectOption: options 1 to 3 report their flag as 1 or 0, option 4 returns the
   * stored level, and any other option falls out of the switch to error 26039.
   */
  public int GetConnectOption(int opt) 
    throws SQLException
    {
	switch(opt)
	  {
	    case 1:
	      if(ReadOnlyFlag)
		return 1;
	      else
		return 0;
	    case 2:
	      if (AutoCloseFlag)
		return 1;
	      else
		return 0;
	      
	    case 3:
	      if (AutoCommitFlag)
		return 1;
	      else
		return 0;
	      
	    case 4:
	      return IsolationLevel;
	      
	  }
	throw new CtreeSQLException(26039);
    }
  
  
  public int NrParams(StatementUid StmtUid)
    throws SQLException
    {
  return getStatement(StmtUid).GetNParams();
    }
  
  public int NrColumns(StatementUid StmtUid)
    throws SQLException
    {
  return getStatement(StmtUid).GetNColumns();
    }
  
  public int NrRows(StatementUid StmtUid)
    throws SQLException
    {
  return getStatement(StmtUid).GetNRows();
    }
  
  public int GetStatementType(StatementUid StmtUid)
  {
  return(getStatement(StmtUid).GetStatementType());
  }
  
  public boolean HasResultset(StatementUid StmtUid)
  {
      return getStatement(StmtUid).HasResultset();
  }

  /**
   * Same as the four-argument form, with 0 as the value passed on to setUUid.
   */
  public SQLStatement NewStatement(StatementUid StmtUid, boolean Dynamic, String Text)
    throws SQLException
    {
	return NewStatement(StmtUid, Dynamic, Text, 0);
    }
  
  /**
   * Puts a new SQLStatement in the first null slot, writes that slot index into StmtUid, and
   * stamps StmtUid with fresh counters from getTimeHigh and getTimeLow plus nt. The linear scan
   * lets freed slots be reused before the table grows.
   */
  public SQLStatement NewStatement(StatementUid StmtUid, boolean Dynamic, String Text, int nt)
    throws SQLException
    {
	int a = 0;
	boolean found = false;
	
	while(!found && a < TotalNStatements)
	  {
	      if (Statements[a]== null)
		found = true;
	      else
		a++;
	  }
	if (found)
	  {
	      StmtUid.SetStatementId(a);
	      Statements[a] = new SQLStatement(Dynamic, Text, StmtUid);
	      StmtUid.setUUid(getTimeHigh(), getTimeLow(), nt);
	      NStatements++;
	      return(Statements[a]);
	  }
	else if (NStatements == TotalNStatements)
	  {
	      TotalNStatements = TotalNStatements + 10;
	      SQLStatement NewStatements[] = new SQLStatement[TotalNStatements];
	      for (int b = 0; b < NStatements; b++)
		NewStatements[b] = Statements[b];
	      for (int b = NStatements; b < TotalNStatements; b++)
		NewStatements[b] = null;
	      Statements = NewStatements;
	  }
	StmtUid.SetStatementId(NStatements);
	Statements[NStatements] = new SQLStatement(Dynamic, Text, StmtUid);
	StmtUid.setUUid(getTimeHigh(), getTimeLow(), nt);
	NStatements++;
	return(Statements[NStatements-1]);
    }
  
  
  /**
   * Rejects ids past the table and freed slots with 26026, closes an open cursor first, and clears
   * the slot only when destroy is true, so NewStatement can reuse the id; without destroy the
   * statement stays registered.
   */
  public int FreeStatement(StatementUid StmtUid, boolean destroy)
    throws SQLException
    {
	CtreeCA pCa = new CtreeCA();
	
	int sid = StmtUid.GetStatementId();
	if (sid >= TotalNStatements)
	    throw new CtreeSQLException(26026);
	if (Statements[sid] == null)
	  throw new CtreeSQLException(26026);
	if (Statements[sid].IsOpen())
	    CloseCursor(StmtUid, pCa);
	if (destroy)
	  {
	      Statements[sid] = null;
	      NStatements--;
	  }
	return 0;
    }
  
  /**
   * EndXaction commits or aborts on the server, then every live statement is reset. Returns 0;
   * failures come as exceptions from TmExec.
   */
  public int Commit(CtreeCA pCa) 
    throws SQLException
    {	
	EndXaction(pCa);
	
	for(int a = 0; a < TotalNStatements; a++)
	  {
	      if(Statements[a] != null)
		{
		    (Statements[a]).Reset();
		}
	  }
	return 0;
    }  
  
  /**
   * Without a transaction handle nothing is sent. A set abort bit sends an abort instead of a
   * commit; either way the active and outstanding flags are cleared afterwards.
   */
  public int EndXaction(CtreeCA pCa) 
    throws SQLException
    {
	if(TransHandle == null) return 0;
	if((TransHandle.TransFlags & TPE_TRANS_ABORTED) != 0)
	  {
	    TmExec(ClRqTypes.SQLM_ABORT_TRANS,pCa);
	    // The mark lasts for this transaction only, so the next one can commit.
	    TransHandle.TransFlags &= ~TPE_TRANS_ABORTED;
	  }
	else
	  TmExec(ClRqTypes.SQLM_COMMIT_TRANS,pCa);
	SetTransactionActive(false);
	SetXnOutstandingFlag(false);
	return 0;
    }
  
  /**
   * MarkAbort sets the abort bit and informs the server, so the EndXaction that follows sends an
   * abort and clears the bit; then every live statement is reset as in Commit.
   */
  public int Rollback(CtreeCA pCa) 
    throws SQLException
    {
	MarkAbort(pCa);
	EndXaction(pCa);
	
	for(int a = 0; a < TotalNStatements; a++)
	  {
	      if(Statements[a] != null)
		(Statements[a]).Reset();
	      
	  }
	return 0;
    }
  
  public int MarkAbort(CtreeCA pCa) 
    throws SQLException
    {
	// The bit is set before the request; if TmExec then throws, the bit stays set and the next
	// EndXaction aborts instead of committing.
	TransHandle.TransFlags = TransHandle.TransFlags | TPE_TRANS_ABORTED;
	TmExec(ClRqTypes.SQLM_MARK_ABORT, pCa);
	return 0;
    }
  
  /**
   * Shortcut that passes 0 as the counter value for setUUid.
   */
  public synchronized int ExecDirect(StatementUid StmtUid,
    String sqlText,
    CtreeDA       pDa, CtreeCA pCa, int txt)
    throws SQLException
    {
	return ExecDirect(StmtUid, sqlText, pDa, pCa, txt, 0);
    }
  
  /**
   * Runs SQL text once through a new dynamic statement slot. After the checks, the text goes out
   * with EXECDIRECT1, the affected-row count is read from Sqlerrd[2], and pDa, when given, is
   * filled by Describe. A type 0 statement, or a type 1 statement with described columns, stays
   * open as a result set; anything else is committed at once under auto-commit.
   */
  public synchronized int ExecDirect(StatementUid StmtUid,
    String sqlText,
    CtreeDA       pDa, CtreeCA pCa, int txt, int nt)
    throws SQLException
    {
	SQLStatement stmt = NewStatement(StmtUid, true, sqlText, nt);
	
	// With txt EXEC_UPDT a type 0 statement is refused with 26063 before anything is sent.
	if (txt == CtreeStatement.EXEC_UPDT && stmt.GetStatementType() == 0) {
	    throw new CtreeSQLException("SELECT not supported for executeUpdate", 26063);
	}
	// Read-only mode lets only types 0 and 1 through.
	if (stmt.GetStatementType() != 0 && stmt.GetStatementType() != 1 && 
	    this.ReadOnlyFlag) {
	    throw new CtreeSQLException("Statement execution cancelled as connection is in readonly mode", 26063);
	}
	
	SQLExec(stmt, ClRqTypes.SQLM_EXECDIRECT1, null, null, pCa);
	stmt.SetNRows(pCa.Sqlerrd[2]);
	if (pDa != null) {
	    Describe(StmtUid, pDa, pCa);
	}

	if (stmt.GetStatementType() == 0 || (stmt.GetStatementType() == 1 &&
		stmt.GetNColumns() > 0)) {
	    stmt.SetOpen();
	    // The row count restarts at 0 for the fetches that follow.
	    stmt.SetNRows(0);
	    stmt.DoHaveResultSet();
	} else if (AutoCommitFlag == true) {
	    // Returns Commit's 0 directly; EndXaction has already cleared the outstanding flag.
	    return  Commit(pCa);
	}
	XnOutstandingFlag = true;
	return 0;
    }
  
  /**
   * Creates a statement slot and sends the text with PREPARE, then optionally describes parameters
   * and columns. A CtreeSQLException from DescribeParam is swallowed and recorded as
   * isDescribeParamCalled false; under auto-commit SQLExec has already rolled back by then.
   * Failures from the column Describe propagate.
   */
  public synchronized int Prepare(StatementUid StmtUid,                            /*Statement Handle*/
    String sqlText,                /*Statement text*/
    boolean		Dynamic,
    CtreeDA		pParamDa,                     /*Optional Parameters SQLDA*/
    CtreeDA		pDa                          /*Optional Columns SQLDA*/	
    )
    throws SQLException        
    {
  CtreeCA pCa = new CtreeCA();
  
  SQLStatement stmt = NewStatement(StmtUid, Dynamic, sqlText);
  
  SQLExec(stmt, ClRqTypes.SQLM_PREPARE, null, null, pCa);
  
  if((pParamDa!=null))
    {
      try
	{
    DescribeParam(StmtUid,pParamDa,pCa);
    pParamDa.isDescribeParamCalled = true;
	}
      catch(CtreeSQLException sx)
	{
    pParamDa.isDescribeParamCalled = false;
	}
    }
  if(pDa != null)
      Describe(StmtUid,pDa,pCa);
  XnOutstandingFlag = true;
  return 0;
    }
  
  /**
   * Runs a prepared statement. Types other than 0 are sent with EXECUTE using pDa as input; then a
   * type 1 statement with described columns opens its cursor. Type 0 only opens the cursor. Types
   * other than 0 and 1 record their row count and commit under auto-commit.
   */
  public int Execute(StatementUid StmtUid, 
    CtreeDA pDa, CtreeCA pCa)
    throws SQLException
    {	
  CursorT CursFrmSt;
  int ret;
  SQLStatement stmt = getStatement(StmtUid);

  if (stmt.GetStatementType() != 0 && stmt.GetStatementType() != 1 && 
      this.ReadOnlyFlag) {
      throw new CtreeSQLException("Statement execution cancelled as connection is in readonly mode", 26063);
  }
  
  if(stmt.GetStatementType() != 0)
    {	
      CursFrmSt = stmt.GetCursor();
      // Every cursor-based path needs a cursor with both StmtId and Stmt set, else error 26026.
      if(CursFrmSt == null ||
	CursFrmSt.StmtId == null || CursFrmSt.Stmt == null)
	throw new CtreeSQLException(26026);
      
      if(pDa != null)
	{			
	  if(stmt.GetStatementType() != 5)
	    {
	      ret = SQLExec (stmt, ClRqTypes.SQLM_EXECUTE, pDa, null, pCa);	
	      if (ret != 0) return ret;
	    }
	  else 
	    { 
	      ret = SQLExec (stmt, ClRqTypes.SQLM_EXECUTE, pDa, null, pCa);	
	      if (ret != 0) return ret;
	    }
	  // The else binds to the inner if: a type 1 statement without columns returns 0 here,
	  // skipping the row count and the commit below.
	  if (stmt.GetStatementType() == 1 )
	    if (stmt.GetNColumns() > 0)
	      {
		OpenCursor(StmtUid,pDa,pCa);
		stmt.DoHaveResultSet();
	      }
	    else return 0;
	}      
    }
  else
    {
      OpenCursor(StmtUid,pDa,pCa);
    }
  if (stmt.GetStatementType() != 0  && stmt.GetStatementType() != 1 )
    {
      stmt.SetNRows(pCa.Sqlerrd[2]);	
      if (AutoCommitFlag == true)
	return  Commit(pCa);
      else
	return 0;	
    }
  else
    {
      stmt.DoHaveResultSet();
      return 0;
    }
    }
  
  /**
   * Fills pDa with the parameter layout. Type 5 statements get zero parameters, with no request
   * sent.
   */
  public int DescribeParam(StatementUid StmtUid,
    CtreeDA		pDa,                         /*SQLDA */
    CtreeCA		pCa
    ) 
    throws	SQLException
    {
  CursorT CursFrmSt;
  SQLStatement stmt = getStatement(StmtUid);
  short sz;
  
  if (stmt.GetStatementType() == 5)
    {
      pDa.setNColumns((short)0);
      stmt.SetNParams(0);
    }	
  else
    {
      CursFrmSt = stmt.GetCursor();
      if(CursFrmSt == null ||
	CursFrmSt.StmtId == null || CursFrmSt.Stmt == null)
	throw new CtreeSQLException(26026);
      
      SQLExec(stmt, ClRqTypes.SQLM_DESCRIBE_PARAM, pDa, null, pCa);
      sz = pDa.getNVars(); 
      // A negative variable count is taken as the size the descriptor must have: pDa is resized to
      // that many variables, keeping its row count, and the request is sent again. Example: -7
      // resizes it to 7 variables.
      if (sz < 0)
	{
	  pDa.resize(-sz, pDa.getNRows());	
	  SQLExec(stmt, ClRqTypes.SQLM_DESCRIBE_PARAM, pDa, null, pCa);
	}
      // The parameter count stored on the statement is what NrParams later reports.
      pDa.setNColumns(pDa.getNVars());
      stmt.SetNParams(pDa.getNColumns());
    }
  return 0;
    }					

  /**
   * Fills pDa with the result column layout for types 0 and 1; other types return 0 with pDa and
   * the statement untouched. Afterwards the descriptor's row count is chosen for later fetches,
   * and the column count is stored on the statement.
   */
  public int Describe(StatementUid StmtUid,
    CtreeDA pDa, CtreeCA pCa) 
    throws	SQLException
    {
  CursorT CursFrmSt;
  SQLStatement stmt = getStatement(StmtUid);
  short sz,il,work_sz;
  
  if (stmt.GetStatementType() == 0 || stmt.GetStatementType() == 1)
    {
      CursFrmSt = stmt.GetCursor();
      if(CursFrmSt == null ||
	CursFrmSt.StmtId == null || CursFrmSt.Stmt == null)
	throw new CtreeSQLException(26026);
      
      SQLExec(stmt, ClRqTypes.SQLM_DESCRIBE, null, pDa, pCa);
      sz = pDa.getNVars();
      il = pDa.getNRows();
      // A negative count works as in DescribeParam: resize to its magnitude, keep the rows, and
      // describe again.
      if (sz < 0 )
	{
	  pDa.resize(-sz, il);
	  SQLExec(stmt, ClRqTypes.SQLM_DESCRIBE, null, pDa, pCa); 
	}
      pDa.setNColumns(pDa.getNVars());
      int forUpdate = 0;
      // A SELECT FOR UPDATE, reported by either the command or the dynamic function, fetches one
      // row per request.
      if ((pCa.getCommandFunction()).equals("SELECT FOR UPDATE") ||
	  (pCa.getDynamicFunction().equals("SELECT FOR UPDATE")))
	{
    forUpdate = 1;
    pDa.resize(pDa.getNColumns(),1);
    pDa.setArraySize(1);
	}
      if (forUpdate == 0)
	{
	//reduce the number of rows according to the row size
    work_sz = pDa.getNColumns();
    int rowSize = 0;
    for (int j = 0; j < work_sz; j++)
      rowSize = rowSize + pDa.getLength(j);
    // Rows per fetch = maxArraySize / row length, capped at fetch_size and raised to at least 1.
    // Example: lengths 10, 20 and 4 give 34 bytes, 64000/34 = 1882, capped to 20; a 100000-byte
    // row gives 0, raised to 1. A zero total length keeps the described size.
    if (rowSize > 0)
      {
    int size = maxArraySize/rowSize;
    if (size > fetch_size) size = fetch_size;
    else if (size < 1) size = 1;
    pDa.resize(work_sz, size);
    pDa.setArraySize(size);
      }
	}
      stmt.SetNColumns(pDa.getNColumns());
    }
  return 0;
    }					

  /**
   * Closes the cursor if it is open, which may commit under auto-commit, then sends OPEN1. A
   * static statement without pDa uses the cursor's own input descriptor Insqlda. SQLExec sets
   * fetch_flag to 100 when the open already reports no rows.
   */
  public int OpenCursor(StatementUid StmtUid,
    CtreeDA pDa, CtreeCA pCa) 
    throws	SQLException
    {
  SQLStatement stmt = getStatement(StmtUid);
  CursorT CursFrmSt = stmt.GetCursor();
  if(stmt.IsOpen() )
  {
    /*close cursor if already open*/ 
    CloseCursor(StmtUid, pCa);
  }
  if(CursFrmSt == null ||
    CursFrmSt.StmtId == null || CursFrmSt.Stmt == null)
    throw new CtreeSQLException(26026);
  if (!CursFrmSt.IsDynamic && pDa == null)
    SQLExec(stmt, ClRqTypes.SQLM_OPEN1, CursFrmSt.Insqlda, null, pCa);
  else
    SQLExec(stmt, ClRqTypes.SQLM_OPEN1, pDa, null, pCa );
  stmt.SetOpen();
  stmt.SetNRows(0);
  return 0;
    }					
  
  public int CloseCursor(StatementUid StmtUid, CtreeCA pCa) 
    throws	SQLException
    {
  SQLStatement stmt = getStatement(StmtUid);
  CursorT CursFrmSt;
  // A statement that is not open returns 0 at once, so closing twice is harmless.
  if (!stmt.IsOpen())
    return 0;
  
  CursFrmSt = stmt.GetCursor();
  if(CursFrmSt == null ||
    CursFrmSt.StmtId == null || CursFrmSt.Stmt == null)
    throw new CtreeSQLException(26026);
  // When the open or a fetch has already reached code 100 and there are no long columns, no CLOSE
  // is sent: the flag is reset and Sqlcode cleared locally.
  if (CursFrmSt.fetch_flag == 100 && !CursFrmSt.long_flds_exist)
  {
    CursFrmSt.fetch_flag = 0;
    pCa.Sqlcode = 0;
  }
  else
    SQLExec(stmt,ClRqTypes.SQLM_CLOSE, null, null, pCa);
  // The count still includes this statement, which is marked closed only at the end, so a count of
  // 1 means this is the last open cursor and auto-commit commits now. Example: two open cursors
  // give 2 and no commit.
  int noOpenStmts = 0;
  for(int a = 0; a < TotalNStatements; a++)
    {
    if((Statements[a]!=null))
      if((Statements[a]).IsOpen())
	noOpenStmts++;
    }
  if (AutoCommitFlag == true && noOpenStmts == 1)
    Commit(pCa);
  stmt.SetClose();
  return 0;
    }

  /**
   * Fetches the next block of rows into pDaIn and returns false at code 100, true otherwise. A
   * column count of 0 returns false without a request; a negative count is error 26049.
   */
  public boolean Fetch(StatementUid StmtUid,
    CtreeDA pDaIn ,
    CtreeCA pCa)
    throws SQLException
    {
  int nrcols = pDaIn.getNColumns();		
  int retcode = 0;
  SQLStatement stmt = getStatement(StmtUid);
  if (nrcols > 0)  					
    {
	CursorT CursFrmSt = stmt.GetCursor();
      
	if(CursFrmSt == null ||
    CursFrmSt.StmtId == null || CursFrmSt.Stmt == null)
    throw new CtreeSQLException(26026);
      
	// On the first fetch, any LONGVARBINARY, CLOB, LONGVARCHAR or BLOB column switches this cursor
	// from FETCH1 to FETCH for good.
	if (CursFrmSt.first_fetch)
	  {
	      for (int i = 0; i < pDaIn.getNVars(); i++)
		{
		    int typ = pDaIn.getSqlType(i);
		    if (typ == Types.LONGVARBINARY || typ == Types.CLOB ||
			    typ == Types.LONGVARCHAR || typ == Types.BLOB)
			CursFrmSt.long_flds_exist = true;
		}
	  }
	if (CursFrmSt.long_flds_exist) 
      retcode = SQLExec(stmt, ClRqTypes.SQLM_FETCH, pDaIn, null, pCa);
  else
      retcode = SQLExec(stmt, ClRqTypes.SQLM_FETCH1, pDaIn, null, pCa);
      
	// If the first fetch found no rows at all, the long-column mark is dropped so CloseCursor can
	// skip the server CLOSE.
	if(CursFrmSt.first_fetch )
	  {
	    if (pCa.Sqlcode == 100
		&& pCa.Sqlerrd[2] == 0)
	      CursFrmSt.long_flds_exist = false;
      CursFrmSt.first_fetch = false;
	  }
      
      // The row count is the number this fetch returned, read from Sqlerrd[2].
      stmt.SetNRows(pCa.Sqlerrd[2]); 

      if ((retcode == 100) )
	return (false);
      else
        return (true);
    }    
  else if (nrcols == 0)
    return false;
  else
    throw new CtreeSQLException(26049);
    }
  

  
    
  //-----------------------------------------
  // Fetch streaming
  
  public boolean getData(StatementUid StmtUid,
    CtreeData pDaIn 
			)
    throws SQLException
    {
  // Streams one piece of a column value into pDaIn with a GETDATA call, naming the cursor and
  // resending the statement text. Returns false at code 100, true otherwise; any other Sqlcode or
  // return code throws after a rollback under auto-commit, whose own failure is ignored.
  CtreeCA pCa = new CtreeCA();
  CtreeSnGetData ct_sn_get_data = new CtreeSnGetData(0, pDaIn);
  SQLStatement stmt = getStatement(StmtUid);
  CursorT CursFrmSt = stmt.GetCursor();
  String cursName = CursFrmSt.GetCursorName();
  
  // A cursor without a name gets cur plus the cursor id, and the id is advanced, the same as in
  // SQLExec and putData.
  if(cursName.equals(""))
      {
  cursName = new String("cur"+ stmt.GetCursor().
	    getCursorID());
  stmt.GetCursor().setCursorName(cursName);
  stmt.GetCursor().incCursorID();
      }

  int is_dynamic = 0;
  if(stmt.IsDynamic())
      is_dynamic = 1;
  String stmtText = stmt.GetStatement();
  
  CtreeInt retcode = new CtreeInt();
  RPCFnsHandle.RemSQLGetData(ClRqTypes.SQLM_GETDATA,
      TransHandle,
      stmt.GetUid(),
      cursName,
      is_dynamic,stmtText,
      ct_sn_get_data,
      pCa, retcode);
  if (pCa.Sqlcode != 0 && pCa.Sqlcode != 100)
      {
      CtreeSQLException e= new CtreeSQLException(pCa); 
      if (AutoCommitFlag == true)
	  try
	      {
	      Rollback(pCa);
	      }
          catch (SQLException sx){}
      throw e;
      }
  if (retcode.getValue() != 0 && retcode.getValue() != 100)
      {
      CtreeSQLException e= new CtreeSQLException(retcode.getValue());
      if (AutoCommitFlag == true)
	  try
	      {
	      Rollback(pCa);
	      }
          catch (SQLException sx){}
      throw e;
      }
  return (retcode.getValue() == 100 ? false : true);
    }
  
  // putData - put data on the server side
  
  public void putData(StatementUid StmtUid,
    InputStream pStream,
    int htype,
    String ctype,
    int total_length)
    throws SQLException
    {
  // Streams pStream to the server in 2000-byte PUTDATA chunks, then sends one empty chunk;
  // total_length must not be negative (26088). Positions start at total_length and grow by the
  // bytes sent. Example: total_length 5000 and a 4500-byte stream send 2000, 2000 and 500 bytes at
  // 5000, 7000 and 9000, then an empty chunk at 9500.
  SQLStatement stmt = getStatement(StmtUid);
  CursorT CursFrmSt = stmt.GetCursor();
  String cursName = CursFrmSt.GetCursorName();
  
  if(cursName.equals(""))
      {
  cursName = new String("cur"+ stmt.GetCursor().
	    getCursorID());
  stmt.GetCursor().setCursorName(cursName);
  stmt.GetCursor().incCursorID();
      }
  
  String stmtText = stmt.GetStatement();
  int MaxLen2 = 2000;
  byte Buffer[] = new byte[MaxLen2];
  int numRead = 0;
  int position = 0;
  int i = 0;  
  if (total_length < 0)
    throw new CtreeSQLException(26088);
  position = total_length;
  CtreeData ct_data = new CtreeData(Buffer,total_length,MaxLen2,(short)htype, ctype);
  CtreeSnPutData ct_snPut = new CtreeSnPutData(0, ct_data);	

  boolean moreData = true;
  
  int is_dynamic = 0;
  if(stmt.IsDynamic())
      is_dynamic = 1;
  CtreeCA pCa = new CtreeCA();
  CtreeInt retcode = new CtreeInt();
  
  while (moreData)
	  {
	      try
		{
		  numRead = pStream.read(Buffer,0,MaxLen2);
		}
	      catch (IOException ie1)
		{
		    throw new CtreeSQLException(ie1.getMessage(), 26055);
		}
	      
	      // The first pass always sends, so an empty stream still sends one zero-length chunk;
	      // after that, a read of 0 bytes or end of stream ends the loop.
	      if (numRead > 0 || i == 0)
		{
		  if (numRead < 0)	// empty source: the first chunk is still sent, with no bytes
		      numRead = 0;
		  ct_data.setLength(numRead);
		  ct_data.setPosition(position);
		  
		  RPCFnsHandle.RemSQLPutData(ClRqTypes.SQLM_PUTDATA,
		      TransHandle,
		      StmtUid,
		      cursName,
		      is_dynamic,
		      stmtText,
		      ct_snPut,
		      pCa, retcode);
		  
		  // An error in pCa or in retcode throws after a rollback under auto-commit; a failing
		  // rollback is ignored so the first error is the one thrown.
		  if( pCa.getErrorCode() != 0 )
		    {			
		      CtreeSQLException e = new CtreeSQLException(pCa);
		      if (AutoCommitFlag == true)
			try
			  {
			      Rollback(pCa);
			  }
                      catch (SQLException sx) {}
			throw e;
		    }
		  
		  if( retcode.getValue() != 0)
		    {
		      CtreeSQLException e = new CtreeSQLException(retcode.getValue());
		      if (AutoCommitFlag == true)
			try
			  {
			      Rollback(pCa);
			  }
                      catch (SQLException sx) {}
			throw e;
		    }
		  
		  position = position + numRead;
		  i++;
		}
	      else
		moreData = false;
	  }
  //send an empty buffer with the position not changed
  ct_data.setLength(0);
  ct_data.setPosition(position);
  
  RPCFnsHandle.RemSQLPutData(ClRqTypes.SQLM_PUTDATA,
      TransHandle,
      StmtUid,
      cursName,
      is_dynamic,
      stmtText,
      ct_snPut,
      pCa, retcode);
  
  if( pCa.getErrorCode() != 0 )
      {			
      CtreeSQLException e = new CtreeSQLException(pCa);
      if (AutoCommitFlag == true)
	  try
	      {
	      Rollback(pCa);
	      }
          catch (SQLException sx) {}
      throw e;
      }
  
  if( retcode.getValue() != 0)
      {
      CtreeSQLException e = new CtreeSQLException(retcode.getValue());
      if (AutoCommitFlag == true)
	  try
	      {
	      Rollback(pCa);
	      }
          catch (SQLException sx) {}
      throw e;
      }
  
  // Under auto-commit the whole write is committed once, after the final empty chunk.
  if (AutoCommitFlag == true)
      {
      Commit(pCa);
      }
    }
  

  /**
   * Runs the table-types query as a direct dynamic statement and leaves it open as a result set.
   * Unlike ExecDirect, the catalog methods take no read-only or auto-commit steps; they only set
   * the outstanding flag.
   */
  public int TableTypes(StatementUid StmtUid,
    CtreeDA pDa, CtreeCA pCa) 
    throws	SQLException
    {
  String myInSqlStmt = getSqlStmtTableTypes();
  SQLStatement stmt = NewStatement(StmtUid, true, myInSqlStmt);
  SQLExec(stmt, ClRqTypes.SQLM_EXECDIRECT1, null, null, pCa);
  stmt.SetNRows(pCa.Sqlerrd[2]);
  if(pDa!=null)
      Describe(StmtUid,pDa,pCa);
  stmt.SetOpen();
  stmt.SetNRows(0);
  stmt.DoHaveResultSet();
  XnOutstandingFlag = true;
  return 0;
    }
  
public int Tables(StatementUid StmtUid, String catalog, String schemaPat, String tableNamePat, String types[], 
    CtreeDA pDa, CtreeCA pCa) 
    throws	SQLException
    {
  // Same pattern as TableTypes; the builder runs before NewStatement, so its errors leave no
  // statement slot taken.
  String myInSqlStmt = getSqlStmtTables(catalog,schemaPat,tableNamePat,types);
  SQLStatement stmt = NewStatement(StmtUid, true, myInSqlStmt);
  SQLExec(stmt, ClRqTypes.SQLM_EXECDIRECT1, null, null, pCa);
  stmt.SetNRows(pCa.Sqlerrd[2]);
  if(pDa!=null)
      Describe(StmtUid,pDa,pCa);
  stmt.SetOpen();
  stmt.SetNRows(0);
  stmt.DoHaveResultSet();
  XnOutstandingFlag = true; 
  return 0;
    }
public int Columns(StatementUid StmtUid,String catalog,String schemaPat,String tableNamePat,String columnNamePat,
    CtreeDA pDa,CtreeCA pCa)
    throws	SQLException
    {
  // Column listing, built by getSqlStmtColumns and run like TableTypes.
  String myInSqlStmt = getSqlStmtColumns(catalog,schemaPat,tableNamePat,columnNamePat);
  SQLStatement stmt = NewStatement(StmtUid, true, myInSqlStmt);
  SQLExec(stmt, ClRqTypes.SQLM_EXECDIRECT1, null, null, pCa);
  stmt.SetNRows(pCa.Sqlerrd[2]);
  if(pDa!=null)
      Describe(StmtUid,pDa,pCa);
  stmt.SetOpen();
  stmt.SetNRows(0);
  stmt.DoHaveResultSet();
  XnOutstandingFlag = true;
  return 0;
    }
public int Schemas(StatementUid StmtUid, 
    CtreeDA pDa, CtreeCA pCa) 
    throws	SQLException
    {
  // Schema listing, run like TableTypes.
  String myInSqlStmt = getSqlStmtSchemas();
  SQLStatement stmt = NewStatement(StmtUid, true, myInSqlStmt);
  SQLExec(stmt, ClRqTypes.SQLM_EXECDIRECT1, null, null, pCa);
  stmt.SetNRows(pCa.Sqlerrd[2]);
  if(pDa!=null)
      Describe(StmtUid,pDa,pCa);
  stmt.SetOpen();
  stmt.SetNRows(0);
  stmt.DoHaveResultSet();
  XnOutstandingFlag = true;
  return 0;
    }
public int Catalogs(StatementUid StmtUid, 
    CtreeDA pDa, CtreeCA pCa) 
    throws	SQLException
    {
  String myInSqlStmt = getSqlStmtCatalogs();
  SQLStatement stmt = NewStatement(StmtUid, true, myInSqlStmt);
  SQLExec(stmt, ClRqTypes.SQLM_EXECDIRECT1, null, null, pCa);
  stmt.SetNRows(pCa.Sqlerrd[2]);
  if(pDa!=null)
      Describe(StmtUid,pDa,pCa);
  stmt.SetOpen();
  stmt.SetNRows(0);
  stmt.DoHaveResultSet();
  XnOutstandingFlag = true;
  return 0;
    }
public int TypeInfo(StatementUid StmtUid,
    CtreeDA pDa, CtreeCA pCa) 
    throws	SQLException
    {
  // Type listing from the data-type catalog, run like TableTypes.
  String myInSqlStmt = getSqlStmtTypeInfo();
  SQLStatement stmt = NewStatement(StmtUid, true, myInSqlStmt);
  SQLExec(stmt, ClRqTypes.SQLM_EXECDIRECT1, null, null, pCa);
  stmt.SetNRows(pCa.Sqlerrd[2]);
  if(pDa!=null)
      Describe(StmtUid,pDa,pCa);
  stmt.SetOpen();
  stmt.SetNRows(0);
  stmt.DoHaveResultSet();
  XnOutstandingFlag = true;
  return 0;
    }
public int PrimaryKeys(StatementUid StmtUid,
    String catalog, String schema, String table,
    CtreeDA pDa, CtreeCA pCa) 
    throws	SQLException
    {
  // Primary-key query; its builder throws 26055 before any slot is taken when the table name is
  // missing.
  String myInSqlStmt = getSqlStmtPrimaryKeys(catalog, schema, table);
  SQLStatement stmt = NewStatement(StmtUid, true, myInSqlStmt);
  SQLExec(stmt, ClRqTypes.SQLM_EXECDIRECT1, null, null, pCa);
  stmt.SetNRows(pCa.Sqlerrd[2]);
  if(pDa!=null)
      Describe(StmtUid,pDa,pCa);
  stmt.SetOpen();
  stmt.SetNRows(0);
  stmt.DoHaveResultSet();
  XnOutstandingFlag = true;
  return 0;
    }
public int ImportedKeys(StatementUid StmtUid,
    String catalog, String schema,  String table,
    CtreeDatabaseMetaData dm, CtreeDA pDa, CtreeCA pCa)
    throws	SQLException
    {
  // Foreign keys of one table; dm supplies the rule constants placed in the query text.
  String myInSqlStmt = getSqlStmtImportedKeys(catalog, schema, table, dm);
  SQLStatement stmt = NewStatement(StmtUid, true, myInSqlStmt);
  SQLExec(stmt, ClRqTypes.SQLM_EXECDIRECT1, null, null, pCa);
  stmt.SetNRows(pCa.Sqlerrd[2]);
  if(pDa!=null)
      Describe(StmtUid,pDa,pCa);
  stmt.SetOpen();
  stmt.SetNRows(0);
  stmt.DoHaveResultSet();
  XnOutstandingFlag = true;
  return 0;
    }
public int ExportedKeys(StatementUid StmtUid,
    String catalog, String schema,  String table,
    CtreeDatabaseMetaData dm, CtreeDA pDa, CtreeCA pCa)
    throws	SQLException
    {
  // Keys that refer to one table, run like ImportedKeys.
  String myInSqlStmt = getSqlStmtExportedKeys(catalog, schema, table, dm);
  SQLStatement stmt = NewStatement(StmtUid, true, myInSqlStmt);
  SQLExec(stmt, ClRqTypes.SQLM_EXECDIRECT1, null, null, pCa);
  stmt.SetNRows(pCa.Sqlerrd[2]);
  if(pDa!=null)
      Describe(StmtUid,pDa,pCa);
  stmt.SetOpen();
  stmt.SetNRows(0);
  stmt.DoHaveResultSet();
  XnOutstandingFlag = true;
  return 0;
    }
public int VersionColumns(StatementUid StmtUid,
    String catalog, String schema, String table,
    CtreeDA pDa, CtreeCA pCa) 
    throws	SQLException
    {
  String myInSqlStmt = getSqlStmtVersionColumns(catalog, schema, table);
  SQLStatement stmt = NewStatement(StmtUid, true, myInSqlStmt);
  SQLExec(stmt, ClRqTypes.SQLM_EXECDIRECT1, null, null, pCa);
  stmt.SetNRows(pCa.Sqlerrd[2]);
  if(pDa!=null)
      Describe(StmtUid,pDa,pCa);
  stmt.SetOpen();
  stmt.SetNRows(0);
  stmt.DoHaveResultSet();
  XnOutstandingFlag = true;
  return 0;
    }
public int BestRowIdentifier(StatementUid StmtUid,
    String catalog, String schema, String table, int scope,
    boolean nullable, CtreeDatabaseMetaData dm, CtreeDA pDa, CtreeCA pCa)
    throws	SQLException
    {
  String myInSqlStmt = getSqlStmtBestRowIdentifier(catalog, schema, table, scope, nullable, dm);
  SQLStatement stmt = NewStatement(StmtUid, true, myInSqlStmt);
  SQLExec(stmt, ClRqTypes.SQLM_EXECDIRECT1, null, null, pCa);
  stmt.SetNRows(pCa.Sqlerrd[2]);
  if(pDa!=null)
      Describe(StmtUid,pDa,pCa);
  stmt.SetOpen();
  stmt.SetNRows(0);
  stmt.DoHaveResultSet();
  XnOutstandingFlag = true;
  return 0;
    }
public int CrossReference(StatementUid StmtUid,
    String parentCatalog, String parentSchema, String parentTable,
    String foreignCatalog, String foreignSchema, String foreignTable,
    CtreeDatabaseMetaData dm, CtreeDA pDa, CtreeCA pCa)
    throws	SQLException
    {
  // Parent and foreign tables are both required by the builder.
  String myInSqlStmt = getSqlStmtCrossReference(parentCatalog, parentSchema, parentTable,
    foreignCatalog, foreignSchema, foreignTable, dm);
  SQLStatement stmt = NewStatement(StmtUid, true, myInSqlStmt);
  SQLExec(stmt, ClRqTypes.SQLM_EXECDIRECT1, null, null, pCa);
  stmt.SetNRows(pCa.Sqlerrd[2]);
  if(pDa!=null)
      Describe(StmtUid,pDa,pCa);
  stmt.SetOpen();
  stmt.SetNRows(0);
  stmt.DoHaveResultSet();
  XnOutstandingFlag = true;
  return 0;
    }
public int IndexInfo(StatementUid StmtUid,
    String catalog, String schema, String table,  boolean unique,
    boolean approximate,  CtreeDatabaseMetaData dm, CtreeDA pDa, CtreeCA pCa)
    throws	SQLException
    {
  // Index listing; unique limits it to unique indexes.
  String myInSqlStmt = getSqlStmtIndexInfo(catalog, schema, table, unique, approximate, dm);
  SQLStatement stmt = NewStatement(StmtUid, true, myInSqlStmt);
  SQLExec(stmt, ClRqTypes.SQLM_EXECDIRECT1, null, null, pCa);
  stmt.SetNRows(pCa.Sqlerrd[2]);
  if(pDa!=null)
      Describe(StmtUid,pDa,pCa);
  stmt.SetOpen();
  stmt.SetNRows(0);
  stmt.DoHaveResultSet();
  XnOutstandingFlag = true;
  return 0;
    }
public int TablePrivileges(StatementUid StmtUid,
    String catalog, String schema,  String table, 
    CtreeDA pDa, CtreeCA pCa) 
    throws	SQLException
    {
  String myInSqlStmt = getSqlStmtTablePrivileges(catalog, schema, table);
  SQLStatement stmt = NewStatement(StmtUid, true, myInSqlStmt);
  SQLExec(stmt, ClRqTypes.SQLM_EXECDIRECT1, null, null, pCa);
  stmt.SetNRows(pCa.Sqlerrd[2]);
  if(pDa!=null)
      Describe(StmtUid,pDa,pCa);
  stmt.SetOpen();
  stmt.SetNRows(0);
  stmt.DoHaveResultSet();
  XnOutstandingFlag = true;
  return 0;
    }
public int ColumnPrivileges(StatementUid StmtUid,
    String catalog, String schema,  String table, String column,  
    CtreeDA pDa, CtreeCA pCa) 
    throws	SQLException
    {
  String myInSqlStmt = getSqlStmtColumnPrivileges(catalog, schema, table, column);
  SQLStatement stmt = NewStatement(StmtUid, true, myInSqlStmt);
  SQLExec(stmt, ClRqTypes.SQLM_EXECDIRECT1, null, null, pCa);
  stmt.SetNRows(pCa.Sqlerrd[2]);
  if(pDa!=null)
      Describe(StmtUid,pDa,pCa);
  stmt.SetOpen();
  stmt.SetNRows(0);
  stmt.DoHaveResultSet();
  XnOutstandingFlag = true;
  return 0;
    }
public int Procedures(StatementUid StmtUid,
    String catalog, String schema,  String table, 
    CtreeDA pDa, CtreeCA pCa) 
    throws	SQLException
    {
  // Runs a procedure call instead of a select, still read through the open cursor.
  String myInSqlStmt = getSqlStmtProcedures(catalog, schema, table);
  SQLStatement stmt = NewStatement(StmtUid, true, myInSqlStmt);
  SQLExec(stmt, ClRqTypes.SQLM_EXECDIRECT1, null, null, pCa);
  stmt.SetNRows(pCa.Sqlerrd[2]);
  if(pDa!=null)
      Describe(StmtUid,pDa,pCa);
  stmt.SetOpen();
  stmt.SetNRows(0);
  stmt.DoHaveResultSet();
  XnOutstandingFlag = true;
  return 0;
    }
public int ProcedureColumns(StatementUid StmtUid, 
    String catalog, String schema,  String table, String column,
    CtreeDA pDa, CtreeCA pCa) 
    throws	SQLException
    {
  String myInSqlStmt = getSqlStmtProcedureColumns(catalog, schema, table, column);
  SQLStatement stmt = NewStatement(StmtUid, true, myInSqlStmt);
  SQLExec(stmt, ClRqTypes.SQLM_EXECDIRECT1, null, null, pCa);
  stmt.SetNRows(pCa.Sqlerrd[2]);
  if(pDa!=null)
      Describe(StmtUid,pDa,pCa);
  // Sqlerrd[3] is zeroed after the describe, only for this catalog call.
  pCa.Sqlerrd[3] = 0;
  stmt.SetOpen();
  stmt.SetNRows(0);
  stmt.DoHaveResultSet();
  XnOutstandingFlag = true;
  return 0;
    }

/**
 * Sends one request for stmt, routed by rpcType: DESCRIBE and DESCRIBE_PARAM fill a descriptor,
 * SELECT and FETCHRID read into Outpda, FETCH and FETCH1 read rows, GETDATA and PUTDATA are
 * refused with 26065 since they have their own methods, and everything else goes through
 * RemSQLExec. Returns 0, or 100 from a fetch at end of rows; errors throw, after a rollback under
 * auto-commit.
 */
public int SQLExec(
    SQLStatement stmt,
    int rpcType,
    CtreeDA Inpda, 
    CtreeDA Outpda,
    CtreeCA pCa)
      throws SQLException
      {
    String cursName = stmt.GetCursor().GetCursorName();
    
    // Example: a cursor with id 3 and no name becomes cur3, and its id moves on to 4.
    if(cursName.equals(""))
      {
  cursName = new String("cur"+ stmt.GetCursor().
	    getCursorID());
  stmt.GetCursor().setCursorName(cursName);
  stmt.GetCursor().incCursorID();
      }
    
    StatementUid uid = stmt.GetUid();
    int is_dynamic = 0;
    if(stmt.IsDynamic())
      is_dynamic = 1;
    String stmtText = stmt.GetStatement();
    
    CtreeInt retcode = new CtreeInt();
    
    if (rpcType == ClRqTypes.SQLM_DESCRIBE)
      {
    // DESCRIBE fills Outpda; DESCRIBE_PARAM below fills Inpda and sends no cursor name.
    CtreeSnDesc ct_snDesc = new CtreeSnDesc(0, Outpda);
    RPCFnsHandle.RemSQLDescribe(
      rpcType, 			/*request-code*/
      TransHandle, 		/*transaction */
      uid,
      cursName,	/*cursor name */
      is_dynamic,
      stmtText,			/*Text format */
      GetAttachId(),			/*attach_id */
      ct_snDesc,
      pCa, retcode);
    
      }
    else if (rpcType == ClRqTypes.SQLM_DESCRIBE_PARAM)
      {
    CtreeSnDesc ct_snDesc = new CtreeSnDesc(0, Inpda);
    RPCFnsHandle.RemSQLDescribeParam(
      rpcType, 			/*request-code*/
      TransHandle, 		/*transaction */
      uid,
      is_dynamic,
      stmtText,			/*Text format */
      ct_snDesc,
      pCa, retcode);
      }
    else if(rpcType == ClRqTypes.SQLM_SELECT || rpcType == ClRqTypes.SQLM_FETCHRID)
      {
    // SELECT and FETCHRID send Inpda as input and read the rows into Outpda.
    CtreeSnFst ct_snFst = new CtreeSnFst(0, Outpda);
    RPCFnsHandle.RemSQLSelect(rpcType,
      TransHandle,
      uid,
      cursName,
      is_dynamic,
      stmtText,
      GetAttachId(),
      Inpda,  
      ct_snFst,
      pCa, retcode);
      }
    else if(rpcType == ClRqTypes.SQLM_GETDATA)
      {
    throw new CtreeSQLException(26065);
      }
    else if(rpcType == ClRqTypes.SQLM_PUTDATA)
      {
    throw new CtreeSQLException(26065);
      }
    else if(rpcType == ClRqTypes.SQLM_FETCH1 || rpcType == ClRqTypes.SQLM_FETCH)
      {
    CtreeSnFst ct_snFst = new CtreeSnFst(0, Inpda);
    CursorT CursFrmSt = stmt.GetCursor();
    // Once a cursor has reached code 100, later fetches return 100 without a request.
    if(CursFrmSt.fetch_flag == 100)
    {
	pCa.Sqlcode = 100;
	return CursFrmSt.fetch_flag;
    }
    
    RPCFnsHandle.RemSQLFetch(rpcType,
      TransHandle,
      uid,
      cursName,
      is_dynamic,
      "",
      GetAttachId(),
      ct_snFst,
      pCa, retcode);
    if(100 == pCa.Sqlcode)
	CursFrmSt.fetch_flag = 100;
    // A non-zero Sqlerrd[3] returns 0 at once, so the caller sees a successful fetch even with
    // code 100; the saved fetch_flag then ends the next fetch.
    if(pCa.Sqlerrd[3]!=0)
    {
	return (0);
    }
    
    if(pCa.Sqlcode == 100)
	return 100;
    
    // Only the two returns above leave the fetch branch normally; anything else becomes an
    // exception, after a rollback under auto-commit.
    CtreeSQLException e = new CtreeSQLException(pCa);
    if (AutoCommitFlag == true)
      try
	{
	    Rollback(pCa);
	}
      catch (java.sql.SQLException sx) {}
    throw e;
      }
    else //everything else is here
      { 
    // Everything else sends Inpda, which may be null, as the input descriptor.
    CtreeSnIoSqlda ct_snIoSqlda =
      new CtreeSnIoSqlda(0, Inpda);

    RPCFnsHandle.RemSQLExec(rpcType,
      TransHandle,
      uid,
      cursName,
      is_dynamic,
      stmtText,
      GetAttachId(),
      ct_snIoSqlda,
      pCa, retcode);
    CursorT CursFrmSt = stmt.GetCursor();
    
    // Code 100 on EXECDIRECT1 or OPEN1 means no rows from the start: it is saved in fetch_flag and
    // cleared from Sqlcode, so the checks below pass and the first Fetch returns false without a
    // request.
    if(rpcType == ClRqTypes.SQLM_EXECDIRECT1)
    {
	if(pCa.Sqlcode == 100)
	{
	    CursFrmSt.fetch_flag = 100;
	    pCa.Sqlcode = 0;
	}
	else
	    CursFrmSt.fetch_flag = 0;	    
    }
    else if(rpcType == ClRqTypes.SQLM_OPEN1)
    {
	if(pCa.Sqlcode == 100)
	{
	    CursFrmSt.fetch_flag = 100;
	    pCa.Sqlcode = 0;
	}
	else
	    CursFrmSt.fetch_flag = 0;	    
    }
    
      }
    
    // Code 100 is not an error here; any other non-zero Sqlcode, then any non-zero retcode,
    // throws, with a rollback first under auto-commit whose own failure is ignored.
    if (pCa.Sqlcode != 0 && 
      pCa.Sqlcode != 100) 
      {
    
    CtreeSQLException e = new CtreeSQLException(pCa);
    
    if (AutoCommitFlag == true)
      try
	{
	    Rollback(pCa);
      }
      catch (java.sql.SQLException sx) {}
    throw e;
      }
    else if (retcode.getValue() != 0 )
      {
    CtreeSQLException e = new CtreeSQLException(retcode.getValue());
    if (AutoCommitFlag == true)
      try
	{
	    Rollback(pCa);
      }
      catch (java.sql.SQLException sx) {}
    throw e;
      }
    else
      return 0;
    
      }
  
  /**
   * Sends a transaction-manager request with the current handle; a non-zero return code throws an
   * exception built from pCa.
   */
  public int TmExec(int rpcType,    //function code
    CtreeCA pCa)                      //errcode block
    throws SQLException
      {
    CtreeInt retcode = new CtreeInt();
    RPCFnsHandle.RemTmExec(rpcType,
      TransHandle,
      pCa,
      retcode);
    if(retcode.getValue() != 0)
    {
	throw new CtreeSQLException(pCa);
    }
    return 0;
      }
  
  public void cancel() 
    throws SQLException
    {
	// Delegates to the network layer; it works only while the connection is up.
	NetworkHandle.cancel();
    }
  
  public String GetDBName()
  {
      return DBName;
  }
  
  public String GetUName()
  {
      return Identification;
  }
  
  public String GetHost()
  {
      return Host;
  }
  
  public int GetPort()
  {
      // PortStr must hold digits; parseInt throws NumberFormatException otherwise.
      return Integer.parseInt(PortStr);
  }

  public int CountColons(String s)
  {
      // Counts ':' characters by cutting the string just after each one. Example: a:b:c gives 2.
      int a = 0;
      int i = 0;
      while((i=s.indexOf(':')) != -1)
      {
	  a++;
	  s = s.substring(i+1);
      }
      return a;
  }
  
  public void SetDB(String url)
    throws CtreeSQLException
  {
      // parse url and set the variables
      int count = 0, i = 0;
      String machinehost = null;
      StringTokenizer pTok = new StringTokenizer(url, "/");
      count  = pTok.countTokens();
      if(count < 3)
      {
	  pTok = new StringTokenizer(url, ":");
	  count  = pTok.countTokens();
	  // Needs at least four ':' tokens. Example: jdbc:ctree:6597@dbhost:sales sets port 6597, host
	  // dbhost and database sales; jdbc:ctree:6597:sales uses localhost.
	  if(count < 4)
	  {
	      throw new CtreeSQLException(26004);
	  }
	  //url jdbc:ctree:portstr@hostname:dbname
	  i = 0;
	  while(pTok.hasMoreTokens()) 
	  {
	      switch (i) 
	      {
		  case 0:
		    if(!pTok.nextToken().equals("jdbc"))
		    {
			throw new CtreeSQLException(26012);
		    }
		    break;
		case 1:
		  if(!pTok.nextToken().equals("ctree"))
		  {
		      throw new CtreeSQLException(26012);
		  }
		  break;
		case 2:
		  machinehost = pTok.nextToken();
		  StringTokenizer pTok2 = new StringTokenizer(machinehost, "@");
		  if(pTok2.countTokens() == 2)
		  {
		      PortStr = pTok2.nextToken();
		      Host = pTok2.nextToken();
		  }
		  else 
		  {
		      PortStr = machinehost;
		      Host = "localhost";
		  }
		  break; 
		case 3:
		  DBName = pTok.nextToken();
		  break; 
		// A fifth token stops parsing here, keeping the values already set.
		default:
		  System.out.println("failed in def");
		  return;
	      }
	      i++;
	  }
      }
      //url jdbc:ctree://portstr@hostname/dbname
      else 
      {
	  String xjdbc = null, sDatabase = null;	  
	  i = 0;
	  while(pTok.hasMoreTokens())
	  {
	      switch(i)
	      {
		  case 0:
		    xjdbc = pTok.nextToken();
		    break;
		case 1:
		  machinehost = pTok.nextToken();
		  break;
		case 2:
		  sDatabase = pTok.nextToken();
		  break;
		default:
		  break;
	      }
	      i++;
	  }
	  StringTokenizer pTok2 = new StringTokenizer(xjdbc, ":");
	  // jdbc:ctree: must split into exactly two ':' tokens, the host part into exactly two around
	  // '@', and the database part must hold no ':'. Unlike the first form, the host is required.
	  if(pTok2.countTokens() != 2)
	  {
	      throw new CtreeSQLException(26004);
	  }
	  StringTokenizer pTok3 = new StringTokenizer(machinehost, "@");
	  if(pTok3.countTokens() != 2)
	  {
	      throw new CtreeSQLException(26004);
	  }
	  StringTokenizer pTok4 = new StringTokenizer(sDatabase, ":");
	  if(pTok4.countTokens() != 1)
	  {
	      throw new CtreeSQLException(26004);
	  }
	  /* parse */
	  i = 0;
	  while(pTok2.hasMoreTokens()) 
	  {
	      switch (i) 
	      {
		  case 0:
		    if(!pTok2.nextToken().equals("jdbc"))
		    {
			throw new CtreeSQLException(26012);
		    }
		    break;
		case 1:
		  if(!pTok2.nextToken().equals("ctree"))
		  {
		      throw new CtreeSQLException(26012);
		  }
		  break;
		default:
		  throw new CtreeSQLException(26012);
	      }
	      i++;
	  }
	  i = 0;
	  while(pTok3.hasMoreTokens())
	  {
	      switch(i)
	      {
		  case 0:
		    // Port and host are trimmed in this form only.
		    PortStr = pTok3.nextToken().trim();
		    break;
		  case 1:
		    Host = pTok3.nextToken().trim();
		    break;
		  default:
		    throw new CtreeSQLException(26012);
	      }
	      i++;
	  }
	  i = 0;
	  while(pTok4.hasMoreTokens())
	  {
	      switch(i)
	      {
		  case 0:
		    DBName = pTok4.nextToken();
		    break;
		  default:
		    throw new CtreeSQLException(26012);
	      }
	      i++;
	  }
      }
  }
  
  
  
  // SQL STATEMENT DEFINITIONS
  private String getSqlStmtTables(String catalogname, String schemaname, String tablename,	String[] tabletypes) 
    throws CtreeSQLException
    {
  // Builds a union of a systables query and a syssynonyms query, either of which may be left out.
  // typeArray has one slot per tbltype code to match: S for SYSTEM TABLE, A and T for TABLE, V and
  // C for VIEW, Y for SYNONYM; '0' marks an unused slot. Type names may be plain or in single
  // quotes.
  char typeArray[] = {'0','0','0','0','0','0'};
  boolean needsTables = false;
  boolean needsSynonyms = false;
  boolean bypass = false;  
  boolean unknownType = false;
  String catalog = null;
  String user = null;
  String table = null;
  
  
  catalog = validateArg(catalogname);
  user = validateArg(schemaname);
  table = validateArg(tablename);
  if (tabletypes != null)
      {
      // Entries are trimmed in place, so the caller's array changes; null entries are skipped.
      for(int i = 0; i < tabletypes.length; i++)
	  {
	  if(tabletypes[i] != null)
	      tabletypes[i] = tabletypes[i].trim();
	  else
	      continue;
	  if (tabletypes[i].compareTo("SYSTEM TABLE") == 0 || 
	      tabletypes[i].compareTo("'SYSTEM TABLE'") == 0)
	    {
	typeArray[0] = 'S';
	needsTables = true;
	    }
	  else if ((tabletypes[i].compareTo("TABLE") == 0) || 
	      (tabletypes[i].compareTo("'TABLE'") == 0))
	    {
	typeArray[1] = 'A';
	typeArray[2] = 'T';
	needsTables = true;
	    }
	  else if ((tabletypes[i].compareTo("VIEW")  == 0 )||
	      (tabletypes[i].compareTo("'VIEW'") == 0)) // replace by C and V
	    {
	typeArray[3] = 'V';
	typeArray[4] = 'C';
	needsTables = true;
	    }
	  else if ((tabletypes[i].compareTo("SYNONYM")  == 0 )||
	      (tabletypes[i].compareTo("'SYNONYM'") == 0))
	    {
	typeArray[5] = 'Y';
	needsSynonyms = true;
	    }
	  else if (tabletypes[i].compareTo("") == 0)	// zero length string to return all tables
	    {
	bypass = true;
	    }
	  else
	    {				// none of above - return empty result
	needsTables = true;
	unknownType = true;
	    }
	  
	  }
      // an empty type only returns everything when no other type was asked for
      if (bypass && (needsTables || needsSynonyms))
	  bypass = false;
      else if (bypass)
	  needsTables = needsSynonyms = true;
      }
  else
      needsTables = needsSynonyms = true;
  // With no types array both parts are built. An array holding only null entries asks for neither
  // and ends in error 26026.
  String sqlTables = null;
  String sqlSynonyms = null;
  String sqlStmt = null;
  String andClause = new String(" where ");
  String rpars = new String(")");
  
  if (needsTables)
      {
      sqlTables = new String("select distinct convert ('CHAR(32)',decode(0,1,'')) \"TABLE_CAT\", " +
	  "\"owner\" \"TABLE_SCHEM\", " +
	  " \"tbl\" \"TABLE_NAME\", " +
	  "rtrim(decode(\"tbltype\", 'V','VIEW', 'S','SYSTEM TABLE','C','VIEW','TABLE'),' ') \"TABLE_TYPE\", "+ 
	  " convert ('CHAR(32)', decode(1,0,' ')) \"REMARKS\", " +
	  " convert ('CHAR(32)', decode(1, 0, 1)) \"TYPE_CAT\", " +
	  " convert ('CHAR(32)', decode(1,0,1)) \"TYPE_SCHEM\", " +
	  "convert ('CHAR(32)', decode(1,0,1)) \"TYPE_NAME\"," +
	  "convert ('CHAR(32)', decode(1,0,1)) "+
	  " \"SELF_REFERENCING_COL_NAME\", " +
	  " convert ('CHAR(32)', decode(1,0,1)) " +
	  " \"REF_GENERATION\" from \"admin\".\"systables\" ") ;
      
      // Name patterns are matched with LIKE, with single quotes doubled so the value stays one
      // literal.
      if (table != null && !table.equals(""))
	  {
    sqlTables = sqlTables + andClause + " \"tbl\" like '" + escapeLiteral(table)  + "'";
    andClause = " and ";
	  }
      // A null schema adds no filter, while an empty string still adds a LIKE filter.
      if (user != null)
	  {
    sqlTables = sqlTables + andClause + " \"owner\" like '" + escapeLiteral(user) +  "'";
    andClause = " and ";
	  }
      if ((tabletypes != null) && !bypass)  // the zero (0) length string input requests to return all types, so the only condition constructed already
	  {
    
    if (unknownType)
	{
	  sqlTables = sqlTables + andClause + " 1 = 0 ";  // switch to and false predicate to skip this subselect
	}
    else    
	{	
	      
	  String comma = " ";
      sqlTables = sqlTables + andClause + " \"tbltype\" in (";
      // Example: types TABLE and VIEW give "tbltype" in ( 'A','T','V','C').
      for (int i = 0; i < 6; i++)
    {
	  if(typeArray[i] != '0')
	      {		
    sqlTables = sqlTables +comma+"'"+ String.valueOf(typeArray[i]) +"'";
    comma = ",";
	      }
    }
      sqlTables = sqlTables + rpars;
	}
	  }
      }
  if (needsSynonyms)
      {
      sqlSynonyms = new String("select distinct convert ('CHAR(32)', decode(1,0,1)) " +
	  " \"TABLE_CAT\", " +
	  "\"sowner\" \"TABLE_SCHEM\", " +
	  " \"sname\" \"TABLE_NAME\", " +
	  "'SYNONYM' \"TABLE_TYPE\", " + 
	  " convert ('CHAR(32)', decode(0,1,'')) \"REMARKS\", " +
	  " convert ('CHAR(32)', decode(1,0,1)) \"TYPE_CAT\", "+
	  " convert ('CHAR(32)', decode(1,0,1)) \"TYPE_SCHEM\", " +
	  " convert ('CHAR(32)', decode(1,0,1)) \"TYPE_NAME\", " +
	  " convert ('CHAR(32)', decode(1,0,1))" +
	  " \"SELF_REFERENCING_COL_NAME\", " +
	  "convert('CHAR(32)',decode(1,0,1)) \"REF_GENERATION\" " +
	  "from \"admin\".\"syssynonyms\" ");
      String andString2 = " where ";
      if (table != null)
	  {
    sqlSynonyms = sqlSynonyms + andString2 + " \"sname\" like '" + escapeLiteral(table) + "'";
    andString2 = " and ";
	  }
      if (user != null)
	  {
    sqlSynonyms = sqlSynonyms + andString2 + " \"sowner\" like '" + escapeLiteral(user) + "'";
	  }	  
      }
  if (needsTables && needsSynonyms)
      sqlStmt = sqlTables + " \n union \n" + sqlSynonyms;
  else if (needsTables)
      sqlStmt = sqlTables;
  else if(needsSynonyms)
      sqlStmt = sqlSynonyms;	
  else
      throw new CtreeSQLException(26026);
  // Sorted by TABLE_TYPE, TABLE_SCHEM and TABLE_NAME, the fourth, second and third select columns.
  sqlStmt = sqlStmt + " order by 4, 2, 3"; 
  return sqlStmt;
    }
  
  private String getSqlStmtTableTypes()
  {
  // Each branch turns the rows of syscalctable into one literal type name, and union drops the
  // duplicates.
  String sqlStmt =  new String ("select rtrim('SYSTEM TABLE') as 'TABLE_TYPE' from \"admin\".\"syscalctable\"" +
	  " union " +
	  "select rtrim('SYNONYM') from \"admin\".\"syscalctable\"" +
	  " union " +
	  "select rtrim('TABLE') from \"admin\".\"syscalctable\"" +
	  " union " +
	  "select rtrim('VIEW') from \"admin\".\"syscalctable\"");
  return sqlStmt;
  }
  private String getSqlStmtTablePrivileges(String catalog, String schema, String tableName)
    throws CtreeSQLException
  {
      String sqlStmt = null;
      
      catalog = validateArg(catalog);
      schema = validateArg(schema);
      tableName = validateArg(tableName);
      
      // Builds a procedure call: an empty catalog with length 0, then each pattern followed by its
      // length, or '%' and 1 when absent. Example: schema abc and no table give
      // ('',0,'abc',3,'%',1). The length is that of the text before quotes are doubled.
      sqlStmt =  new String("call \"admin\".\"sql_table_privileges\"('',0,");
      
      if(schema != null && !(schema.equals("")))
      {
	  sqlStmt = sqlStmt + "'" + escapeLiteral(schema) + "'," + schema.length() + ",";
      }
      else
      {
	  sqlStmt = sqlStmt + "'%',1,";
      }
      if(tableName != null && !(tableName.equals("")))
      {
	  sqlStmt = sqlStmt + "'" + escapeLiteral(tableName) + "'," + tableName.length() + ")";
      }
      else
      {
	  sqlStmt = sqlStmt + "'%',1)";
      }
      return sqlStmt;
  }
  
  private String getSqlStmtColumns(String catalogName, String schemaName, String tableName, String columnName)
    throws CtreeSQLException
    {
  String sqlStmt = null;
  String andClause;
  
  catalogName = validateArg(catalogName);
  schemaName = validateArg(schemaName);
  tableName = validateArg(tableName);
  columnName = validateArg(columnName);
  
  andClause = " where ";
  // The DATA_TYPE decode remaps a few odbcinfo type codes and passes the rest through.
  // CHAR_OCTET_LENGTH is the width for character and varchar, the width times CHAR_SZ for nchar
  // and nvarchar, and 0 otherwise; ORDINAL_POSITION is the column id plus 1.
  sqlStmt =  new String(
    "select decode(0,1,'') 'TABLE_CAT'," +
      "\"owner\" 'TABLE_SCHEM'," +
      "\"tbl\" 'TABLE_NAME'," +
      "\"col\" 'COLUMN_NAME'," +
      "decode(odbcinfo(\"coltype\",0,'datatype'),9,91,10,92,11,93,-8,1,-9,12," +
      "odbcinfo(\"coltype\",0,'datatype')) 'DATA_TYPE'," +
      "rtrim(decode(\"coltype\",'double','double precision','nchar','character','nvarchar','varchar',\"coltype\"),' ')" +
      "'TYPE_NAME'," +
      "odbcinfo(\"coltype\", \"width\",'precision') 'COLUMN_SIZE'," +
      "decode(0,1,'') 'BUFFER_LENGTH'," +
      "odbcinfo(\"coltype\",\"scale\",'scale') 'DECIMAL_DIGITS'," +
      "odbcinfo(\"coltype\",0,'radix') 'NUM_PREC_RADIX'," +
      "convert('integer',decode(\"nullflag\",'Y',1,'N',0)) 'NULLABLE'," +
      "decode(0,1,'') 'REMARKS'," +
      "\"dflt_value\" 'COLUMN_DEF'," +
      "decode(0,1,'') 'SQL_DATA_TYPE'," +
      "decode(0,1,'') 'SQL_DATETIME_SUB'," +
      "convert('integer',decode(\"coltype\",'character',\"width\",'varchar',\"width\",'nchar',\"width\" * " +
      SQLPacket.CHAR_SZ +
      ",'nvarchar',\"width\" * " + 
      SQLPacket.CHAR_SZ +
      ",0)) 'CHAR_OCTET_LENGTH'," +
      "\"id\"+1 'ORDINAL_POSITION',"+
      "decode(\"nullflag\",'Y','YES','N','NO') 'IS_NULLABLE'," +
      "convert('CHAR(32)', decode(1, 0, 1)) " + " \"SCOPE_CATALOG\", " +
      "convert('CHAR(32)', decode(1, 0, 1)) " + " \"SCOPE_SCHEMA\" ," +
      "convert('CHAR(32)', decode(1, 0, 1)) " + " \"SCOPE_TABLE\" ," +
      "convert('smallint', decode(1, 0, 1)) " +" \"SOURCE_DATA_TYPE\" " +
      "from " + "\"admin\".\"syscolumns\" ");
  
  if (tableName != null && !tableName.equals(""))
      {
    sqlStmt = sqlStmt + andClause + " \"tbl\" like '" + escapeLiteral(tableName) + "'";
    andClause = " and ";
      }
  
  if (schemaName != null)
      {
    sqlStmt = sqlStmt + andClause + " \"owner\" like '" + escapeLiteral(schemaName) +  "'";
    andClause = " and ";
      }
  
  if (columnName != null && !columnName.equals(""))
      {
    sqlStmt = sqlStmt + andClause + " \"col\" like '" + escapeLiteral(columnName) + "'";
      }
  // Sorted by owner, table and column id.
  sqlStmt = sqlStmt + " order by \"admin\".\"syscolumns\".\"owner\"," + "\"admin\".\"syscolumns\".\"tbl\","
      +"\"admin\".\"syscolumns\".\"id\"";
  return sqlStmt;
    }
  
  private String getSqlStmtBestRowIdentifier(String catalogName, String schemaName, String tableName, int scope,
    boolean nullable, CtreeDatabaseMetaData m)
    throws CtreeSQLException
    {
  String sqlStmt = null;
  String andClause;
  
  catalogName = validateArg(catalogName);
  schemaName = validateArg(schemaName);
  tableName = validateArg(tableName);
  
  andClause = " where ";
  // Returns one pseudo-column row named rowid for each matching table, with SCOPE and
  // PSEUDO_COLUMN taken from the metadata constants. Table and schema use exact matching here, not
  // LIKE.
  sqlStmt =  new String(
      "select convert('smallint'," + m.bestRowTransaction + ") 'SCOPE'," +
      "'rowid' \"COLUMN_NAME\"," +
      "convert('smallint'," +
      Types.CHAR +
      ") 'DATA_TYPE'," +
      "'character' \"TYPE_NAME\"," +
      "convert('integer',18) 'COLUMN_SIZE'," +
      "convert('integer',0) 'BUFFER_LENGTH'," +
      "convert('smallint',1) 'DECIMAL_DIGITS'," +
      "convert('smallint'," +
      m.bestRowPseudo +
      ") 'PSEUDO_COLUMN'" +
      "from " + "\"admin\".\"systables\"");
  
  if (tableName != null && !tableName.equals(""))
      {
    sqlStmt = sqlStmt + andClause + " \"tbl\" = '" + escapeLiteral(tableName) + "'";
    andClause = " and ";
      }
  
  if (schemaName != null)
      {
    sqlStmt = sqlStmt + andClause + " \"owner\" = '" + escapeLiteral(schemaName) +  "'";
    andClause = " and ";
      }
  if(scope != m.bestRowTransaction)
  {
      // any other scope returns no rows
      sqlStmt = sqlStmt + andClause + " 1 = 0";
  }
  
  return sqlStmt;
    }
  
  private String getSqlStmtColumnPrivileges(String catalogName, String schemaName, String tableName, String column)
    throws CtreeSQLException
    {
  String sqlStmt;
  // Same argument layout as the table-privileges call, but the arguments skip validateArg, and an
  // empty schema is passed as '' with length 0 rather than as '%'.
  sqlStmt =  new String("call "+"\"admin\".\"sql_column_privileges\"('',0,");
  
  if( schemaName != null)
      sqlStmt = sqlStmt + "'" + escapeLiteral(schemaName) + "'," + schemaName.length() + ",";
  else
      sqlStmt = sqlStmt + "'%',1,";
  
  if(tableName != null && !(tableName.equals("")))
      sqlStmt = sqlStmt + "'" + escapeLiteral(tableName) + "'," + tableName.length() + ",";
  else
      sqlStmt = sqlStmt + "'%',1,";
  
  if(column == null || column.equals(""))
      sqlStmt = sqlStmt + "'%',1)";
  else
      sqlStmt = sqlStmt + "'" + escapeLiteral(column) + "'," + column.length() + ")";
  
  return sqlStmt;     
    }
  private String getSqlStmtVersionColumns(String catalogName, String schemaName, String tableName)
    throws CtreeSQLException
    {
  String sqlStmt = null;
  
  catalogName = validateArg(catalogName);
  schemaName = validateArg(schemaName);
  tableName = validateArg(tableName);
  
  // The where 1 = 0 clause yields an empty result with the expected columns; the arguments are
  // validated but not used.
  sqlStmt =  new String(
    "select " +
      "convert('smallint',0) 'SCOPE'," +
      "'' 'COLUMN_NAME'," +
      "convert('smallint',0) 'DATA_TYPE', " +
      "'' 'TYPE_NAME', " +
      "convert('integer',0) 'COLUMN_SIZE', " +
      "convert('integer',0) 'BUFFER_LENGTH', " +
      "convert('smallint',0) 'DECIMAL_DIGITS', " +
      "convert('smallint',0) 'PSEUDO_COLUMN' " +
      "from \"admin\".\"syscalctable\" where 1 = 0");
  
  return sqlStmt;
    }
  private String getSqlStmtSchemas()
    throws CtreeSQLException
    {
  // One row per distinct table owner.
  return new String("select distinct \"owner\" \"TABLE_SCHEM\" ," +
    "convert('CHAR(32)',decode(1,0,1)) \"TABLE_CATALOG\" " +
    "from \"admin\".\"systables\"");
    }
  private String getSqlStmtCatalogs()
    throws CtreeSQLException
    {
  // Always empty, with one TABLE_CAT column.
  return new String("select convert ('CHAR(32)', decode(1,0,1)) \"TABLE_CAT\" " +
    "from \"admin\".\"syscalctable\" where 1 = 0");
    }
  private String getSqlStmtTypeInfo()
    throws CtreeSQLException
    {
  // Reads sysdatatypes, overriding DATA_TYPE for the timestamp, date, time and money names, and
  // sorts by DATA_TYPE. Scale limits are set only for numeric, money, decimal and timestamp.
  return new String("select \"dhtypename\" 'TYPE_NAME'," +
    "decode(\"dhtypename\",'timestamp',93,'date',91,'time',92,'money', 111, \"datatype\") 'DATA_TYPE'," +
    "\"typeprecision\" 'PRECISION'," +
    "\"literalprefix\" 'LITERAL_PREFIX', " +
    "\"literalsuffix\" 'LITERAL_SUFFIX'," +
    "\"createparams\" 'CREATE_PARAMS'," +
    "\"nullable\" 'NULLABLE'," +
    "\"casesensitive\" 'CASE_SENSITIVE'," +
    "\"searchable\" 'SEARCHABLE'," +
    "\"unsignedattr\" 'UNSIGNED_ATTRIBUTE'," +
    "\"odbcmoney\" 'FIXED_PREC_SCALE'," +
    "\"autoincr\" 'AUTO_INCREMENT'," +
    "\"localtypename\" 'LOCAL_TYPE_NAME' ," +
    "convert('smallint',decode(\"dhtypename\",'numeric',0,'money',2,'decimal',0,'timestamp',3)) 'MINIMUM_SCALE'," +
    "convert('smallint',decode(\"dhtypename\",'numeric',32,'money',2,'decimal',32,'timestamp',3)) 'MAXIMUM_SCALE'," +
    "decode(0,1,'') 'SQL_DATA_TYPE'," +
    "decode(0,1,'') 'SQL_DATETIME_SUB'," +
    "odbcinfo(\"dhtypename\",0,'radix') 'NUM_PREC_RADIX' " +
    "from \"admin\".\"sysdatatypes\" order by 2");
    }
  private String getSqlStmtPrimaryKeys(String catalogName, String schemaName, String tableName)
    throws CtreeSQLException
    {
  // Joins key-column usage to table constraints on owner, table and constraint name, keeping
  // constraint type P. Arguments skip validateArg; the table name is required (26055) and the
  // schema filter is optional.
  String sqlStmt = new String("select decode(0,1,'')  'TABLE_CAT'," +
    "\"admin\".\"sys_keycol_usage\".\"owner\" 'TABLE_SCHEM'," +
    "\"admin\".\"sys_keycol_usage\".\"tblname\" 'TABLE_NAME'," +
    "\"admin\".\"sys_keycol_usage\".\"colname\" 'COLUMN_NAME'," +
    "convert('smallint',\"admin\".\"sys_keycol_usage\".\"colposition\" + 1) 'KEY_SEQ'," +
    "\"admin\".\"sys_keycol_usage\".\"cnstrname\" 'PK_NAME' " +
    " from \"admin\".\"sys_keycol_usage\",\"admin\".\"sys_tbl_constrs\" where ");
  
  if(schemaName != null)
      sqlStmt = sqlStmt + " \"admin\".\"sys_keycol_usage\".\"owner\" = '" + escapeLiteral(schemaName) + "' and ";
  
  if(tableName == null || tableName.equals(""))
      throw new CtreeSQLException(26055);
  
  sqlStmt = sqlStmt + " \"admin\".\"sys_keycol_usage\".\"tblname\" = '" + escapeLiteral(tableName) + "' and ";
  return sqlStmt +
    "\"admin\".\"sys_keycol_usage\".\"owner\" = \"admin\".\"sys_tbl_constrs\".\"owner\" and " +
    "\"admin\".\"sys_keycol_usage\".\"tblname\" = \"admin\".\"sys_tbl_constrs\".\"tblname\" and " +
    "\"admin\".\"sys_keycol_usage\".\"cnstrname\" = \"admin\".\"sys_tbl_constrs\".\"cnstrname\" and " +
    "\"admin\".\"sys_tbl_constrs\".\"cnstrtype\" = 'P' ";
    }
  private String getSqlStmtImportedKeys(String catalogName, String schemaName, String tableName,
    CtreeDatabaseMetaData m)
    throws CtreeSQLException
    {
  // t1 holds the foreign-key columns of the given table, t2 confirms the constraint is type F, t3
  // gives the referenced table and constraint, and t4 the referenced key columns, paired with t1
  // by colposition. Sorted by the primary table's catalog, schema and name, then KEY_SEQ.
  String sqlStmt = new String("select decode(0,1,'') 'PKTABLE_CAT', t4.\"owner\" 'PKTABLE_SCHEM', " +
    "t4.\"tblname\" 'PKTABLE_NAME', t4.\"colname\" 'PKCOLUMN_NAME'," +
    "decode(0,1,'') 'FKTABLE_CAT', t1.\"owner\" 'FKTABLE_SCHEM', " +
    "t1.\"tblname\" 'FKTABLE_NAME', t1.\"colname\" 'FKCOLUMN_NAME', " +
    "convert('smallint',t1.\"colposition\" + 1) 'KEY_SEQ', " +
    "convert('smallint'," + m.importedKeyRestrict + ") 'UPDATE_RULE'," +
    " convert('smallint'," + m.importedKeyRestrict + ") 'DELETE_RULE'," +
    "t3.\"cnstrname\" 'FK_NAME', t4.\"cnstrname\" 'PK_NAME', " +
    "convert('smallint',7) 'DEFERRABILITY' " +
    "from \"admin\".\"sys_keycol_usage\" t1, \"admin\".\"sys_tbl_constrs\" t2, " +
    "\"admin\".\"sys_ref_constrs\" t3, \"admin\".\"sys_keycol_usage\" t4 where ");
  
  if(schemaName != null)
      sqlStmt = sqlStmt + "t1.\"owner\" = '" + escapeLiteral(schemaName) + "' and ";
  
  if(tableName == null || tableName.equals(""))
      throw new CtreeSQLException(26055);
  
  sqlStmt = sqlStmt + "t1.\"tblname\" = '" + escapeLiteral(tableName) + "' and ";
  return sqlStmt +
    " t2.\"cnstrtype\" = 'F' and t2.\"tblname\" = t1.\"tblname\" and t2.\"owner\" = t1.\"owner\" and " +
    "t2.\"cnstrname\" = t1.\"cnstrname\" and t3.\"tblname\" = t1.\"tblname\" and t3.\"owner\" = t1.\"owner\" and " +
    "t3.\"cnstrname\" = t1.\"cnstrname\" and t4.\"tblname\" = t3.\"reftblname\" and " +
    "t4.\"cnstrname\" = t3.\"refcnstrname\" and\tt1.\"colposition\" = t4.\"colposition\" order by 1, 2, 3, 9";
    }
  private String getSqlStmtExportedKeys(String catalogName, String schemaName, String tableName,
    CtreeDatabaseMetaData m)
    throws CtreeSQLException
    {
  catalogName = validateArg(catalogName);
  schemaName = validateArg(schemaName);
  tableName = validateArg(tableName);
  
  // Here the given table is the referenced one in t2: t1 supplies its key columns, t4 the
  // referencing columns paired by colposition, and t3 filters the referencing tables by
  // tbl_status. distinct drops repeated rows from the join; sorted by the foreign table, then
  // KEY_SEQ.
  String sqlStmt = new String("select distinct decode(0,1,'') 'PKTABLE_CAT', t2.\"refowner\" 'PKTABLE_SCHEM', " +
    "t2.\"reftblname\" 'PKTABLE_NAME', t1.\"colname\" 'PKCOLUMN_NAME', " +
    "decode(0,1,'') 'FKTABLE_CAT', t4.\"owner\" 'FKTABLE_SCHEM', " +
    "t4.\"tblname\" 'FKTABLE_NAME', t4.\"colname\" 'FKCOLUMN_NAME', " +
    "convert('smallint',t4.\"colposition\" + 1) 'KEY_SEQ', " +
    "convert('smallint'," + m.importedKeyRestrict + ") 'UPDATE_RULE', " +
    "convert('smallint'," + m.importedKeyRestrict + ") 'DELETE_RULE', " +
    "t2.\"cnstrname\" 'FK_NAME',t2.\"refcnstrname\" 'PK_NAME', " +
    "convert('smallint',7) 'DEFERRABILITY' " +
    "from \"admin\".\"sys_keycol_usage\" t1, \"admin\".\"sys_ref_constrs\" t2, " +
    "\"admin\".\"systables\" t3, \"admin\".\"sys_keycol_usage\" t4 where ");
  
  if(schemaName != null)
      sqlStmt = sqlStmt + "t2.\"refowner\" = '" + escapeLiteral(schemaName) + "' and ";
  
  if(tableName == null || tableName.equals(""))
      throw new CtreeSQLException(26055);
  
  sqlStmt = sqlStmt + "t2.\"reftblname\" = '" + escapeLiteral(tableName) + "' and ";
  return sqlStmt +
    " t1.\"owner\" = t2.\"refowner\" and t1.\"tblname\" = t2.\"reftblname\" and " +
    "t1.\"cnstrname\" = t2.\"refcnstrname\" and t2.\"tblname\" = t3.\"tbl\" and t3.\"tbl_status\" = 'Y' and " +
    "t4.\"owner\" = t2.\"owner\" and t4.\"tblname\" = t2.\"tblname\" and t4.\"cnstrname\" = t2.\"cnstrname\" and " +
    "t4.\"colposition\" = t1.\"colposition\" order by 5, 6, 7, 9";
    }
  private String getSqlStmtCrossReference(String parentCatalog, String parentSchema, String parentTable,
    String foreignCatalog, String foreignSchema, String foreignTable, CtreeDatabaseMetaData m)
    throws CtreeSQLException
    {
  parentCatalog = validateArg(parentCatalog);
  parentSchema = validateArg(parentSchema);
  parentTable = validateArg(parentTable);
  foreignCatalog = validateArg(foreignCatalog);
  foreignSchema = validateArg(foreignSchema);
  foreignTable = validateArg(foreignTable);
  
  // Same joins as the imported-keys query, with the foreign table fixed on t1 and the parent table
  // on t4; both names are required, each checked just before its filter is added.
  String sqlStmt = new String("select decode(0,1,'') 'PKTABLE_CAT', t4.\"owner\" 'PKTABLE_SCHEM', " +
    "t4.\"tblname\" 'PKTABLE_NAME', t4.\"colname\" 'PKCOLUMN_NAME'," +
    "decode(0,1,'') 'FKTABLE_CAT',t1.\"owner\" 'FKTABLE_SCHEM', " +
    "t1.\"tblname\" 'FKTABLE_NAME', t1.\"colname\" 'FKCOLUMN_NAME'," +
    "convert('smallint',t1.\"colposition\" + 1) 'KEY_SEQ'," +
    "convert('smallint'," + m.importedKeyRestrict + ") 'UPDATE_RULE', " +
    "convert('smallint'," + m.importedKeyRestrict + ") 'DELETE_RULE', " +
    "t3.\"cnstrname\" 'FK_NAME', t4.\"cnstrname\" 'PK_NAME', " +
    "convert('smallint',7)  'DEFERRABILITY' " +
    "from \"admin\".\"sys_keycol_usage\" t1, \"admin\".\"sys_tbl_constrs\" t2," +
    "\"admin\".\"sys_ref_constrs\" t3, \"admin\".\"sys_keycol_usage\" t4 where ");
  
  if(foreignSchema != null)
      sqlStmt = sqlStmt + "t1.\"owner\" = '" + escapeLiteral(foreignSchema) + "' and ";
  
  if(foreignTable == null || foreignTable.equals(""))
      throw new CtreeSQLException(26055);
  
  sqlStmt = sqlStmt + "t1.\"tblname\" = '" + escapeLiteral(foreignTable) + "' and ";
  sqlStmt = sqlStmt +
    " t2.\"cnstrtype\" = 'F' and t2.\"tblname\" = t1.\"tblname\" and t2.\"owner\" = t1.\"owner\" and " +
    "t2.\"cnstrname\" = t1.\"cnstrname\" and t3.\"tblname\" = t1.\"tblname\" and t3.\"owner\" = t1.\"owner\" and " +
    "t3.\"cnstrname\" = t1.\"cnstrname\" and t4.\"tblname\" = t3.\"reftblname\" and " +
    "t4.\"cnstrname\" = t3.\"refcnstrname\" and t1.\"colposition\" = t4.\"colposition\" and ";
  
  if(parentSchema != null)
      sqlStmt = sqlStmt + "t4.\"owner\" = '" + escapeLiteral(parentSchema) + "' and ";
  
  if(parentTable == null || parentTable.equals(""))
      throw new CtreeSQLException(26055);
  
  sqlStmt = sqlStmt + "t4.\"tblname\" = '" + escapeLiteral(parentTable) + "' ";
  return sqlStmt + " order by 5, 6, 7, 9";
    }
  private String getSqlStmtIndexInfo(String catalogName, String schemaName, String tableName, boolean unique,
    boolean approximate, CtreeDatabaseMetaData m)
    throws CtreeSQLException
    {
  catalogName = validateArg(catalogName);
  schemaName = validateArg(schemaName);
  tableName = validateArg(tableName);
  
  // The first part gives one statistic row per matching table; union all adds one row per index
  // column from sysindexes, with NON_UNIQUE 0 for idxtype U and 1 for D, and TYPE chosen by
  // idxmethod. When unique is true only U indexes are kept.
  String sqlStmt = new String("select decode(0,1,'') 'TABLE_CAT', t1.\"owner\" 'TABLE_SCHEM', " +
    "t1.\"tbl\" 'TABLE_NAME', convert('smallint',0) 'NON_UNIQUE', " +
    "decode (0, 1, t1.\"owner\") 'INDEX_QUALIFIER', decode (0, 1, t1.\"owner\") 'INDEX_NAME', " +
    "convert('smallint'," + m.tableIndexStatistic + ") \"TYPE\", " +
    "convert('smallint',0) 'ORDINAL_POSITION', " +
    "decode (0, 1, t1.\"owner\") 'COLUMN_NAME', " +
    "decode (0, 1, t1.\"owner\") 'ASC_OR_DESC', " +
    "convert('integer',decode (0, 1, '')) 'CARDINALITY', " +
    "convert('integer',decode (0, 1, '')) 'PAGES', " +
    "decode (0, 1, '') 'FILTER_CONDITION' " +
    "from \"admin\".\"systables\" t1 where ");
  
  if(schemaName != null)
      sqlStmt = sqlStmt + "t1.\"owner\" = '" + escapeLiteral(schemaName) + "' and ";
  
  if(tableName == null || tableName.equals(""))
      throw new CtreeSQLException(26055);
  
  sqlStmt = sqlStmt + "t1.\"tbl\" = '" + escapeLiteral(tableName) + "' ";
  sqlStmt = sqlStmt +
    "union all select decode(0,1,'') 'TABLE_CAT', t2.\"tblowner\" 'TABLE_SCHEM', t2.\"tbl\" 'TABLE_NAME', " +
    "convert('smallint',decode (t2.\"idxtype\", 'U',0 , 'D', 1)) 'NON_UNIQUE', " +
    "t2.\"idxowner\" 'INDEX_QUALIFIER', t2.\"idxname\" 'INDEX_NAME', " +
    "convert('smallint',decode(t2.\"idxmethod\",'H'," + m.tableIndexHashed + "," + m.tableIndexOther + " )) \"TYPE\"," +
    "convert('smallint',t2.\"idxseq\" + 1) 'ORDINAL_POSITION', " +
    "t2.\"colname\" 'COLUMN_NAME', t2.\"idxorder\" 'ASC_OR_DESC', " +
    "convert('integer',decode(0,1,'')) 'CARDINALITY', " +
    "convert('integer',decode(0,1,'')) 'PAGES', " +
    "decode(0,1,'') 'FILTER_CONDITION' " +
    "from \"admin\".\"sysindexes\" t2 where ";
  
  if(schemaName != null)
      sqlStmt = sqlStmt + "t2.\"tblowner\" = '" + escapeLiteral(schemaName) + "' and ";
  
  if(tableName == null || tableName.equals(""))
      throw new CtreeSQLException(26055);
  
  sqlStmt = sqlStmt + "t2.\"tbl\" = '" + escapeLiteral(tableName) + "' ";
  if(unique)
      sqlStmt = sqlStmt + " and t2.\"idxtype\" = 'U'";
  // Sorted by NON_UNIQUE, TYPE, INDEX_NAME and ORDINAL_POSITION, the fourth, seventh, sixth and
  // eighth columns.
  return sqlStmt + " order by 4, 7, 6, 8";
    }
  private String getSqlStmtProcedures(String catalogName, String schemaName, String procedureName)
    throws CtreeSQLException
    {
  String sqlStmt = null;
  
  catalogName = validateArg(catalogName);
  schemaName = validateArg(schemaName);
  procedureName = validateArg(procedureName);
  
  // Same pattern-and-length arguments as the table-privileges call; a non-null schema, even an
  // empty one, is passed as given.
  sqlStmt =  new String("call \"admin\".\"sqlproc\"('',0,");
  
  if(schemaName != null)
      sqlStmt = sqlStmt + "'" + escapeLiteral(schemaName) + "'," + schemaName.length() + ",";
  else
      sqlStmt = sqlStmt + "'%',1,";
  
  if(procedureName != null && !(procedureName.equals("")))
      sqlStmt = sqlStmt + "'" + escapeLiteral(procedureName) + "'," + procedureName.length() +")";
  else
      sqlStmt = sqlStmt + "'%',1)";
  
  return sqlStmt;      
    }
  
  private String getSqlStmtProcedureColumns(String catalogName, String schemaName, String procedureName, String column)
    throws CtreeSQLException
    {
  String sqlStmt;
  catalogName = validateArg(catalogName);
  schemaName = validateArg(schemaName);
  procedureName = validateArg(procedureName);
  column = validateArg(column);
  
  // Three pattern arguments this time: schema, procedure and column, each with its length or '%'
  // and 1.
  sqlStmt =  new String("call \"admin\".\"sqlprocedurecols2x\"('',0,");
  
  if(schemaName != null)
      sqlStmt = sqlStmt + "'" + escapeLiteral(schemaName) + "'," + schemaName.length() + ",";
  else
      sqlStmt = sqlStmt + "'%',1,";
  
  if(procedureName != null && !(procedureName.equals("")))
      sqlStmt = sqlStmt + "'" + escapeLiteral(procedureName) + "'," + procedureName.length() + ",";
  else
      sqlStmt = sqlStmt + "'%',1,";
  
  if(column == null || column.equals(""))
      sqlStmt = sqlStmt + "'%',1)";
  else
      sqlStmt = sqlStmt + "'" + escapeLiteral(column) + "'," + column.length() + ")";
  
  return sqlStmt;     	
    }
  /**
   * Trims and unwraps one identifier pattern. A value starting with a double quote must have its
   * only other quote at the very end and is returned without both quotes; a quote anywhere in an
   * unquoted value is 26055. Example: "My Tab" becomes My Tab; null passes through unchanged.
   */
  public  String validateArg(String st)
  //This function parses the incoming String for specified schemaPattern and tablePattern.
  // A non quoted identifier can not have contain any double quoted (") characters.
  
    throws CtreeSQLException
    {
  if (st != null) { 
      st= st.trim();
	  if (st.startsWith("\""))
	      {
		  String lf;
	  lf = st.substring(1);
	  if(lf.indexOf("\"") != (lf.length() - 1))	// quote must be in the last position
	      throw new CtreeSQLException(26055);
	  else // last position, but not somewhere else in the string 
	      {
		  st = lf.substring(0,lf.length() - 1);// discard the last quote
	      }
	      }
	  else if (st.indexOf("\"") != -1)// if quote not in the first position, it must not be anywhere else
	      throw new CtreeSQLException(26055);
      }
    return st;
    }
  
  // doubles single quotes so a value can be placed inside a SQL string literal
  private static String escapeLiteral(String st)
  {
      // Example: O'Brien becomes O''Brien. Callers check for null first, since replace on null
      // throws.
      return st.replace("'", "''");
  }
  
  public int SuperTypes(StatementUid StmtUid,
    String catalog, String schemaPat, String typenamePat, 
    CtreeDA pDa, CtreeCA pCa) 
    throws	SQLException
    {
  // This method and the next three use builders that return a where 1=0 query, so each yields an
  // empty result set with the standard columns; the pattern arguments are not used.
  String myInSqlStmt = getSqlStmtSuperTypes(catalog, schemaPat, typenamePat);
  SQLStatement stmt = NewStatement(StmtUid, true, myInSqlStmt);
  SQLExec(stmt, ClRqTypes.SQLM_EXECDIRECT1, null, null, pCa);
  stmt.SetNRows(pCa.Sqlerrd[2]);
  if(pDa!=null)
      Describe(StmtUid,pDa,pCa);
  stmt.SetOpen();
  stmt.SetNRows(0);
  stmt.DoHaveResultSet();
  XnOutstandingFlag = true;
  return 0;
    }
public int SuperTables(StatementUid StmtUid,
    String catalog, String schemaPat, String tableNamePat, 
    CtreeDA pDa, CtreeCA pCa) 
    throws	SQLException
    {
  String myInSqlStmt = getSqlStmtSuperTables(catalog, schemaPat, tableNamePat);
  SQLStatement stmt = NewStatement(StmtUid, true, myInSqlStmt);
  SQLExec(stmt, ClRqTypes.SQLM_EXECDIRECT1, null, null, pCa);
  stmt.SetNRows(pCa.Sqlerrd[2]);
  if(pDa!=null)
      Describe(StmtUid,pDa,pCa);
  stmt.SetOpen();
  stmt.SetNRows(0);
  stmt.DoHaveResultSet();
  XnOutstandingFlag = true;
  return 0;
    }
public int Attributes(StatementUid StmtUid,
    String catalog, String schemaPat, String typenamePat, 
    String attrNamePat, CtreeDA pDa, CtreeCA pCa) 
    throws	SQLException
    {
  String myInSqlStmt = getSqlStmtAttributes(catalog, schemaPat, typenamePat, attrNamePat);
  SQLStatement stmt = NewStatement(StmtUid, true, myInSqlStmt);
  SQLExec(stmt, ClRqTypes.SQLM_EXECDIRECT1, null, null, pCa);
  stmt.SetNRows(pCa.Sqlerrd[2]);
  if(pDa!=null)
      Describe(StmtUid,pDa,pCa);
  stmt.SetOpen();
  stmt.SetNRows(0);
  stmt.DoHaveResultSet();
  XnOutstandingFlag = true;
  return 0;
    }
public int UDTs(StatementUid StmtUid,
    String catalog, String schemaPat, String typenamePat, 
    int[] types, CtreeDA pDa, CtreeCA pCa) 
    throws	SQLException
    {
  String myInSqlStmt = getSqlStmtUDTs(catalog, schemaPat, typenamePat, types);
  SQLStatement stmt = NewStatement(StmtUid, true, myInSqlStmt);
  SQLExec(stmt, ClRqTypes.SQLM_EXECDIRECT1, null, null, pCa);
  stmt.SetNRows(pCa.Sqlerrd[2]);
  if(pDa!=null)
      Describe(StmtUid,pDa,pCa);
  stmt.SetOpen();
  stmt.SetNRows(0);
  stmt.DoHaveResultSet();
  XnOutstandingFlag = true;
  return 0;
    }

private String getSqlStmtSuperTypes(String catalog, String schemaPat, String typenamePat) 
    throws CtreeSQLException{
  String sqlStmt = null;
  
  sqlStmt = new String("SELECT convert('CHAR(32)', decode(1,0,1)) " +
    "\"TYPE_CAT\", " +
    "convert('CHAR(32)', decode(1,0,1))  \"TYPE_SCHEM\", " + 
    "convert('CHAR(32)', decode(1,0,1)) \"TYPE_NAME\", " +
    "convert('CHAR(32)', decode(1,0,'')) \"SUPERTYPE_CAT\", " +
    "convert('CHAR(32)',decode(1,0,1)) \"SUPERTYPE_SCHEM\", " + 
    "convert('CHAR(32)', decode(1,0,' ')) \"SUPERTYPE_NAME\" " +
    "from " + 
    "\"admin\".\"syscalctable\" "+
    "where 1=0");
  
  return sqlStmt;
    }

private String getSqlStmtSuperTables(String catalog, String schemaPat, String tableNamePat) 
    throws CtreeSQLException{
  return  (   new String(" SELECT convert('CHAR(32)', decode(1,0,1))  \"TABLE_CAT\", " +
    "convert('CHAR(32)', decode(1,0,1))  \"TABLE_SCHEM\", " +
    "convert('CHAR(32)', decode(1,0,'')) \"TABLE_NAME\", " +
    "convert('CHAR(32)', decode(1,0,''))  \"SUPERTABLE_NAME\" from " +
    "\"admin\".\"syscalctable\" where 1=0"));
    }
private String getSqlStmtAttributes(String catalog, String schemaPat, 
    String typeNamePat, String attrNamePat) 
    throws CtreeSQLException{
  return (new String("select " +
    "convert('CHAR(32)', decode(1,0,1)) \"TYPE_CAT\", " +
    "\"owner\" \"TYPE_SCHEM\"," +
    "\"tbl\" \"TYPE_NAME\"," +		
    "\"col\" \"ATTR_NAME\", " +
    "decode(odbcinfo(\"coltype\",0,'datatype'),9,91,10,92,11,93,  " +
    "odbcinfo(\"coltype\",0,'datatype')) \"DATA_TYPE\", " +	
    "rtrim(decode(\"coltype\",'double','double precision',\"coltype\"),'') " +
    "\"ATTR_TYPE_NAME\", " +
    "odbcinfo(\"coltype\", \"width\",'precision')" +
    "\"ATTR_SIZE\", " +
    "odbcinfo(\"coltype\",\"scale\",'scale') \"DECIMAL_DIGITS\",  " + 
    "odbcinfo(\"coltype\",0,'radix') " +
    "\"NUM_PREC_RADIX\", " +
    "convert('integer',decode(\"nullflag\",'Y',1,'N',0)) \"NULLABLE\", " +
    "convert('CHAR(32)', decode(1,0,1)) \"REMARKS\", " +
    "\"dflt_value\" \"ATTR_DEF\", " +
    "convert('integer', decode(1,0,1)) \"SQL_DATA_TYPE\", " +
    "convert('integer', decode(1,0,1)) \"SQL_DATETIME_SUB\"," +
    "convert('integer',decode(\"coltype\",'character', \"width\", 'var'," +
    "\"width\",0)) \"CHAR_OCTET_LENGTH\", " +
    "\"id\"+1 \"ORDINAL_POSITION\", " +
    "decode(\"nullflag\",'Y','YES','N','NO') \"IS_NULLABLE\", " + 
    " convert('CHAR(32)', decode(1,0,1)) \"SCOPE_CATALOG\", " +
    "convert('CHAR(32)', decode(1,0,1)) \"SCOPE_SCHEMA\", " +
    " convert('CHAR(32)', decode(1,0,1)) \"SCOPE_TABLE\", " +
    " convert('smallint', decode(1,0,1)) \"SOURCE_DATA_TYPE\" " +
    "from \"admin\".\"syscolumns\" " +
    "where 1 =0"));
    }

private String getSqlStmtUDTs(String catalog, String schemaPat, String typeNamePat, int[] types) 
    throws CtreeSQLException{
  return (new String(" select convert ('CHAR(32)', decode(1,0,1)) \"TYPE_CAT\", " +
    "convert ('CHAR(32)', decode(1,0,1)) \"TYPE_SCHEM\", " +
    "convert ('CHAR(32)', decode(1,0,'')) \"TYPE_NAME\" ,  " +
    "convert ('CHAR(32)', decode(1,0,'')) \"CLASS_NAME\",  " +
    "convert ('CHAR(32)', decode(1,0,'')) \"DATA_TYPE\" , " +
    "convert ('CHAR(32)', decode(1,0,'')) \"REMARKS\",  " +
    "convert('smallint', decode(1,0,1)) \"BASE_TYPE\"  " +
    "from " + "\"admin\".\"syscalctable\" " +
    "where 1 = 0"));
}
  
  
  /**
   * Runs several SQL texts in one EXECDIRECTBATCH request, one descriptor row per text from vec;
   * txt goes to NewStatement as the counter value. A failure from SQLExec is copied into ca
   * instead of thrown, so per-row counts are still read, cut after the first failed row, and
   * reported in a BatchUpdateException. On success the counts are stored and auto-commit commits.
   */
  public synchronized boolean ExecDirectBatch(String sqlStmt,
    Vector vec, 
    CtreeCA ca,
    StatementUid StmtUid,
    int txt)
      throws SQLException {
    SQLStatement stmt = NewStatement(StmtUid, true, sqlStmt, txt);
    CtreeDA da = constructInputCtreeDA(vec);
    
    int retcode_array[];
    try {
      SQLExec(stmt, ClRqTypes.SQLM_EXECDIRECTBATCH, da, null, ca);
    }
    catch(SQLException sx) {
      ca.setErrorCode(sx.getErrorCode());
      ca.setSqlstate(sx.getSQLState());
      ca.setErrorMessage(sx.getMessage());              
    }
    
    retcode_array = extractRowCountsFromCtreeDA(da, true);
    
    // Code 100 counts as success for the batch.
    if (ca.getErrorCode() != 0 && 
	ca.getErrorCode() != 100) {
	throw new BatchUpdateException(ca.getErrorMessage(),
	    ca.getSqlstate(),
	    ca.getErrorCode(),
	    retcode_array
	);
    }
    
    stmt.SetNrBatchRows(retcode_array);
    if (AutoCommitFlag == true)
      Commit(ca);
    return true;
  }
  
  /**
   * Builds a two-column descriptor with one row per element of vec: column 0 holds the SQL text,
   * and column 1 starts at -1 with parameter type 2 so the row count can come back there. Every
   * element must be a non-null String.
   */
  public CtreeDA constructInputCtreeDA(Vector vec)
    throws SQLException
    {
    int l = vec.size();
    CtreeDA n_ctreeDa = new CtreeDA(2, l);	//get no_of_rows from vector
    int maxLen = 0;
    
		  for (int arr=0; arr<l; arr++)
		      {
    String str=(String)vec.get(arr);	//get string at specified position
    n_ctreeDa.setString(0,arr,str);
    n_ctreeDa.setIntegerValue(1,arr,-1);
    if (maxLen < str.length()) maxLen = str.length();
		      }
		  
		  n_ctreeDa.setParamType(1, (short) 2);
		  // The text column's host type follows the Unicode setting, and its lengths fit the
		  // longest text. Example: 10 characters give a length of 10 * CHAR_SZ + 2 and a clength
		  // of 32.
		  if (SQLControlPacket.UnicodeCompatibility == 1)
		      n_ctreeDa.setHostType(0, (short)17);
		  else
		      n_ctreeDa.setHostType(0, (short)1);
		  n_ctreeDa.setLength(0, maxLen*SQLPacket.CHAR_SZ + 2);
		  n_ctreeDa.setClength(0, maxLen*3 + 2);
		  
		  return n_ctreeDa;
    }
  
  /**
   * Reads the last column of each row as that row's count. With trim, the array ends at the first
   * EXECUTE_FAILED entry, which is kept. Example: counts 1, 1, EXECUTE_FAILED, 1 give three
   * entries with trim and four without.
   */
  public int[] extractRowCountsFromCtreeDA(CtreeDA da, boolean trim)
    throws SQLException
    {
    short nrows = da.getNRows();
    int[] tmparr_ii = new int[nrows];
    int countCol = da.getNColumns() - 1;//Count of row verifier column
    int act_nrows = nrows;
    
    for (int i=0; i<nrows; i++) {
	tmparr_ii[i] = da.getIntegerValue(countCol,i);
        
        if (tmparr_ii[i] == java.sql.Statement.EXECUTE_FAILED && trim) {
            act_nrows = i+1; //nrows till our row
	    break;
	}
    }
    
    if (trim == false)
        return tmparr_ii;

    int[] retcode_array_ii = new int[act_nrows];
    
    for (int i=0; i<act_nrows; i++) {
	retcode_array_ii[i]=tmparr_ii[i];
    }
    
    return retcode_array_ii;
    }
  
  public int[] GetNrBatchRows(StatementUid StmtUid)
    throws SQLException {
    return getStatement(StmtUid).GetNrBatchRows();
  }
  
  /**
   * Runs a prepared statement for every row of da in one EXECBATCH request. The last column is
   * reset to -1 with parameter type 2 before sending so it can carry each row's count back. Errors
   * are handled as in ExecDirectBatch, except that counts are kept for every row, not cut at the
   * first failure.
   */
  public synchronized boolean ExecBatch(StatementUid StmtUid, 
    CtreeDA da, 
    CtreeCA ca)
      throws SQLException {
    
    SQLStatement stmt = getStatement(StmtUid);
    int countCol = da.getNColumns() - 1;
    for (int i=0; i<da.getNRows(); i++) {
	da.setIntegerValue(countCol, i, -1);
    }
    
    da.setParamType(countCol, (short)2);
    
    try {
      SQLExec(stmt, ClRqTypes.SQLM_EXECBATCH, da, null, ca);
    }
    catch(SQLException sx) {
      ca.setErrorCode(sx.getErrorCode());
      ca.setSqlstate(sx.getSQLState());
      ca.setErrorMessage(sx.getMessage());      
    }
    
    int[] retcode_array_ii;
    
    retcode_array_ii = extractRowCountsFromCtreeDA(da, false);
    
    if (ca.getErrorCode() != 0 && 
	ca.getErrorCode() != 100) {
	throw new BatchUpdateException("Error occured during batching :" + ca.getErrorMessage(), 
							    ca.getSqlstate(),
							    ca.getErrorCode(),
							    retcode_array_ii);
    }
   
    stmt.SetNrBatchRows(retcode_array_ii);
    if (AutoCommitFlag == true) {
        Commit(ca);
    }
    
    return true;
  }
  
    /**
     * Increments and wraps to 0 once Integer.MAX_VALUE is reached; synchronized so two callers
     * never share one increment.
     */
    private synchronized int getTimeHigh()
    {
	time_high++;
	if(time_high >= Integer.MAX_VALUE) time_high = 0;
	return time_high;
    }
    
    /**
     * Same for the short counter: after 32766 the next call reaches 32767, Short.MAX_VALUE, and
     * returns 0.
     */
    private synchronized short getTimeLow()
    {
	time_low++;
	if(time_low >= Short.MAX_VALUE) time_low = 0;
	return time_low;
    }
    
  }
