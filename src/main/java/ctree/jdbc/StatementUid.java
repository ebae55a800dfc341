/*
 * Statement identity built on CtreeUUid: it adds an integer statement id, starting at 0, and a
 * cursor name, starting empty; setUUid fills the three inherited parts in one call.
 */
package ctree.jdbc;

class StatementUid extends CtreeUUid
{

  private int StatementId;
  private String cursorName;
  
  public StatementUid()
  {
  	StatementId = 0;
  	cursorName = new String();
  }

  public int GetStatementId() { return StatementId; }
  
  public void SetStatementId(int id) {StatementId = id; }
  
  public void setCursorName(String cursorName) {this.cursorName = cursorName;}
  
  public String getCursorName() {return cursorName;}
  
  public void setUUid(int timeHigh, short timeLow, int reserved)
  {
    this.setTimeHigh(timeHigh);
    this.setTimeLow(timeLow);
    this.setReserved(reserved);
  }
  
  
}
