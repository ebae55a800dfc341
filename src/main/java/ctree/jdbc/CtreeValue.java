/*
 * Holds one SQL value, either as a boxed Java object, String or byte[], or as an InputStream not
 * yet read, and converts it on demand to whichever JDBC type a getter asks for. Every getter goes
 * through val, which uses materialize to drain a pending stream once into value and decodes the
 * bytes of character-mode streams as UTF-8. Numeric getters then go through toBigDecimal and
 * toLong for parsing and range checks, and the date and time getters parse strings with the
 * java.sql valueOf formats. marshal writes a one-byte tag and that tag's payload, and the static
 * unmarshal reads them back into a new CtreeValue.
 */
package ctree.jdbc;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Locale;

/**
 * One SQL value of a CtreeDA cell. A null value is SQL NULL. A stream value keeps its InputStream
 * until a getter, getInputStream, available or marshal needs it; it is then read once into a
 * byte[] (length bytes; to the end when length < 0 or the mode is not binary, since a character
 * length counts characters, not their UTF-8 bytes).
 */
public class CtreeValue {

  private Object value;                 /* held object, null is SQL NULL      */
  private InputStream stream;           /* stream not yet read                */
  private int length;                   /* binary bytes to read, < 0 all      */
  /**
   * streamed stays true after materialize, so val still knows to decode the drained bytes as a
   * String when the mode is not binary.
   */
  boolean streamed;                     /* value came from a stream           */
  /**
   * The plain constructors leave this as NULL, so getObject returns their objects unchanged.
   */
  private int type = Types.NULL;        /* string hint, or the stream's mode  */

  public CtreeValue() { }
  public CtreeValue(boolean v) { value = Boolean.valueOf(v); }
  public CtreeValue(Boolean v) { value = v; }
  public CtreeValue(byte v) { value = Byte.valueOf(v); }
  public CtreeValue(Byte v) { value = v; }
  public CtreeValue(short v) { value = Short.valueOf(v); }
  public CtreeValue(Short v) { value = v; }
  public CtreeValue(int v) { value = Integer.valueOf(v); }
  public CtreeValue(Integer v) { value = v; }
  public CtreeValue(long v) { value = Long.valueOf(v); }
  public CtreeValue(Long v) { value = v; }
  public CtreeValue(float v) { value = Float.valueOf(v); }
  public CtreeValue(Float v) { value = v; }
  public CtreeValue(double v) { value = Double.valueOf(v); }
  public CtreeValue(Double v) { value = v; }
  public CtreeValue(BigDecimal v) { value = v; }
  public CtreeValue(String v) { value = v; }
  public CtreeValue(byte[] v) { value = v; }
  public CtreeValue(Date v) { value = v; }
  public CtreeValue(Time v) { value = v; }
  public CtreeValue(Timestamp v) { value = v; }

  /** A string that getObject converts to the class of the java.sql.Types code jdbcType. */
  public CtreeValue(String v, int jdbcType) {
    value = v;
    // A null string stays plain SQL NULL with no conversion hint attached.
    if (v != null)
      type = jdbcType;
  }

  /** A stream value; mode is a java.sql.Types code telling binary from character data. */
  public CtreeValue(InputStream in, int length, int mode) {
    stream = in;
    this.length = length;
    type = mode;
    // A null stream is not marked as streamed, and isNull then reports SQL NULL because both value
    // and stream are empty.
    streamed = in != null;
  }

  /** Any of the classes above, a CtreeValue (copied), a Blob or Clob (its content), or any object. */
  public CtreeValue(Object v) throws SQLException {
    if (v instanceof CtreeValue) {
      CtreeValue o = (CtreeValue) v;
      // Draining the source first means the copy shares the read bytes, not a stream that only one
      // of the two objects could consume.
      o.materialize();
      value = o.value;
      streamed = o.streamed;
      length = o.length;
      type = o.type;
    } else if (v instanceof Blob) {
      Blob b = (Blob) v;
      // Blob and Clob content is read eagerly in full from position 1, which is the first position
      // in JDBC.
      value = b.getBytes(1, (int) b.length());
    } else if (v instanceof Clob) {
      Clob c = (Clob) v;
      value = c.getSubString(1, (int) c.length());
    } else if (v instanceof InputStream) {
      stream = (InputStream) v;
      // A bare InputStream is read to its end and treated as binary data.
      length = -1;
      type = Types.LONGVARBINARY;
      streamed = true;
    } else {
      value = v;
    }
  }

  public boolean isNull() {
    // A pending stream counts as non-null even if it later turns out to hold no bytes.
    return value == null && stream == null;
  }

  public void makeNull() {
    // Clearing streamed and type as well keeps stale stream or hint state from affecting later
    // conversions.
    value = null;
    stream = null;
    streamed = false;
    type = Types.NULL;
  }

  public void checkForNull() throws SQLException {
    if (isNull())
      throw new CtreeSQLException(26055);
  }

  public void print() throws SQLException {
    // getString materializes any pending stream before printing.
    System.out.print(isNull() ? "NULL" : getString());
  }

  /** True for the character host types (CHAR, LONGVARCHAR, the Unicode ones, VARCHAR, CLOB). */
  public static boolean isCharType(short hostType) {
    switch (hostType) {
    case 1: case 14: case 17: case 18: case 21: case 23:
      return true;
    default:
      return false;
    }
  }

  /** A 1-byte tag then the data; a stream goes as tag 10 with its bytes. */
  public void marshal(DataOutputStream out) throws IOException, SQLException {
    // A character-mode stream also travels as tag 10, because after materialize it is a byte[];
    // unmarshal rebuilds it through the byte[] constructor, so neither streamed nor the mode is
    // carried across.
    materialize();
    Object v = value;
    if (v == null) {
      out.writeByte(0);
    } else if (v instanceof Boolean) {
      out.writeByte(1);
      out.writeBoolean((Boolean) v);
    } else if (v instanceof Byte) {
      out.writeByte(2);
      out.writeByte((Byte) v);
    } else if (v instanceof Short) {
      out.writeByte(3);
      out.writeShort((Short) v);
    } else if (v instanceof Integer) {
      out.writeByte(4);
      out.writeInt((Integer) v);
    } else if (v instanceof Long) {
      out.writeByte(5);
      out.writeLong((Long) v);
    } else if (v instanceof Float) {
      out.writeByte(6);
      out.writeFloat((Float) v);
    } else if (v instanceof Double) {
      out.writeByte(7);
      out.writeDouble((Double) v);
    } else if (v instanceof BigDecimal) {
      out.writeByte(8);
      // toPlainString avoids exponent notation, so 1E+3 is sent as "1000"; unmarshal parses it
      // back with the BigDecimal constructor.
      SQLPacket.marshalString(out, ((BigDecimal) v).toPlainString());
    } else if (v instanceof byte[]) {
      byte[] b = (byte[]) v;
      out.writeByte(10);
      out.writeInt(b.length);
      out.write(b);
    } else if (v instanceof Date) {
      out.writeByte(11);
      out.writeLong(((Date) v).getTime());
    } else if (v instanceof Time) {
      out.writeByte(12);
      out.writeLong(((Time) v).getTime());
    } else if (v instanceof Timestamp) {
      out.writeByte(13);
      out.writeLong(((Timestamp) v).getTime());
      // getTime carries milliseconds only, so the nanos are written separately; unmarshal sets
      // them after building the Timestamp.
      out.writeInt(((Timestamp) v).getNanos());
    } else {
      // Strings, and objects of any other class by their toString.
      out.writeByte(9);
      SQLPacket.marshalString(out, v.toString());
    }
  }

  public static CtreeValue unmarshal(DataInputStream in) throws IOException {
    // Only tags 0 to 13 are known; any other byte fails as an IOException, not an SQLException.
    int tag = in.readByte();
    switch (tag) {
    case 0: return new CtreeValue();
    case 1: return new CtreeValue(in.readBoolean());
    case 2: return new CtreeValue(in.readByte());
    case 3: return new CtreeValue(in.readShort());
    case 4: return new CtreeValue(in.readInt());
    case 5: return new CtreeValue(in.readLong());
    case 6: return new CtreeValue(in.readFloat());
    case 7: return new CtreeValue(in.readDouble());
    case 8: return new CtreeValue(new BigDecimal(SQLPacket.unmarshalString(in)));
    case 9: return new CtreeValue(SQLPacket.unmarshalString(in));
    case 10: {
      byte[] b = new byte[in.readInt()];
      in.readFully(b);
      return new CtreeValue(b);
    }
    case 11: return new CtreeValue(new Date(in.readLong()));
    case 12: return new CtreeValue(new Time(in.readLong()));
    case 13: {
      Timestamp ts = new Timestamp(in.readLong());
      ts.setNanos(in.readInt());
      return new CtreeValue(ts);
    }
    default:
      throw new IOException("Invalid value tag " + tag);
    }
  }

  /** The held object; a stream gives byte[] for binary modes, else a String. */
  public Object getObject() throws SQLException {
    // Streamed values and non-string objects come back as held; only a String with a type hint is
    // converted, e.g. new CtreeValue("42", Types.INTEGER) yields Integer 42.
    Object v = val();
    if (!(v instanceof String) || streamed)
      return v;
    switch (type) {
    case Types.BIT:
    case Types.BOOLEAN:       return getBoolean();
    case Types.TINYINT:       return getByte();
    case Types.SMALLINT:      return getShort();
    case Types.INTEGER:       return getInteger();
    case Types.BIGINT:        return getLong();
    case Types.REAL:          return getFloat();
    case Types.FLOAT:
    case Types.DOUBLE:        return getDouble();
    case Types.NUMERIC:
    case Types.DECIMAL:       return getBigDecimal(-1);
    case Types.DATE:          return getDate();
    case Types.TIME:          return getTime();
    case Types.TIMESTAMP:     return getTimestamp();
    case Types.BINARY:
    case Types.VARBINARY:
    case Types.LONGVARBINARY: return getBytes();
    default:                  return v;
    }
  }

  /** A new stream over the value's bytes each call; null for SQL NULL. */
  public InputStream getInputStream() throws SQLException {
    // Each call wraps the bytes in a new stream, so every caller starts reading at byte 0.
    byte[] b = rawBytes();
    return b == null ? null : new ByteArrayInputStream(b);
  }

  /** Bytes the value holds (a string counts its UTF-8 bytes). */
  public int available() throws SQLException {
    // Counts encoded bytes, not characters: the one-character string "é" reports 2.
    byte[] b = rawBytes();
    return b == null ? 0 : b.length;
  }

  public String getString() throws SQLException {
    Object v = val();
    if (v == null)
      return null;
    if (v instanceof byte[])
      return new String((byte[]) v, StandardCharsets.UTF_8);
    if (v instanceof BigDecimal)
      return ((BigDecimal) v).toPlainString();
    return v.toString();
  }

  public Boolean getBoolean() throws SQLException {
    Object v = val();
    if (v == null || v instanceof Boolean)
      return (Boolean) v;
    // Any nonzero float or double gives true, and so does NaN, because NaN != 0 holds.
    if (v instanceof Double || v instanceof Float)
      return ((Number) v).doubleValue() != 0;
    // Other numbers go through their BigDecimal sign, so a BigDecimal of 0.00 gives false.
    if (v instanceof Number)
      return toBigDecimal(v).signum() != 0;
    if (v instanceof String) {
      // Locale.ROOT keeps the lowercasing the same under every locale; " Yes " gives TRUE, and any
      // unlisted string falls through to the error below.
      String s = ((String) v).trim().toLowerCase(Locale.ROOT);
      switch (s) {
      case "true": case "1": case "t": case "y": case "yes":
        return Boolean.TRUE;
      case "false": case "0": case "f": case "n": case "no":
        return Boolean.FALSE;
      }
    }
    throw new CtreeSQLException(26028);
  }

  public boolean getBooleanValue() throws SQLException {
    Boolean b = getBoolean();
    // SQL NULL reads as false.
    return b != null && b;
  }

  public Byte getByte() throws SQLException {
    Object v = val();
    // toLong range-checks before the narrowing cast, so 300 throws instead of wrapping around to
    // 44.
    return v == null ? null : Byte.valueOf((byte) toLong(v, Byte.MIN_VALUE, Byte.MAX_VALUE));
  }

  public byte getByteValue() throws SQLException {
    Byte b = getByte();
    // The primitive getters return 0 for SQL NULL.
    return b == null ? 0 : b;
  }

  public Short getShort() throws SQLException {
    Object v = val();
    return v == null ? null : Short.valueOf((short) toLong(v, Short.MIN_VALUE, Short.MAX_VALUE));
  }

  public short getShortValue() throws SQLException {
    Short s = getShort();
    return s == null ? 0 : s;
  }

  public Integer getInteger() throws SQLException {
    Object v = val();
    // Fractions are truncated toward zero, e.g. "3.9" gives 3 and "-3.9" gives -3.
    return v == null ? null : Integer.valueOf((int) toLong(v, Integer.MIN_VALUE, Integer.MAX_VALUE));
  }

  public int getIntegerValue() throws SQLException {
    Integer i = getInteger();
    return i == null ? 0 : i;
  }

  public Long getLong() throws SQLException {
    Object v = val();
    return v == null ? null : Long.valueOf(toLong(v, Long.MIN_VALUE, Long.MAX_VALUE));
  }

  public long getLongValue() throws SQLException {
    Long l = getLong();
    return l == null ? 0 : l;
  }

  public Float getFloat() throws SQLException {
    Object v = val();
    if (v == null || v instanceof Float)
      return (Float) v;
    double d = (v instanceof Double) ? (Double) v : toBigDecimal(v).doubleValue();
    // Finite doubles beyond float range throw; NaN and the infinities pass through to their float
    // forms, and tiny magnitudes round to zero.
    if (!Double.isNaN(d) && !Double.isInfinite(d) && Math.abs(d) > Float.MAX_VALUE)
      throw new CtreeSQLException(26040);
    return Float.valueOf((float) d);
  }

  public float getFloatValue() throws SQLException {
    Float f = getFloat();
    return f == null ? 0 : f;
  }

  public Double getDouble() throws SQLException {
    Object v = val();
    if (v == null || v instanceof Double)
      return (Double) v;
    if (v instanceof Float)
      return Double.valueOf((Float) v);
    double d = toBigDecimal(v).doubleValue();
    // A value too large for a double, e.g. 1E400, becomes infinite and throws here.
    if (Double.isInfinite(d))
      throw new CtreeSQLException(26040);
    return Double.valueOf(d);
  }

  public double getDoubleValue() throws SQLException {
    Double d = getDouble();
    return d == null ? 0 : d;
  }

  /** scale < 0 keeps the value's own scale; otherwise rounds half up to scale digits. */
  public BigDecimal getBigDecimal(int scale) throws SQLException {
    Object v = val();
    if (v == null)
      return null;
    BigDecimal bd = toBigDecimal(v);
    // Example: 2.345 with scale 2 rounds half up to 2.35.
    return scale < 0 ? bd : bd.setScale(scale, RoundingMode.HALF_UP);
  }

  public byte[] getBytes() throws SQLException {
    Object v = val();
    // Only byte[] and String convert, a String as its UTF-8 bytes; numbers and dates throw.
    if (v == null || v instanceof byte[] || v instanceof String)
      return rawBytes();
    throw new CtreeSQLException(26028);
  }

  public Date getDate() throws SQLException {
    Object v = val();
    if (v == null || v instanceof Date)
      return (Date) v;
    if (v instanceof Timestamp)
      return Date.valueOf(((Timestamp) v).toLocalDateTime().toLocalDate());
    // A Long is read as milliseconds since the epoch, as it is in getTime and getTimestamp.
    if (v instanceof Long)
      return new Date((Long) v);
    if (v instanceof String) {
      try {
        // Date.valueOf accepts only the year-month-day form; any other text maps to the error
        // below.
        return Date.valueOf(((String) v).trim());
      } catch (IllegalArgumentException e) {
        throw new CtreeSQLException(26020);
      }
    }
    throw new CtreeSQLException(26028);
  }

  public Time getTime() throws SQLException {
    Object v = val();
    if (v == null || v instanceof Time)
      return (Time) v;
    if (v instanceof Timestamp)
      return Time.valueOf(((Timestamp) v).toLocalDateTime().toLocalTime());
    if (v instanceof Long)
      return new Time((Long) v);
    if (v instanceof String) {
      try {
        // Time.valueOf accepts only hh:mm:ss.
        return Time.valueOf(((String) v).trim());
      } catch (IllegalArgumentException e) {
        throw new CtreeSQLException(26024);
      }
    }
    throw new CtreeSQLException(26028);
  }

  public Timestamp getTimestamp() throws SQLException {
    Object v = val();
    if (v == null || v instanceof Timestamp)
      return (Timestamp) v;
    if (v instanceof Date || v instanceof Time)
      return new Timestamp(((java.util.Date) v).getTime());
    if (v instanceof Long)
      return new Timestamp((Long) v);
    if (v instanceof String) {
      String s = ((String) v).trim();
      try {
        return Timestamp.valueOf(s);
      } catch (IllegalArgumentException e) {
        try {
          // A date alone is midnight of that day.
          return Timestamp.valueOf(s + " 00:00:00");
        } catch (IllegalArgumentException e2) {
          throw new CtreeSQLException(26025);
        }
      }
    }
    throw new CtreeSQLException(26028);
  }

  public Reader getCharacterStream() throws SQLException {
    String s = getString();
    return s == null ? null : new StringReader(s);
  }

  public InputStream getAsciiStream() throws SQLException {
    Object v = val();
    if (v == null)
      return null;
    // Streams and byte[] values come back as raw bytes; anything else is encoded as US-ASCII,
    // which turns non-ASCII characters into '?'.
    if (streamed || v instanceof byte[])
      return getInputStream();
    return new ByteArrayInputStream(getString().getBytes(StandardCharsets.US_ASCII));
  }

  /** Two bytes per character, big-endian. */
  public InputStream getUnicodeStream() throws SQLException {
    String s = getString();
    return s == null ? null : new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_16BE));
  }

  public InputStream getBinaryStream() throws SQLException {
    // Going through getBytes makes numbers and dates throw here, whereas getInputStream would
    // return the UTF-8 of their string form.
    byte[] b = getBytes();
    return b == null ? null : new ByteArrayInputStream(b);
  }

  /** Reads a pending stream into value, once. */
  private void materialize() throws SQLException {
    if (stream == null)
      return;
    try {
      // In binary mode with length >= 0, at most length bytes are read, e.g. length 5 over an
      // 8-byte stream gives 5 bytes; character mode always reads to the end.
      value = length < 0 || !isBinaryMode() ? stream.readAllBytes() : stream.readNBytes(length);
    } catch (IOException e) {
      throw new CtreeSQLException(e.getMessage(), 26055);
    }
    // Clearing the stream turns later calls into no-ops; the stream is not closed here.
    stream = null;
  }

  /** The value the getters convert from: a stream as byte[] (binary modes) or String. */
  private Object val() throws SQLException {
    materialize();
    // Character-mode bytes are decoded into a new String on each call.
    if (streamed && value != null && !isBinaryMode())
      return new String((byte[]) value, StandardCharsets.UTF_8);
    return value;
  }

  private boolean isBinaryMode() {
    return type == Types.BINARY || type == Types.VARBINARY
        || type == Types.LONGVARBINARY || type == Types.BLOB;
  }

  /** The value's bytes: byte[] and streams as held, anything else as the UTF-8 of getString. */
  private byte[] rawBytes() throws SQLException {
    materialize();
    if (value == null || value instanceof byte[])
      return (byte[]) value;
    // Values that are not byte[] use their getString text, so the number 12 gives the two bytes of
    // "12".
    return getString().getBytes(StandardCharsets.UTF_8);
  }

  /** Numbers, Booleans and numeric strings as a BigDecimal; anything else 26028. */
  private static BigDecimal toBigDecimal(Object v) throws SQLException {
    if (v instanceof BigDecimal)
      return (BigDecimal) v;
    if (v instanceof Byte || v instanceof Short || v instanceof Integer || v instanceof Long)
      return BigDecimal.valueOf(((Number) v).longValue());
    if (v instanceof Boolean)
      return (Boolean) v ? BigDecimal.ONE : BigDecimal.ZERO;
    if (v instanceof Float || v instanceof Double) {
      double d = ((Number) v).doubleValue();
      if (Double.isNaN(d) || Double.isInfinite(d))
        throw new CtreeSQLException(26040);
      // Going through toString keeps 0.1f as 0.1 instead of its exact binary expansion.
      return new BigDecimal(v.toString());
    }
    // Other Number classes and strings are parsed from their trimmed text; unparseable text raises
    // 26021.
    if (v instanceof Number || v instanceof String) {
      try {
        return new BigDecimal(v.toString().trim());
      } catch (NumberFormatException e) {
        throw new CtreeSQLException(26021);
      }
    }
    throw new CtreeSQLException(26028);
  }

  /** v as a whole number within [min, max]: fractions are truncated, out of range is 26040. */
  private static long toLong(Object v, long min, long max) throws SQLException {
    if (v instanceof Byte || v instanceof Short || v instanceof Integer || v instanceof Long) {
      // Integral boxes are range-checked directly without building a BigDecimal.
      long l = ((Number) v).longValue();
      if (l < min || l > max)
        throw new CtreeSQLException(26040);
      return l;
    }
    // Truncating toward zero before the range check lets 127.9 fit a byte as 127 and -128.5 fit as
    // -128.
    BigDecimal bd = toBigDecimal(v).setScale(0, RoundingMode.DOWN);
    if (bd.compareTo(BigDecimal.valueOf(min)) < 0 || bd.compareTo(BigDecimal.valueOf(max)) > 0)
      throw new CtreeSQLException(26040);
    return bd.longValue();
  }
}
