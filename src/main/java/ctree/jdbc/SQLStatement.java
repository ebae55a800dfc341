/*
 * Holds one SQL statement sent through the driver. SetStatement checks and trims the text, drops a
 * leading line comment and sorts the statement by its first keyword into a numeric type. The
 * constructor then builds a CursorT from the cleaned text. Open and result-set flags, parameter,
 * column and row counts, and batch row counts are plain state that callers set and read, and Reset
 * clears only the two flags.
 */
package ctree.jdbc;

import java.sql.SQLException;
import java.util.StringTokenizer;

class SQLStatement implements StatementType, CtreeError
{

private boolean          IsDynamic;
private boolean          IsOpen;
private boolean          HasResultset = false;
private StatementUid     StmtId;
/**
 * Type codes set by SetStatement: 0 for SELECT or WITH, 1 for CALL, 2 for INSERT, 3 for UPDATE, 4
 * for DELETE, 5 for CREATE or any other statement, and 6 for BATCH.
 */
private int              StmtType;
private String           Stmt;
private int              NParams;
private int              NColumns;
private int              NRows   = 0;
private CursorT          Cur;
/**
 * Holds the caller's array itself, not a copy, and stays null until SetNrBatchRows is called.
 */
private int updatedRowCounts[];

private static final int DH_MAX_SQLSTMTLEN = 35000;

public SQLStatement(boolean isDynamic, String statement, StatementUid stmtId) 
               throws SQLException
{
  NColumns       = 0;
  NParams        = 0;
  IsDynamic      = isDynamic;
  IsOpen         = false;
  HasResultset   = false;
  StmtId         = stmtId;

  // SetStatement must run before the cursor is built, because CursorT receives the cleaned Stmt;
  // an invalid text throws here and no cursor is made.
  SetStatement(statement);
  Cur = new CursorT(StmtId, Stmt, IsDynamic);
}

public int Reset()
{
   IsOpen       = false;
   HasResultset = false;
   return 0;
}

public StatementUid GetUid()
{
  return StmtId;
}

public void SetUid(StatementUid stmtId)
{
  StmtId = stmtId;
}

public int GetStatementType()
{
  return StmtType;
}

public boolean IsDynamic()
{
  return IsDynamic;
} 
 
public boolean IsOpen()
{
  return IsOpen;
}

public void SetClose() {IsOpen = false;}

public void SetOpen()  {IsOpen = true;}

public boolean HasResultset()
{
  return HasResultset;
}

public void DoHaveResultSet()
{
  HasResultset = true;
}

public void SetCursor(CursorT cursor)
{
  Cur = cursor;
}

public CursorT GetCursor() { return Cur; }



public int SetStatement(String statement) throws SQLException
{
  int i; 
  String tempStmt; 
  String word;
  String tstUpper, callText;
  StringTokenizer st;

  if ( statement == null || statement.equals("")) {
            throw new CtreeSQLException(26055);
  }
  
  // The limit applies to the untrimmed text, so surrounding whitespace counts toward the 35000
  // characters.
  if ( statement.length() > DH_MAX_SQLSTMTLEN)
          throw new SQLException("Statement too lengthy");

  tempStmt = statement.trim();

  // A leading line comment is dropped with its line; a lone leading '-' leaves nothing valid.
  if ( tempStmt.startsWith("-")) {
      if ( tempStmt.startsWith("--")) {
          if ((i = tempStmt.indexOf('\n')) > 1 )
            tempStmt = tempStmt.substring(i + 1).trim();
            else
                tempStmt = new String("");
      }
      else
      tempStmt = new String("");
  }

  if ( tempStmt.equals(""))
        throw new SQLException("Invalid  statement");
  
  tstUpper = tempStmt.toUpperCase();
  /* To see if the statement is a JDBC syntax call */
  tstUpper = tstUpper.replace('{',' ');
  tstUpper = tstUpper.replace('}',' ');
  tstUpper = tstUpper.trim();
  // '?' and '=' are blanked only in the copy used for the CALL test, so "{? = call f(?)}" still
  // counts as a call.
  callText = tstUpper.replace('=',' ').replace('?',' ');
  callText = callText.trim();
  
  // The tests look at prefixes of the upper-case copy with braces blanked, and SELECT and WITH are
  // tested before CALL; for example "{call p(?)}" yields a CALL test copy "CALL P( )", which gives
  // type 1.
  if (tstUpper.startsWith("SELECT"))
      StmtType =  0;
  else if (tstUpper.startsWith("WITH"))
      StmtType =  0;
  else if (callText.startsWith("CALL")) 
      StmtType = 1;
  else if (tstUpper.startsWith("INSERT"))
    StmtType = 2;
  else if (tstUpper.startsWith("UPDATE"))
     StmtType = 3;
  else if (tstUpper.startsWith("DELETE"))
     StmtType = 4;
  else
  if (tstUpper.startsWith("QUIT"))
     throw new SQLException("Invalid  statement");
  else if (tstUpper.startsWith("CREATE")) {
         StmtType = 5;
         // The second whitespace-separated word decides the case: "create procedure p ..." gives
         // PROCEDURE, so a newline is appended to the stored text, while "CREATE TABLE" keeps the
         // text as it is; either way the type stays 5.
         st = new StringTokenizer(tstUpper, " \n\t\r");
         word = st.nextToken();
         if ( st.hasMoreTokens()) {
              word = st.nextToken();
             if ( word.equals("PROCEDURE") || word.equals("TRIGGER")|| word.equals("FUNCTION"))
               tempStmt += "\n";
         }
    }
    else if (tstUpper.startsWith("BATCH")) {
             StmtType = 6; 
    }
    else     // treat statement as a generic statement
             StmtType = 5;

  Stmt  = tempStmt;
  return 0;
}


public String GetStatement() { return Stmt; }


public int GetNParams() { return NParams; }

public int GetNColumns() { return NColumns; }

public int GetNRows() { return NRows; }


public void SetNParams(int nparams) { NParams = nparams; }

public void SetNColumns(int ncolumns) { NColumns = ncolumns; }

public void SetNRows(int nrows) { NRows = nrows; }

public void SetNrBatchRows(int[] nrows) { updatedRowCounts = nrows; }

public int[] GetNrBatchRows() { return updatedRowCounts; }

}
