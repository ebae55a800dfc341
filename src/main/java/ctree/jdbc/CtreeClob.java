/*
 * Exposes one column of a CtreeResultSet as a JDBC Clob by forwarding each call to the result set
 * with the stored column index. Reads use the result set's stream, substring and length getters.
 * Writes turn the string into bytes with the platform default charset and send them at the given
 * position through putData, or return a LOB writer or stream bound to this object. Search and
 * truncate throw error 26065.
 */
package ctree.jdbc;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;

/* Implementation of the JDBC Clob interface.
 */
public class CtreeClob implements Clob, CtreeError 
{
  CtreeResultSet rs;
  
  int columnIndex;

  CtreeClob(CtreeResultSet rs, int columnIndex) 
  {
    this.rs = rs;
    this.columnIndex = columnIndex;
  }
  
  public InputStream getAsciiStream() throws SQLException 
  {
    return this.rs.getAsciiStream(this.columnIndex);
  }
  
  public Reader getCharacterStream() throws SQLException 
  {
    return this.rs.getCharacterStream(this.columnIndex);
  }
  
  public String getSubString(long pos, int length) throws SQLException 
  {
    if (length < 0) 
      throw new CtreeSQLException(26089);
    
    // pos is narrowed to int and passed on unchanged, so values above Integer.MAX_VALUE wrap.
    return this.rs.getString(this.columnIndex, (int) pos, length);
  }
  
  public long length() throws SQLException 
  {
    return this.rs.getLength(this.columnIndex);
  }
  
  public long position(Clob pattern, long start) throws SQLException 
  {
    throw new CtreeSQLException("Driver does not support this function", 26065);
  }
  
  public long position(String pattern, long start) throws SQLException 
  {
    throw new CtreeSQLException("Driver does not support this function", 26065);
  }
  
  public OutputStream setAsciiStream(long pos) throws SQLException 
  {
    return new CtreeLOBOutputStream(this, (int)pos);  
  }
  
  public Writer setCharacterStream(long pos) throws SQLException 
  {
    return new CtreeLOBWriter(this, (int)pos);
  }
  
  public int setString(long pos, 	String str) throws SQLException 
  {
    if (str == null) 
      throw new CtreeSQLException("Invalid string object", 26055);
     
    int len = 0;

    try 
    {
      // getBytes uses the platform default charset, so the count returned is bytes, not
      // characters: under UTF-8 the one-character string "é" returns 2.
      InputStream is = new ByteArrayInputStream(str.getBytes());
      len = is.available();
      this.rs.putData(this.columnIndex, (int)pos, is);
    }
    catch (IOException e) 
    {
      // Any IOException from the stream or putData surfaces as error 26026 carrying its message.
      throw new CtreeSQLException(e.getMessage(), 26026);
    }
    return len;
  }
  
  public int setString(long pos, String str, 	int offset, int len) throws SQLException 
  {   
    if (str == null) 
      throw new CtreeSQLException("Invalid string object", 26055);
    
    byte[] buf = str.getBytes();
    
    if (offset < 0 || offset > buf.length) 
      throw new CtreeSQLException(26090);
      
    // The sum tests also catch int overflow: offset 4 with len Integer.MAX_VALUE wraps negative
    // and is refused. With a 10-byte buffer, offset 4 and len 6 pass, while len 7 gives 11 and
    // fails.
    if (len < 0 || (offset + len) > buf.length || (offset + len) < 0) 
      throw new CtreeSQLException(26089);
    
    try 
    {
      InputStream is = new ByteArrayInputStream(buf, offset, len);
      // available reports the bytes left in the slice, which after the checks above equals len.
      len = is.available();
      this.rs.putData(this.columnIndex, (int)pos, is);
    }
    catch (IOException e) 
    {
      throw new CtreeSQLException(e.getMessage(), 26026);
    }
    return len;
  }
  
  /**
   * @see java.sql.Clob#truncate(long)
   */
  public void truncate(long len) throws SQLException 
  {
    throw new CtreeSQLException("Driver does not support this function", 26065);
  }  

  /**
   * Drops the reference to the result set; the Clob is not usable afterwards.
   */
  public void free() throws SQLException
  {
    this.rs = null;
  }

  /**
   * The length characters from pos, read with getSubString.
   */
  public Reader getCharacterStream(long pos, long length) throws SQLException
  {
    // length is narrowed to int before the substring read.
    return new java.io.StringReader(getSubString(pos, (int) length));
  }
}
