package ctree.jdbc;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

/**
 * Implementation of the JDBC Blob interface.  It provides
 * methods for getting the length of a SQL BLOB value, and
 * for materializing a BLOB value on the client as a
 * stream of bytes.
 */
public class CtreeBlob implements Blob, CtreeError
{
  /**
   * A handle on one column of the result set. It holds no bytes itself, so every call reads or
   * writes through rs at columnIndex.
   */
  CtreeResultSet rs;
  int columnIndex;
  
  CtreeBlob(CtreeResultSet rs, int columnIndex)
  {
    this.rs = rs;
    this.columnIndex = columnIndex;
  }
  
  public InputStream getBinaryStream() throws SQLException
  {
    return this.rs.getBinaryStream(this.columnIndex);
  }

  public byte[] getBytes(long pos, 	int length) throws SQLException 
  {
    // JDBC Blob positions start at 1 and the result set offset starts at 0, so pos 1 reads from
    // offset 0 and pos 5 from offset 4. pos is cast to int before the subtraction.
    return this.rs.getBytes(this.columnIndex, (int)pos-1, length);
  }

  public long length() throws SQLException 
  {
    return this.rs.getLength(this.columnIndex);
  }

  public long position(Blob pattern, long start) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  public long position(byte[] pattern, long start) throws SQLException 
  {
    throw new CtreeSQLException(26065);
  }

  public OutputStream setBinaryStream(long pos) throws SQLException 
  {
    return new CtreeLOBOutputStream(this, (int)pos);  
  }

  public int setBytes(long pos, byte[] bytes) throws SQLException
  {
    if (bytes == null)
      throw new CtreeSQLException("Invalid byte object", 26055);

    InputStream is = new ByteArrayInputStream(bytes);
    this.rs.putData(this.columnIndex, (int)pos, is);
    return bytes.length;
  }

  public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException 
  {
    if (bytes == null)
      throw new CtreeSQLException("Invalid byte object", 26055);
    
    // offset may equal bytes.length, which leaves an empty range when len is 0.
    if (offset < 0 || offset > bytes.length)
      throw new CtreeSQLException(26090);
      
    // The (offset + len) < 0 test catches int overflow: offset 10 with len Integer.MAX_VALUE wraps
    // negative and would otherwise pass the upper-bound test.
    if (len < 0 || (offset + len) > bytes.length || (offset + len) < 0)
      throw new CtreeSQLException(26089);
      
    InputStream is = new ByteArrayInputStream(bytes, offset, len);
    try
    {
      // For a ByteArrayInputStream, available() is the number of bytes left in the range, so len
      // keeps its checked value.
      len = is.available();
    }
    catch (IOException ignore)
    {}
    this.rs.putData(this.columnIndex, (int)pos, is);
    
    return len;
  }

  /**
   * @see java.sql.Blob#truncate(long)
   */
  public void truncate(long len) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Drops the reference to the result set; the Blob is not usable afterwards.
   */
  public void free() throws SQLException
  {
    this.rs = null;
  }

  /**
   * The len bytes from pos, read with getBytes.
   */
  public InputStream getBinaryStream(long pos, long length) throws SQLException
  {
    return new ByteArrayInputStream(getBytes(pos, (int) length));
  }
}
