package ctree.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Parameters are addressed by their 1-based index only, and every name-based variant below throws
 * 26065. Out parameters live in the same paramDA slots as input parameters, at index minus one.
 */
@SuppressWarnings({ "unused", "rawtypes" })
public class CtreeCallableStatement extends CtreePreparedStatement implements CallableStatement 
{
  // Each index-based getter clears this, then sets it to true when the out value it reads is
  // null. wasNull returns it as is.
  boolean wasnull_flag = false;
  
  public CtreeCallableStatement(CtreeConnection conn, String statement) throws SQLException 
  {
    super(conn, statement);
    // The trace string is built only when tracing is on, so the concatenation costs nothing
    // otherwise.
    if (traceOn())
      trace("@CtreeCallableStatement (statementID = " + getStatementID() + ", statement = " + getStatement() + ")");
  }
  
  // Pure delegation; no out-parameter handling of its own happens here.
  public ResultSet executeQuery() throws SQLException 
  {
    return super.executeQuery();
  }
  
  public int executeUpdate() throws SQLException 
  {
    return super.executeUpdate();
  }
  
  // Marks slot parameterIndex - 1 as an out parameter of the given java.sql.Types code, so index 1
  // maps to slot 0.
  public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException
  {
    paramDA.setOutFlag(parameterIndex - 1); 
    paramDA.setType(parameterIndex - 1, sqlType);
    // Flags the slot as bound, so it counts as supplied without a setXxx call.
    setBoundFlag(parameterIndex-1);
  } 
  
  // Same as the two-argument form, plus the scale stored for the slot.
  public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException
  {
    paramDA.setOutFlag(parameterIndex - 1); 
    paramDA.setType(parameterIndex - 1, sqlType);
    paramDA.setScale(parameterIndex - 1, scale);
    setBoundFlag(parameterIndex - 1);
  } 
  
  public boolean wasNull() throws SQLException 
  {
    return wasnull_flag;
  } 
  
  public String getString(int parameterIndex) throws SQLException 
  {
    // Only slots registered through registerOutParameter can be read. Any other index is rejected
    // with 26055 before paramDA is read, and every index-based getter below makes the same check.
    if (!paramDA.isOutParam(parameterIndex - 1))
      throw new CtreeSQLException(26055);
    wasnull_flag = false;
    String str =  paramDA.getString(parameterIndex - 1, 0);
    if (str == null) wasnull_flag = true;
    return str;
  } 
  
  public boolean getBoolean(int parameterIndex) throws SQLException 
  {
    if (!paramDA.isOutParam(parameterIndex - 1))
      throw new CtreeSQLException(26055);
    wasnull_flag = false;
    Boolean bool =  paramDA.getBoolean(parameterIndex - 1, 0);
    // SQL NULL maps to false here and to 0 in the numeric getters, since a primitive cannot carry
    // null. Callers tell the cases apart with wasNull.
    if (bool == null) 
    {
      wasnull_flag = true;
      return false;
    }
    return bool.booleanValue();
  } 
  
  public byte getByte(int parameterIndex) throws SQLException 
  {
    if (!paramDA.isOutParam(parameterIndex - 1))
      throw new CtreeSQLException(26055);
    wasnull_flag = false;
    Byte value =  paramDA.getByte(parameterIndex - 1, 0);
    if (value == null) 
    {
      wasnull_flag = true;
      return 0;
    }
    return value.byteValue();  
  } 
  
  public short getShort(int parameterIndex) throws SQLException 
  {
    if (!paramDA.isOutParam(parameterIndex - 1))
      throw new CtreeSQLException(26055);
    wasnull_flag = false;
    Short value =  paramDA.getShort(parameterIndex - 1, 0);
    if (value == null) 
    {
      wasnull_flag = true;
      return 0;
    }
    return value.shortValue();
  } 
  
  public int getInt(int parameterIndex) throws SQLException 
  {
    if (!paramDA.isOutParam(parameterIndex - 1))
      throw new CtreeSQLException(26055);
    wasnull_flag = false;
    Integer value =  paramDA.getInteger(parameterIndex - 1, 0);
    if (value == null) 
    {
      wasnull_flag = true;
      return 0;
    }
    return value.intValue();
  } 
  
  public long getLong(int parameterIndex) throws SQLException 
  {
    if (!paramDA.isOutParam(parameterIndex - 1))
      throw new CtreeSQLException(26055);
    wasnull_flag = false;
    Long value =  paramDA.getLong(parameterIndex - 1, 0);
    if (value == null) 
    {
      wasnull_flag = true;
      return 0l;
    }
    return value.longValue();
  } 
  
  public float getFloat(int parameterIndex) throws SQLException 
  {
    if (!paramDA.isOutParam(parameterIndex - 1))
      throw new CtreeSQLException(26055);
    wasnull_flag = false;
    Float value =  paramDA.getFloat(parameterIndex - 1, 0);
    if (value == null) 
    {
      wasnull_flag = true;
      return 0;
    }
    return value.floatValue();
  } 
  
  public double getDouble(int parameterIndex) throws SQLException 
  {
    if (!paramDA.isOutParam(parameterIndex - 1))
      throw new CtreeSQLException(26055);
    wasnull_flag = false;
    Double value =  paramDA.getDouble(parameterIndex - 1, 0);
    if (value == null) 
    {
      wasnull_flag = true;
      return 0.;
    }
    return value.doubleValue();
  } 
  
  // The object getters (BigDecimal, bytes, dates, getObject) return null itself for SQL NULL and
  // also set the flag.
  public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException 
  {
    if (!paramDA.isOutParam(parameterIndex - 1))
      throw new CtreeSQLException(26055);
    wasnull_flag = false;
    BigDecimal bd = paramDA.getBigDecimal(parameterIndex - 1, 0, scale);
    if (bd == null) 
      wasnull_flag = true;
    return bd;
  } 
  
  public byte[] getBytes(int parameterIndex) throws SQLException 
  {
    if (!paramDA.isOutParam(parameterIndex - 1))
      throw new CtreeSQLException(26055);
    wasnull_flag = false;
    byte[] b = paramDA.getBytes(parameterIndex - 1, 0);
    if (b == null) 
      wasnull_flag = true;
    return b;
  } 
  
  public java.sql.Date getDate(int parameterIndex) throws SQLException 
  {
    if (!paramDA.isOutParam(parameterIndex - 1))
      throw new CtreeSQLException(26055);
    wasnull_flag = false;
    java.sql.Date d =  paramDA.getDate(parameterIndex - 1, 0);
    if (d == null) wasnull_flag = true;
    return d;
  } 
  
  public java.sql.Time getTime(int parameterIndex) throws SQLException 
  {
    if (!paramDA.isOutParam(parameterIndex - 1))
      throw new CtreeSQLException(26055);
    wasnull_flag = false;
    java.sql.Time t =  paramDA.getTime(parameterIndex - 1, 0);
    if (t == null) wasnull_flag = true;
    return t;
  } 
  
  public java.sql.Timestamp getTimestamp(int parameterIndex) throws SQLException 
  {
    if (!paramDA.isOutParam(parameterIndex - 1))
      throw new CtreeSQLException(26055);
    wasnull_flag = false;
    java.sql.Timestamp ts =  paramDA.getTimestamp(parameterIndex - 1,0);
    if (ts == null) wasnull_flag = true;
    return ts;
  } 
  
  public Object getObject(int parameterIndex) throws SQLException 
  {
    if (!paramDA.isOutParam(parameterIndex -1))
      throw new CtreeSQLException(26055);
    wasnull_flag = false;
    Object o =  paramDA.getObject(parameterIndex - 1, 0);
    if(o == null) wasnull_flag = true;
    return o;
  } 
  
  // Refs, Blobs, Clobs, Arrays and URLs are not offered as out values, so these always throw
  // 26065.
  public Ref getRef(int parameterIndex) throws SQLException 
  {
	  throw new CtreeSQLException(26065);
  } 
  
  // The Calendar is never consulted. The value is the same as getTime(int), and warning 26076 is
  // added to the chain to say so.
  public Time getTime(int parameterIndex, Calendar cal) throws SQLException 
  {
	  // This appends to an existing warning chain instead of replacing it, so earlier warnings on
	  // the statement survive.
	  if (warnings != null) 
		  warnings.setNextWarning(new CtreeSQLWarning(26076));
	  else 
		  warnings = new CtreeSQLWarning(26076);
	  return getTime(parameterIndex);
  } 
  
  public Blob getBlob(int parameterIndex) throws SQLException 
  {
	  throw new CtreeSQLException(26065);
  } 
  
  public java.sql.Date getDate(int parameterIndex, Calendar cal) throws SQLException 
  {
	  if (warnings != null) 
		  warnings.setNextWarning(new CtreeSQLWarning(26076));
	  else 
		  warnings = new CtreeSQLWarning(26076);
	  return getDate(parameterIndex);
  } 
  
  public BigDecimal getBigDecimal(int parameterIndex) throws SQLException 
  {
    return getBigDecimal(parameterIndex, -475);
  } 
  
  // typeName is dropped, and the parameter is registered exactly as by the two-argument form.
  public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException 
  {
	  registerOutParameter(parameterIndex, sqlType);
  } 
  
  public java.sql.Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException 
  {
	  if (warnings != null) 
	     warnings.setNextWarning(new CtreeSQLWarning(26076));
	  else 
		  warnings = new CtreeSQLWarning(26076);
	  return getTimestamp(parameterIndex);
  } 
  
  public Clob getClob(int parameterIndex) throws SQLException 
  {
	  throw new CtreeSQLException(26065);
  } 
  
  public Array getArray(int parameterIndex) throws SQLException 
  { 
	  throw new CtreeSQLException(26065);
  } 
  
  // The type map is ignored and warning 26075 is recorded. The result is the plain getObject
  // value.
  public Object getObject(int parameterIndex, Map map) throws SQLException 
  {
	  if (warnings != null) 
		  warnings.setNextWarning(new CtreeSQLWarning(26075));
	  else 
		  warnings = new CtreeSQLWarning(26075);		
	  return getObject(parameterIndex);
  } 

   /**
    * Not supported.
    */
  public void registerOutParameter(String parameterName, int sqlType) throws SQLException 
  {     
	  throw new CtreeSQLException(26065);
  }
  
  /**
   * Not supported.
   */
  public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException 
  {
	  throw new CtreeSQLException(26065);
  }
  
  /**
   * Not supported.
   */
  public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException 
  {
	  throw new CtreeSQLException(26065);
  }

  /**
   * Not supported.
   */
  public java.net.URL getURL(int parameterIndex) throws SQLException 
  {
    throw new CtreeSQLException(26065);
  }  
  
  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setURL(String parameterName, java.net.URL val) throws SQLException
  {
    throw new CtreeSQLException(26065);
  } 
  
  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setNull(String parameterName, int sqlType) throws SQLException 
  {
    throw new CtreeSQLException(26065);
  }
  
  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setBoolean(String parameterName, boolean x) throws SQLException
  {
    throw new CtreeSQLException(26065);
  } 
  
  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setByte(String parameterName, byte x) throws SQLException 
  {
    throw new CtreeSQLException(26065);
  } 
  
  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setShort(String parameterName, short x) throws SQLException 
  {
    throw new CtreeSQLException(26065);
  } 
  
  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setInt(String parameterName, int x) throws SQLException 
  {
    throw new CtreeSQLException(26065);
  } 
  
  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setLong(String parameterName, long x) throws SQLException 
  {
    throw new CtreeSQLException(26065);
  } 
  
  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setFloat(String parameterName, float x) throws SQLException
  {
    throw new CtreeSQLException(26065);
  } 
  
  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setDouble(String parameterName, double x) throws SQLException 
  {
    throw new CtreeSQLException(26065);
  } 
  
  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setBigDecimal(String parameterName, java.math.BigDecimal x) throws SQLException
  {
    throw new CtreeSQLException(26065);
  } 
  
  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setString(String parameterName, String x) throws SQLException 
  {
    throw new CtreeSQLException(26065);
  }
  
  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setBytes(String parameterName, byte x[]) throws SQLException 
  {
    throw new CtreeSQLException(26065);
  }
  
  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setDate(String parameterName, java.sql.Date x) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setTime(String parameterName, java.sql.Time x) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setTimestamp(String parameterName, java.sql.Timestamp x) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setAsciiStream(String parameterName, java.io.InputStream x, int length) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setBinaryStream(String parameterName, java.io.InputStream x, int length) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException
  { 
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setObject(String parameterName, Object x) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setCharacterStream(String parameterName, Reader x, int length) throws SQLException 
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setDate(String parameterName, java.sql.Date x, Calendar cal) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setTime(String parameterName, java.sql.Time x, Calendar cal) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setTimestamp(String parameterName, java.sql.Timestamp x, Calendar cal) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */  
  public void setNull(String parameterName, int sqlType, String typeName) throws SQLException 
  {
    throw new CtreeSQLException(26065);
  }
  
  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public String getString(String parameterName) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */  
  public boolean getBoolean(String parameterName) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public byte getByte(String parameterName) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public short getShort(String parameterName) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public int getInt(String parameterName) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public long getLong(String parameterName) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public float getFloat(String parameterName) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public double getDouble(String parameterName) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */  
  public byte[] getBytes(String parameterName) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */  
  public java.sql.Date getDate(String parameterName) throws SQLException 
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */  
  public java.sql.Time getTime(String parameterName) throws SQLException 
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */  
  public Timestamp getTimestamp(String parameterName) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */  
  public Object getObject(String parameterName) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */  
  public BigDecimal getBigDecimal(String parameterName) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */ 
  public Object getObject(String parameterName, Map map) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public Ref getRef(String parameterName) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }
  
  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public Blob getBlob(String parameterName) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }
  
  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public Clob getClob(String parameterName) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }
  
  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public Array getArray(String parameterName) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }
  
  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public Date getDate(String parameterName, Calendar cal) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }
  
  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public Time getTime(String parameterName, Calendar cal) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }
  
  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }
  
  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public java.net.URL getURL(String parameterName) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * The out value as a character stream: a StringReader over getString, or null for SQL NULL.
   */
  public Reader getCharacterStream(int parameterIndex) throws SQLException
  {
    String str = getString(parameterIndex);
    if (str == null)
      return null;
    return new java.io.StringReader(str);
  }

  public Reader getNCharacterStream(int parameterIndex) throws SQLException
  {
    return getCharacterStream(parameterIndex);
  }

  public String getNString(int parameterIndex) throws SQLException
  {
    return getString(parameterIndex);
  }

  // Like getClob, an NClob is not offered as an out value.
  public java.sql.NClob getNClob(int parameterIndex) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  public java.sql.RowId getRowId(int parameterIndex) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  public java.sql.SQLXML getSQLXML(int parameterIndex) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * The out value converted to type by the descriptor's getter for that class. Any other class
   * gets the value as getObject gives it, and 26028 when it is not of that class.
   */
  public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException
  {
    if (type == null)
      throw new CtreeSQLException(26055);
    if (!paramDA.isOutParam(parameterIndex - 1))
      throw new CtreeSQLException(26055);
    wasnull_flag = false;
    int column = parameterIndex - 1;
    Object o;
    if (type == String.class)
      o = paramDA.getString(column, 0);
    else if (type == Boolean.class)
      o = paramDA.getBoolean(column, 0);
    else if (type == Byte.class)
      o = paramDA.getByte(column, 0);
    else if (type == Short.class)
      o = paramDA.getShort(column, 0);
    else if (type == Integer.class)
      o = paramDA.getInteger(column, 0);
    else if (type == Long.class)
      o = paramDA.getLong(column, 0);
    else if (type == Float.class)
      o = paramDA.getFloat(column, 0);
    else if (type == Double.class)
      o = paramDA.getDouble(column, 0);
    else if (type == BigDecimal.class)
      o = getBigDecimal(parameterIndex);
    else if (type == byte[].class)
      o = paramDA.getBytes(column, 0);
    else if (type == java.sql.Date.class)
      o = paramDA.getDate(column, 0);
    else if (type == java.sql.Time.class)
      o = paramDA.getTime(column, 0);
    else if (type == java.sql.Timestamp.class)
      o = paramDA.getTimestamp(column, 0);
    else
    {
      o = paramDA.getObject(column, 0);
      if (o != null && !type.isInstance(o))
        throw new CtreeSQLException(26028);
    }
    if (o == null) wasnull_flag = true;
    return type.cast(o);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public Reader getCharacterStream(String parameterName) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public Reader getNCharacterStream(String parameterName) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public String getNString(String parameterName) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public java.sql.NClob getNClob(String parameterName) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public java.sql.RowId getRowId(String parameterName) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public java.sql.SQLXML getSQLXML(String parameterName) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public <T> T getObject(String parameterName, Class<T> type) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setAsciiStream(String parameterName, InputStream x) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setBinaryStream(String parameterName, InputStream x) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setCharacterStream(String parameterName, Reader reader, long length) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setCharacterStream(String parameterName, Reader reader) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setNCharacterStream(String parameterName, Reader value, long length) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setNCharacterStream(String parameterName, Reader value) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setNString(String parameterName, String value) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setBlob(String parameterName, Blob x) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setBlob(String parameterName, InputStream inputStream, long length) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setBlob(String parameterName, InputStream inputStream) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setClob(String parameterName, Clob x) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setClob(String parameterName, Reader reader, long length) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setClob(String parameterName, Reader reader) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setNClob(String parameterName, java.sql.NClob value) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setNClob(String parameterName, Reader reader, long length) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setNClob(String parameterName, Reader reader) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setRowId(String parameterName, java.sql.RowId x) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

  /**
   * Not supported, since Ctree does not use
   * parameter names.
   */
  public void setSQLXML(String parameterName, java.sql.SQLXML xmlObject) throws SQLException
  {
    throw new CtreeSQLException(26065);
  }

}
