/*
 * Per-statement cursor record holding the statement id, SQL text, dynamic flag and fetch state.
 * Its name comes from the statement id when one is set.
 */
package ctree.jdbc;

class CursorT
{
   StatementUid StmtId;
   boolean    IsDynamic;
   String Stmt;
   CtreeDA Insqlda;
   CtreeCostInfo  EstimatedCost;
   CtreeCostInfo  ActualCost;
   String     CursorName;
   boolean    BindColDone;
   /**
    * CursorID is static, so incCursorID increments one counter shared by every CursorT.
    * getCursorID returns that shared value, not a per-cursor id.
    */
   static int CursorID;
   int 	fetch_flag;
   boolean first_fetch;
   boolean long_flds_exist;
   
   
   CursorT(StatementUid StmtID, String Statement, boolean dynamic)
   {
	this.StmtId=StmtID;
 	this.Stmt=Statement;
	this.IsDynamic=dynamic;
	this.fetch_flag=0;
	String cn = StmtID.getCursorName();
	// Falling back to an empty name keeps CursorName non-null after construction, though
	// setCursorName can still store null.
	if (cn != null)
	this.CursorName=cn;
	else
	this.CursorName=new String();
	this.first_fetch=true;
	this.long_flds_exist=false;
   }
	
	public String GetCursorName()
	{
		return CursorName;
	}
  
	public void setCursorName(String NewName)
	{
	  this.CursorName=NewName;
	}
	
	public void incCursorID()
	{
		CursorID++;
	}

	public int getCursorID()
	{
		return CursorID;
	}
}
