/*
 * Holds a grid of CtreeValue cells indexed [column][row], each with a byte indicator, plus
 * parallel per-column descriptor arrays such as host type, JDBC type, length, precision, scale,
 * names and flags, used for statement parameters and result columns. Typed setters store a cell
 * through setValue or setObject and then derive the column's host type, length and precision in
 * setHostTypes, while setSqlTypes and setType turn host codes into java.sql.Types values. Typed
 * getters fetch a cell through getNonNULLValue and leave the conversion to CtreeValue. resize and
 * setParameterCount size the descriptors and grid. marshal and unmarshal write and read the whole
 * array as a binary stream, and the static marshal writes only its first row in a separate
 * int-based layout.
 */
package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Description: represents a 2 dimensional array of
 * datatype CtreeValues together with per-column descriptors
 */

  public final class CtreeDA implements CtreeError {
  
  /**
   * Set to the marker count by setParameterCount and taken from the stream by unmarshal; marshal
   * and unmarshal both stop after the header when it is negative.
   */
  private short       nVars; 
  private short       nColumns;       /* Number of Columns in array */  
  private short       nRows;          /* Number of Rows in array    */

  /**
   * Indexed [column][row]; a cell holds a null reference after setObject(null), and
   * getNonNULLValue reports that as error 26055.
   */
  private CtreeValue[][]    values;   /* ctreeValues                */
  /**
   * Per-cell indicator parallel to values: -1 marks no value, setValue and setObject store 0, and
   * setIValue can store any byte; marshalCell sends -1 whenever the indicator, the reference or
   * CtreeValue.isNull says there is no value.
   */
  private byte[][]    ivalues;        /* dataIndicator values       */
 
  private short[]     precisions; 
  private short[]     scales;
  /**
   * Numeric host type codes per column; setSqlTypes maps them to java.sql.Types, for example 4 to
   * INTEGER, 16 to BIGINT and 22 to BLOB.
   */
  private short[]     hostTypes; 
  /**
   * Byte length per column, filled by setHostTypes, the primitive setters and the stream setters;
   * for host type 6 a stored length of 4 selects FLOAT over DOUBLE in setSqlTypes.
   */
  private int[]       lengths;  
  private short[]     flags;   
  /**
   * Defaults to 65 in the constructor and is changed only through setVarnmSize.
   */
  private short       varnmSize;      /* size of varnms to be sent  */
  private short       indVarnmSize;
  private String[]    varNames;       /* String array of varNames   */
  private String[] indVarNames;
  /**
   * setHostTypes stores the UTF length of a String plus one here, and setType triples it under
   * Unicode compatibility.
   */
  private int[]       clengths;   
  private int[]       rlengths;      
  private String[]    collateNames;
  private String[]    charsetNames;
  private short       maxsize;       
  private String[]    baseColumnNames;
  private String[]    baseTableNames;
  private short[]     searchables; 
  private short[]     updatables; 
  private short[]     paramTypes;
  private String[]    tableNames;
  private short[]     verboseTypes; 
  /**
   * Bit set per column, tested against item_varchar, item_varbinary and item_money in setType and
   * getTypeName.
   */
  private short[]     odbcFlags;
  private short[]     dateIntCodes; 
  private short[]     dateIntPrecs;
  /**
   * java.sql.Types constant per column, written by setSqlTypes, setType or unmarshal; getTypeName,
   * isSigned and getColumnClassName branch on it.
   */
  private int[]       sqlTypes;
  /**
   * When true, setHostTypes and the stream setters keep the precisions, and for date, time and
   * stream columns the lengths, already stored from a description, instead of applying the Java
   * type's defaults; the integer-like branches of setHostTypes still overwrite the length.
   */
  boolean isDescribeParamCalled = false;

  /**
   * Default precisions, scale and byte sizes that setHostTypes applies per Java type when no
   * describe has filled them; for instance a Timestamp gets precision 23, scale 3 and length 10.
   */
  private static short PRECISION_OF_BIGINT    = 19;
  private static short PRECISION_OF_DATE      = 10;
  private static short PRECISION_OF_FLOAT     = 7;
  private static short PRECISION_OF_DOUBLE    = 15;
  private static short PRECISION_OF_INTEGER   = 10;
  private static short PRECISION_OF_SMALLINT  = 5;
  private static short PRECISION_OF_TID       = 1;
  private static short PRECISION_OF_TIME      = 8;
  private static short PRECISION_OF_TINYINT   = 3;
  private static short PRECISION_OF_TIMESTAMP = 23;
  private static short PRECISION_OF_VARBINARY = 1;
  private static short SCALE_OF_TIMESTAMP = 3;
  private static short SIZE_OF_DATE = 4;
  private static short SIZE_OF_TIME = 6;
  private static short SIZE_OF_TIMESTAMP = 10;
  private static short MAX_PRECISION = 32;
  private static short MAX_SCALE = 127;

  
  // ODBC flag bits
  private final short item_varchar   = 0x0010;
  /**
   * Bits of odbcFlags: item_varchar turns CHAR into VARCHAR in setType, item_varbinary picks
   * VARBINARY over BINARY, and item_money names a NUMERIC column money in getTypeName.
   */
  private final short item_varbinary = 0x0020;
  private final short item_money     = 0x0040;
  /**
   * Upper bound, 2000 by default, on the characters accepted by setString and the bytes accepted
   * by setBytes, with error 26034 above it; the stream setters also record it as the column
   * length.
   */
  private int maxFieldSize;
  
  /**
   * Carried only through setArraySize, getArraySize, marshal and unmarshal in this code.
   */
  private int arraySize;
  
  /**
   * Set by setOutFlag and cleared only by clearOutFlag. The constructor and new columns from
   * resize start at false.
   */
  private boolean[] outFlags;

/*------------------------------------------------------------------*/
/*  CtreeDA          Creates the array and its column descriptors    .
/*
/*  INPUT            int nCols; 
                           int nRows_;
/*  OUTPUT           CtreeDA                                         
/*
/*------------------------------------------------------------------*/
  public CtreeDA(int nCols, int nRows_)
  {

    // Counts are stored as short, so arguments above 32767 wrap. The grid is indexed [column][row]
    // and is allocated only when both counts are non-zero. Descriptor arrays are allocated even
    // with zero columns, so that resize can copy from them.
    nColumns = (short) nCols;
    nRows = (short) nRows_;
 
    if (nRows!= 0 && nColumns != 0)
    {
       values = new CtreeValue[nColumns][nRows];
       ivalues = new byte[nColumns][nRows];
    }

    // The test passes for zero, so a 0x0 array still gets zero-length descriptor arrays; a
    // negative count, possible after the short cast, skips this block and leaves the descriptors
    // null.
    if (nColumns >= 0)
    {
       hostTypes = new short[nColumns];
       sqlTypes = new int[nColumns];
       scales = new short[nColumns];  
       precisions = new short[nColumns];
       lengths = new int[nColumns];   
       flags = new short[nColumns];         
       outFlags = new boolean[nColumns];
       varNames = new String[nColumns]; 
       indVarNames = new String[nColumns];
       clengths = new int[nColumns];     
       rlengths = new int[nColumns];    
       collateNames = new String[nColumns];
       charsetNames = new String[nColumns];
       baseColumnNames = new String[nColumns];
       baseTableNames = new String[nColumns];
       searchables = new short[nColumns];
       updatables = new short[nColumns]; 
       paramTypes = new short[nColumns];
       tableNames = new String[nColumns];
       verboseTypes = new short[nColumns]; 
       odbcFlags =  new short[nColumns];
       dateIntCodes = new short[nColumns];
       dateIntPrecs = new short[nColumns];
    }

    // Defaults: varnmSize 65, indVarnmSize 0 and maxFieldSize 2000, the limit that setString and
    // setBytes enforce.
    varnmSize = 65;
    indVarnmSize = 0;
    maxFieldSize = 2000;

    // Resets every descriptor to zero or null; hostTypes and flags keep the zero they got from
    // allocation.
    for (int ii = 0; ii < nColumns; ii++)
    {
       sqlTypes[ii] = 0;
       scales[ii] = 0; 
       precisions[ii] = 0;
       lengths[ii] = 0;  
       outFlags[ii] = false;
       varNames[ii] = null; 
       indVarNames[ii] = null;
       clengths[ii] = 0;     
       rlengths[ii] = 0;    
       collateNames[ii] = null; 
       charsetNames[ii] = null; 
       baseColumnNames[ii] = null;
       baseTableNames[ii] = null;
       searchables[ii] = 0;
       updatables[ii] = 0;
       paramTypes[ii] = 0;
       tableNames[ii] = null; 
       verboseTypes[ii] = 0; 
       odbcFlags[ii] = 0;  
       dateIntCodes[ii] = 0; 
       dateIntPrecs[ii] = 0; 
    }

    // Each cell starts as an empty CtreeValue with indicator -1, meaning no value; with zero rows
    // the inner loop never runs, so the unallocated grid is never touched.
    for (int ii = 0; ii < nColumns; ii++) 
    {
      for (int kk = 0; kk < nRows; kk++)
      {
         values[ii][kk] = new CtreeValue();
         ivalues[ii][kk] = (byte)-1;
      }
    }
    return;
  }

  public CtreeDA()
  {
    // Builds an empty 0x0 array whose zero-length descriptor arrays let resize or
    // setParameterCount grow it later.
    this(0,0);
  }

  /**
   * Counts '?' markers outside quoted text and makes that count both nColumns and nVars. Text
   * between matching double quotes or single quotes is skipped, so 'a?b' adds nothing, and an
   * unmatched quote skips the rest of the text. A statement
   * starting with CALL or call, in exactly that case, returns at once and leaves both counts
   * unchanged.
   */
  public void setParameterCount(String sql)
  {
    int i = 0;
    short nparams = 0;

    /* if querystring is CALL, no need to count for parameters.
     */
    if (sql.startsWith("CALL") || sql.startsWith("call"))
      return;

    while ( i < sql.length() )
    {
      switch ( sql.charAt(i) )
      {
      // A double-quoted run is skipped whole: the inner loop stops on the closing quote, and the
      // i++ after it steps past that quote, or past the end when there is none.
      case '"':
        for ( i++; i < sql.length() && sql.charAt(i) != '"'; i++ );
        i++;
        break;

      // Single-quoted literals are skipped the same way, so a '?' inside a string is not a marker;
      // a doubled quote such as 'it''s' reads as two adjacent literals and gives the same count.
      case '\'':
        for ( i++; i < sql.length() && sql.charAt(i) != '\''; i++ );
        i++;
        break;

      // Example: "update t set a = ? where b = 'x?' and c = ?" counts 2, because the '?' inside
      // 'x?' is skipped.
      case '?':
        nparams++;
        i++;
        break;

      default:
        i++;
      }
    }

    // Only growth reallocates: resize copies the existing descriptors and rebuilds the grid with
    // nRows rows, while a smaller count just lowers nColumns below the array lengths.
    if ( nparams > nColumns )
     resize(nparams, nRows);

    // Both counts take the parsed number, including 0 for a statement with no markers.
    nColumns = nVars = nparams;
  }

  public void close()
  {
    // Drops each cell and each name reference before dropping the arrays; afterwards every
    // accessor that touches these arrays throws NullPointerException, so the object must not be
    // used again.
    for (int ii = 0; ii < nColumns; ii++)
      for (int kk = 0; kk < nRows; kk++)
         values[ii][kk] = null;
    for (int ii = 0; ii < nColumns; ii++) 
    {
       varNames[ii] = null; 
       indVarNames[ii] = null;
       collateNames[ii] = null; 
       charsetNames[ii] = null; 
       baseColumnNames[ii] = null;
       baseTableNames[ii] = null;
       tableNames[ii] = null;
    }
    
    values = null; 
    ivalues = null;

    hostTypes = null; 
    sqlTypes = null;
    scales = null;  
    precisions = null;
    lengths = null;  
    flags = null;   
    outFlags = null; 
    varNames = null;
    indVarNames = null;
    clengths = null;     
    rlengths = null;    
    collateNames = null; 
    charsetNames = null; 
    baseColumnNames = null;
    baseTableNames = null;
    searchables = null; 
    updatables = null; 
    paramTypes = null;
    tableNames = null; 
    verboseTypes = null;
    odbcFlags =  null; 
    dateIntCodes = null;
    dateIntPrecs = null;

    return;
  }

  @Override
  public void finalize()
  {
    // Runs close when the collector finalizes the object, so the references are released even
    // without an explicit close.
    close();
    return;
  }

/*------------------------------------------------------------------*/
/*  resize           To resize the array if needed                   .
/*
/*  INPUT            reqCol - Required Number of columns;  
                               reqRow - Required Number of Rows
/*  OUTPUT           void
/*
/*------------------------------------------------------------------*/
  public void resize(int reqCol, int reqRow)
  {

    int nsize = 0;
    // Descriptors are reallocated only when columns grow; each array is replaced by a larger one
    // with the first nColumns entries copied, so existing column metadata survives.
    if (reqCol > nColumns)
    {
      short[] tTypes = hostTypes;
      hostTypes = new short[reqCol];
      // Inside this branch reqCol is larger than nColumns, so nsize always equals nColumns, the
      // number of entries to keep.
      nsize = (reqCol > nColumns) ? nColumns : reqCol;
      System.arraycopy(tTypes, 0, hostTypes, 0, nsize);

      int[] tnTypes = sqlTypes;
      sqlTypes = new int[reqCol];
      System.arraycopy(tnTypes, 0, sqlTypes, 0, nsize);
      
      short[] tscales = scales;
      scales = new short[reqCol];
      System.arraycopy(tscales, 0, scales, 0, nsize);
      
      short[] tprecisions = precisions;
      precisions = new short[reqCol];
      System.arraycopy(tprecisions, 0, precisions, 0, nsize);
      
      boolean[] toutflags = outFlags;
      outFlags = new boolean[reqCol];
      System.arraycopy(toutflags, 0, outFlags, 0, nsize);
      
      int[] tlengths = lengths;
      lengths = new int[reqCol];
      System.arraycopy(tlengths, 0, lengths, 0, nsize);
      
      short[] tflags = flags;
      flags = new short[reqCol];
      System.arraycopy(tflags, 0, flags, 0, nsize);
      
      String[] tvarnames = varNames;
      varNames = new String[reqCol];
      System.arraycopy(tvarnames, 0, varNames, 0, nsize);
      
      String[] tindvars = indVarNames;
      indVarNames = new String[reqCol];
      System.arraycopy(tindvars, 0, indVarNames, 0, nsize);
      
      int[] tclengths = clengths;
      clengths = new int[reqCol];
      System.arraycopy(tclengths, 0, clengths, 0, nsize);
   
      int[] trlengths = rlengths;
      rlengths = new int[reqCol];
      System.arraycopy(trlengths, 0, rlengths, 0, nsize);
    
      String[] tcolls = collateNames;
      collateNames = new String[reqCol];
      System.arraycopy(tcolls, 0, collateNames, 0, nsize);
    
      String[] tCharsets = charsetNames;
      charsetNames = new String[reqCol];
      System.arraycopy(tCharsets, 0, charsetNames, 0, nsize);

      String[] tBaseColumnNames = baseColumnNames;
      baseColumnNames = new String[reqCol];
      System.arraycopy(tBaseColumnNames, 0, baseColumnNames, 0, nsize);

      String[] tBaseTableNames = baseTableNames;
      baseTableNames = new String[reqCol];
      System.arraycopy(tBaseTableNames, 0, baseTableNames, 0, nsize);
    
      short[] tsearchables = searchables;
      searchables = new short[reqCol];
      System.arraycopy(tsearchables, 0, searchables, 0, nsize);
    
      short[] tupdatables = updatables;
      updatables = new short[reqCol];
      System.arraycopy(tupdatables, 0, updatables, 0, nsize);
    
      short[] tparamtypes = paramTypes;
      paramTypes = new short[reqCol];
      System.arraycopy(tparamtypes, 0, paramTypes, 0, nsize);
    
      String[] ttables = tableNames;
      tableNames = new String[reqCol];
      System.arraycopy(ttables, 0, tableNames, 0, nsize);
    
      short[] tvTypes = verboseTypes;
      verboseTypes = new short[reqCol];
      System.arraycopy(tvTypes, 0, verboseTypes, 0, nsize);
    
      short[] todbcFlags = odbcFlags;
      odbcFlags = new short[reqCol];
      System.arraycopy(todbcFlags, 0, odbcFlags, 0, nsize);
    
      short[] tdateIntCodes = dateIntCodes;
      dateIntCodes = new short[reqCol]; 
      System.arraycopy(tdateIntCodes, 0, dateIntCodes, 0, nsize);
      short[] tdateIntPrecs = dateIntPrecs;
      dateIntPrecs = new short[reqCol];
      System.arraycopy(tdateIntPrecs, 0, dateIntPrecs, 0, nsize);
    
      // Seeds the added columns: host type gets the int value of Types.VARCHAR and every other
      // descriptor zero or null, as in the constructor.
      for (int ii = nColumns; ii < reqCol; ii++)
      {
         hostTypes[ii] = (short) java.sql.Types.VARCHAR;  
         scales[ii] = 0;  
         precisions[ii] = 0;
         outFlags[ii] = false;
         varNames[ii] = null; 
         indVarNames[ii] = null;
         clengths[ii] = 0;     
         rlengths[ii] = 0;    
         collateNames[ii] = null; 
         charsetNames[ii] = null; 
         baseColumnNames[ii] = null;
         baseTableNames[ii] = null;
         searchables[ii] = 0;
         updatables[ii] = 0;
         paramTypes[ii] = 0;
         tableNames[ii] = null; 
         verboseTypes[ii] = 0; 
         odbcFlags[ii] = 0;  
         dateIntCodes[ii] = 0; 
         dateIntPrecs[ii] = 0; 
         sqlTypes[ii] = 0; 
      }
    }

    // Any growth in either direction rebuilds the whole grid instead of copying it, so all stored
    // values are discarded and every cell restarts as an empty CtreeValue with indicator -1.
    // Example: 2 columns by 1 row resized to (2, 3) keeps both columns' descriptors but loses the
    // two values set before.
    if (reqRow > nRows || reqCol > nColumns)
    {
      values = new CtreeValue[reqCol][reqRow];
      ivalues = new byte[reqCol][reqRow];

      for (int ii = 0; ii < reqCol; ii++)
        for (int kk = 0; kk < reqRow; kk++)
        {
          values[ii][kk] = new CtreeValue();
          ivalues[ii][kk] = (byte)-1;
        }
    }
    // The counts always take the requested values, even smaller ones; a shrink keeps the larger
    // arrays, but a later grow copies only the first nColumns descriptors, so metadata of columns
    // dropped by a shrink is lost then.
    nColumns = (short) reqCol;
    nRows = (short) reqRow;
    return;
  }

/*------------------------------------------------------------------*/
/*  print            To dump the columns and values to stdout
/*
/*  INPUT            String prefix
/*  OUTPUT           void
/*
/*------------------------------------------------------------------*/
  public void print(String prefix) throws SQLException
  {
    // Writes a header line, then one line per column with its name, indicator name and JDBC type,
    // then every cell.
    System.out.println (prefix + "\t" + nColumns + " columns " + nRows + " rows"); 

    for (int ii = 0; ii < nColumns; ii++)
       System.out.println (ii + "/ " + varNames[ii] + " " + indVarNames[ii] + " T" + sqlTypes[ii]);

    // Rows form the outer loop, so cells print row by row even though the grid is indexed
    // [column][row]; a missing cell reference prints as NULL.
    for (int ii = 0; ii < nRows; ii++)
    {
      for (int kk = 0; kk < nColumns; kk++)
      {
        if (values[kk][ii] != null)
        { 
          values[kk][ii].print();
          System.out.println (" ");
        }
        else
        {
          System.out.println ("NULL" );
        }
      }
    }
    System.out.println ("--------------------------------------------"); 
  }
  public short getNColumns ()
  {
    return nColumns;
  }

/*------------------------------------------------------------------*/
/*  setNColumns          To set the value of nColumns
/*
/*  INPUT            value of nColumns
/*  OUTPUT           void
/*
/*------------------------------------------------------------------*/
  public void setNColumns (short ncols)
  {
    // Changes only the count and reallocates nothing, so a value above the allocated length makes
    // later indexed access throw ArrayIndexOutOfBoundsException.
    nColumns = ncols;
  }

/*------------------------------------------------------------------*/
/*  getNRows         To get the value of nRows
/*
/*  INPUT            void
/*  OUTPUT           A Short values of Number of Rows
/*
/*------------------------------------------------------------------*/
  public short getNRows()
  {
    return nRows;
  }

  public void setNRows (short nrow)
  {
    // Like setNColumns, this changes the count without touching the grid, so it must stay within
    // the allocated rows.
    nRows = nrow;
  }

/*------------------------------------------------------------------*/
/*  getNVars         To get the value of nVars
/*
/*  INPUT            void
/*  OUTPUT           A Short values of Number of Vars
/*
/*------------------------------------------------------------------*/
  public short getNVars()
  {
    return nVars;
  }

  public void setNVars (short vars)
  {
    nVars = vars;
  }

  
/*------------------------------------------------------------------*/
/*  nullError        When a null value is pass to a requested type
/*
/*  INPUT            void
/*  OUTPUT           An Exception
/*
/*------------------------------------------------------------------*/
  void nullError ()
    throws SQLException
  {
    // Always throws; getNonNULLValue calls it when a cell holds no CtreeValue reference.
    throw new CtreeSQLException(26055);
  }

/*------------------------------------------------------------------*/
/*  checkFieldRange  When the range of the ctreevalue array is exceeded
/*
/*  INPUT            int fieldnum   Index of the Array  
/*  OUTPUT           An Exception
/*
/*------------------------------------------------------------------*/
  void checkFieldRange(int fieldnum)
    throws SQLException
  {
    // Checks against nColumns, not the array lengths, so after a shrink the indexes beyond the
    // count are refused even though the arrays still hold them; violations raise error 26049.
    if (fieldnum < 0 || fieldnum >= nColumns)
       throw new CtreeSQLException(26049);
  }

  public void setType(int fieldnum, int type)
    throws SQLException
  {
    checkFieldRange(fieldnum);
    // Only CHAR, BINARY and VARBINARY are rewritten using the column's ODBC flags; any other type
    // is stored as given.
    switch (type)
    {
    case Types.CHAR: 
       // The item_varchar bit turns CHAR into VARCHAR; under Unicode compatibility the host type
       // becomes 18, the length is multiplied by SQLPacket.CHAR_SZ and the clength by 3, and each
       // call scales them again.
       if ((getOdbcFlag(fieldnum) & item_varchar) == item_varchar) 
       {
          type = Types.VARCHAR;
          if (SQLControlPacket.UnicodeCompatibility == 1)
          {
             hostTypes[fieldnum]  = 18;
             lengths[fieldnum]    = lengths[fieldnum] * SQLPacket.CHAR_SZ;
             clengths[fieldnum]   = clengths[fieldnum] * 3;
          }
       }
       else
       {
          // Without the varchar bit the type stays CHAR; under Unicode compatibility only host
          // type 1 is switched to 17, with the same scaling, so a column already at 17 keeps its
          // lengths.
          if (SQLControlPacket.UnicodeCompatibility == 1)
          {
             if (hostTypes[fieldnum] == 1)
             {
                hostTypes[fieldnum] = 17;
                lengths[fieldnum] = lengths[fieldnum] * SQLPacket.CHAR_SZ;
                clengths[fieldnum]   = clengths[fieldnum] * 3;
             }
          }
          type = Types.CHAR; 
       }
      break;
    case Types.BINARY:
    case Types.VARBINARY:
       // BINARY and VARBINARY are both decided by the item_varbinary bit, so which of the two the
       // caller passed makes no difference.
       if ((getOdbcFlag(fieldnum) & item_varbinary) == item_varbinary) 
       {
          type = Types.VARBINARY;
       }
       else
       {
          type = Types.BINARY;
       }
       break;
      
    } 
    // getOdbcFlag has already range-checked the index on the CHAR and binary paths, and
    // checkFieldRange at the top covers the rest.
    sqlTypes[fieldnum] = type;
  }

  public void setLength(int fieldnum, int length)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    lengths[fieldnum] = length;
  }

  public void setPrecision(int fieldnum, short prec)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    precisions[fieldnum] = prec;
  }

  public void setScale(int fieldnum, short scale)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    scales[fieldnum] = scale;
  }

  /**
   * The int overload narrows with a short cast, so values outside -32768..32767 wrap; for example,
   * 40000 is stored as -25536.
   */
  public void setScale(int fieldnum, int scale)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    scales[fieldnum] = (short)scale;
  }

  public void setVarName(int fieldnum, String name)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    varNames[fieldnum] = name;
  }

  public void setIndVarName(int fieldnum, String name)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    indVarNames[fieldnum] = name;
  }

  public void setRlength(int fieldnum, int rlength)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    rlengths[fieldnum] = rlength;
  }

  public void setCollateName(int fieldnum, String collateName)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    collateNames[fieldnum] = collateName;
  }

  public void setCharsetName(int fieldnum, String charsetName)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    charsetNames[fieldnum] = charsetName;
  }

  public void setBaseColumnName(int fieldnum, String baseColumnName)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    baseColumnNames[fieldnum] = baseColumnName;
  }

  public void setBaseTableName(int fieldnum, String baseTableName)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    baseTableNames[fieldnum] = baseTableName;
  }

  public void setSearchable(int fieldnum, short searchable)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    searchables[fieldnum] = searchable;
  }

  public void setUpdatable(int fieldnum, short updatable)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    updatables[fieldnum] = updatable;
  }

  public void setParamType(int fieldnum, short paramType)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    paramTypes[fieldnum] = paramType;
  }

  public void setTableName(int fieldnum, String tableName)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    tableNames[fieldnum] = tableName;
  }

  public void setVerboseType(int fieldnum, short verboseType)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    verboseTypes[fieldnum] = verboseType;
  }

  public void setOdbcFlag(int fieldnum, short odbcFlag)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    odbcFlags[fieldnum] = odbcFlag;
  }

  public void setFlag(int fieldnum, short flag)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    flags[fieldnum] = flag;
  }

  public void setVarnmSize(short vsize)
  {
    varnmSize = vsize;
  }

  public short getVarnmSize()
  {
    return varnmSize;
  }

  public void setClength(int fieldnum, int clength)
    throws SQLException
  {
    checkFieldRange(fieldnum);
 
    clengths[fieldnum] = clength;
  }

  public void setDateIntCode(int fieldnum, short dateIntCode)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    dateIntCodes[fieldnum] = dateIntCode;
  }

  public void setDateIntPrec(int fieldnum, short dateIntPrec)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    dateIntPrecs[fieldnum] = dateIntPrec;
  }

  /* Maps a ctree host type code to its JDBC type */
  public void setSqlTypes(int fieldnum, short hostType)
    throws SQLException
  {
    checkFieldRange(fieldnum);
    
    // Unlisted codes, such as 19 or 20, leave the previous JDBC type in place; pairs such as 1 and
    // 17 or 18 and 21 share one JDBC type.
    switch (hostType)
    {
    case 1:
    case 17:
       sqlTypes[fieldnum] = java.sql.Types.CHAR; 
       break;
    case 2:
    case 8:
       sqlTypes[fieldnum] = java.sql.Types.NUMERIC; 
       break;
    case 3:
       sqlTypes[fieldnum] = java.sql.Types.SMALLINT; 
       break;
    case 4:
       sqlTypes[fieldnum] = java.sql.Types.INTEGER; 
       break;
    case 5:
       sqlTypes[fieldnum] = java.sql.Types.REAL; 
       break;
    case 6:
       // Host type 6 depends on the length already stored: 4 bytes maps to FLOAT, and anything
       // else, including the 8 that setHostTypes sets, maps to DOUBLE, so the length must be set
       // first.
       if ( lengths[fieldnum] == 4 )
           sqlTypes[fieldnum] = java.sql.Types.FLOAT;
       else
           sqlTypes[fieldnum] = java.sql.Types.DOUBLE;
       break;
    case 7:
       sqlTypes[fieldnum] = java.sql.Types.DATE; 
       break;
    case 9:
       sqlTypes[fieldnum] = java.sql.Types.TIME; 
       break;
    case 10:
       sqlTypes[fieldnum] = java.sql.Types.TIMESTAMP; 
       break;
    case 11:
       sqlTypes[fieldnum] = java.sql.Types.TINYINT; 
       break;
    case 12:
       sqlTypes[fieldnum] = java.sql.Types.VARBINARY; 
       break;
    case 13:
       sqlTypes[fieldnum] = java.sql.Types.BIT; 
       break;
    case 14:
       sqlTypes[fieldnum] = java.sql.Types.LONGVARCHAR; 
       break;
    case 15:
       sqlTypes[fieldnum] = java.sql.Types.LONGVARBINARY; 
       break;
    case 16:
       sqlTypes[fieldnum] = java.sql.Types.BIGINT; 
       break;
    case 18:
    case 21:
       sqlTypes[fieldnum] = java.sql.Types.VARCHAR; 
       break;
    case 22:
       sqlTypes[fieldnum] = java.sql.Types.BLOB; 
       break;
    case 23:
       sqlTypes[fieldnum] = java.sql.Types.CLOB; 
       break;
    }
  }

  public void setHostType(int fieldnum, short type)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    hostTypes[fieldnum] = type;
  }
    

  /**
   * No range check here; each branch tests the Java class of object or the type argument and the
   * first match wins, so callers with a real value pass type 0, while makeNull passes a bare
   * Object so that only the type decides.
   */
  public void setHostTypes(int fieldnum, Object object, int type)
  {
    
    if( object instanceof java.lang.Integer || type == java.sql.Types.INTEGER)
    {
       hostTypes[fieldnum] = 4;
       lengths[fieldnum] = 4;
       if (!isDescribeParamCalled)
       {
          precisions[fieldnum] = PRECISION_OF_INTEGER;
       }
    }  
    else if( object instanceof java.lang.Long || type == java.sql.Types.BIGINT)
    {
       hostTypes[fieldnum] = 16;
       lengths[fieldnum] = 8;
       if (!isDescribeParamCalled)
       {
          precisions[fieldnum] = PRECISION_OF_BIGINT;
       }
    }  
    else if( object instanceof java.lang.Short || type == java.sql.Types.SMALLINT)
    {
       hostTypes[fieldnum] = 3;
       lengths[fieldnum] = 4;
       if (!isDescribeParamCalled)
       {
          precisions[fieldnum] = PRECISION_OF_SMALLINT;
       }
    }  
    else if( object instanceof java.lang.Byte || type == java.sql.Types.TINYINT)
    {
       hostTypes[fieldnum] = 11;
       lengths[fieldnum] = 1;
       if (!isDescribeParamCalled)
       {
          precisions[fieldnum] = PRECISION_OF_TINYINT;
       }
    }  
    else if( object instanceof java.lang.Boolean || type == java.sql.Types.BIT)
    {
       // Boolean and BIT columns get host type 13 and length 1 but no precision.
       hostTypes[fieldnum] = 13;
       lengths[fieldnum] = 1;
    }  
    else if( object instanceof java.math.BigDecimal || type == java.sql.Types.DECIMAL || type == java.sql.Types.NUMERIC)
    {
       // Decimals get length 19 and, unless described, MAX_PRECISION, which is 32.
       hostTypes[fieldnum] = 2;
       lengths[fieldnum] =  19;
       if (!isDescribeParamCalled)
       {
          precisions[fieldnum] = MAX_PRECISION;
       }
    }  
    else if( object instanceof java.lang.Float || type == java.sql.Types.REAL)
    {
       hostTypes[fieldnum] = 5;
       lengths[fieldnum] = 4;
       if (!isDescribeParamCalled)
       {
          precisions[fieldnum] = (CtreeDA.PRECISION_OF_FLOAT);
       }
    }  
    else if( object instanceof java.lang.Double || type == java.sql.Types.FLOAT || type == java.sql.Types.DOUBLE)
    {
       hostTypes[fieldnum] = 6;
       lengths[fieldnum] = 8;
       if (!isDescribeParamCalled)
       {
          precisions[fieldnum] = PRECISION_OF_DOUBLE;
       }
    }  
    else if( object instanceof java.sql.Date || type == java.sql.Types.DATE)
    {
       // For the date and time types the length is also kept after a describe, unlike the numeric
       // branches above, which always overwrite it.
       hostTypes[fieldnum] = 7;
       if (!isDescribeParamCalled)
       {
          lengths[fieldnum] = SIZE_OF_DATE;
          precisions[fieldnum] = PRECISION_OF_DATE;
       }
    }  
    else if( object instanceof java.sql.Time || type == java.sql.Types.TIME)
    {
       hostTypes[fieldnum] = 9;
       if (!isDescribeParamCalled)
       {
          lengths[fieldnum] = SIZE_OF_TIME;
          precisions[fieldnum] = PRECISION_OF_TIME;
       }
    }  
    else if( object instanceof java.sql.Timestamp || type == java.sql.Types.TIMESTAMP)
    {
       hostTypes[fieldnum] = 10;
       if (!isDescribeParamCalled)
       {
          lengths[fieldnum] = SIZE_OF_TIMESTAMP;
          precisions[fieldnum] = PRECISION_OF_TIMESTAMP;
          scales[fieldnum] = SCALE_OF_TIMESTAMP;
       }
    }  
    else if( object instanceof java.lang.String)
    {
       String tmp_data = (String)object;
       // Host type 12 gets exactly (length + 1) * CHAR_SZ + 4 for the string; other types only let
       // the length grow, so a longer earlier value in the same column keeps its larger size.
       if( hostTypes[fieldnum] == 12 ) 
       {
          lengths[fieldnum] = (tmp_data.length() + 1) * SQLPacket.CHAR_SZ + 4;
       }
       else
       {
          int curlength = (tmp_data.length() + 1) * SQLPacket.CHAR_SZ;
          if (curlength > lengths[fieldnum])
              lengths[fieldnum] = curlength;
       }

       // clength counts the string's UTF bytes plus one, whatever the host type.
       clengths[fieldnum] = SQLPacket.getUTFLen(tmp_data) + 1;
       // A column whose host type is not already a character type switches to 1, or to 17 under
       // Unicode compatibility; a column already holding a character code keeps it.
       if(  !CtreeValue.isCharType(hostTypes[fieldnum]) )
       {
          if( SQLControlPacket.UnicodeCompatibility != 1 )
          {
             hostTypes[fieldnum] = 1;
          }
          else
          {
             hostTypes[fieldnum] = 17;
          }
       }
    }
    else if( object instanceof java.io.InputStream || type == Types.BINARY)
    {
       // An InputStream or a BINARY type selects host type 12 and leaves the length unchanged.
       hostTypes[fieldnum] = 12;
    }
    else if( object instanceof byte[])
    {
       hostTypes[fieldnum] = 12;
       // Four bytes are added to the array length and, as with strings, the length only grows: 10
       // bytes give 14 unless the column already holds more.
       int curlength = ((byte[])object).length + 4;
       if (curlength > lengths[fieldnum])
           lengths[fieldnum] = curlength;
    }
    else 
    {                             /* Catching all objects */
       // Any other object, including the bare Object from makeNull, takes host type 21 only for
       // VARBINARY, CHAR or VARCHAR and only before a describe; other types leave the descriptors
       // unchanged.
       if ((type == Types.VARBINARY||type == Types.CHAR||type == Types.VARCHAR))
       { 
          if (isDescribeParamCalled == false)
          {
             hostTypes[fieldnum] = 21;
          }
       }    
    }
  }

  public int getSqlType(int fieldnum)
    throws SQLException
  {
    // No range check here, so a bad index surfaces as ArrayIndexOutOfBoundsException rather than
    // error 26049.
    return sqlTypes[fieldnum];
  }

  public short getHostType(int fieldnum)
    throws SQLException
  {
    // Also unchecked, unlike getLength and the other per-column getters below, which validate
    // against nColumns first.
    return hostTypes[fieldnum];
  }

  public int getLength(int fieldnum)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    return lengths[fieldnum];
  }

  public short getPrecision(int fieldnum)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    return precisions[fieldnum];
  }

  public short[] getPrecisionArray()
  {
    // Returns the live array, not a copy, so writes by the caller change this object, and after a
    // shrink the array can be longer than nColumns; the same holds for every array getter below.
    return precisions;
  }

  public short getScale(int fieldnum)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    return scales[fieldnum];
  }

  public short[] getScaleArray()
  {
    return scales;
  }

  public String getVarName(int fieldnum)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    return varNames[fieldnum];
  }

  public String[] getVarNameArray()
    throws SQLException
  {
    return varNames;
  }

  public String getIndVarName(int fieldnum)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    return indVarNames[fieldnum];
  }

  public String[] getIndVarNameArray()
  {
    return indVarNames;
  }

  public int getClength(int fieldnum)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    return clengths[fieldnum];
  }

  public int[] getClengthArray()
  {
    return clengths;
  }
  
  public int getRlength(int fieldnum)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    return rlengths[fieldnum];
  }

  public int[] getRlengthArray()
  {
    return rlengths;
  }

  public String getCollateName(int fieldnum)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    return collateNames[fieldnum];
  }

  public String[] getCollateNameArray()
  {
    return collateNames;
  }

  public String getCharsetName(int fieldnum)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    return charsetNames[fieldnum];
  }

  public String[] getCharsetNameArray()
    throws SQLException
  {
    return charsetNames;
  }

  public String getBaseColumnName(int fieldnum)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    return baseColumnNames[fieldnum];
  }

  public String[] getBaseColumnNameArray()
  {
     return baseColumnNames;
  }

  public String getBaseTableName(int fieldnum)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    return baseTableNames[fieldnum];
  }

  public String[] getBaseTableNameArray()
  {
    return baseTableNames;
  }
    
  public short getSearchable(int fieldnum)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    return searchables[fieldnum];
  }

  public short[] getSearchableArray()
  {
    return searchables;
  }
  
  public short getUpdatable(int fieldnum)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    return updatables[fieldnum];
  }

  public short[] getUpdatableArray()
  {
    return updatables;
  }
  
  public short getParamType(int fieldnum)
    throws SQLException
  {
    checkFieldRange(fieldnum);
 
    return paramTypes[fieldnum];
  }

  public short[] getParamTypeArray()
  {
    return paramTypes;
  }
  
  public String getTableName(int fieldnum)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    return tableNames[fieldnum];
  }

  public String[] getTableNameArray()
  {
    return tableNames;
  }

  public short getVerboseType(int fieldnum)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    return verboseTypes[fieldnum];
  }

  public short[] getVerboseTypeArray()
  {
    return verboseTypes;
  }

  /**
   * Range-checked, which setType and getTypeName rely on when they test the ODBC bits.
   */
  public short getOdbcFlag(int fieldnum)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    return odbcFlags[fieldnum];
  }

  public short getFlag(int fieldnum)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    return flags[fieldnum];
  }

  public short[] getFlagArray()
    throws SQLException
  {
    return flags;
  }

  public short[] getOdbcFlagArray()
  {
    return odbcFlags;
  }
    
  public short getDateIntCode(int fieldnum)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    return dateIntCodes[fieldnum];
  }

  public short[] getDateIntCodeArray()
  {
    return dateIntCodes;
  }
  
  public short getDateIntPrec(int fieldnum)
    throws SQLException
  {
    checkFieldRange(fieldnum);

    return dateIntPrecs[fieldnum];
  }

  public short[] getDateIntPrecArray()
  {
    return dateIntPrecs;
  }
    
  public int[] getSqlTypeArray()
  {
        return sqlTypes;
  }

  public String getTypeName(int fieldnum)
    throws SQLException
  {
    String typeName = null;
    int jdbcType;

    jdbcType = getSqlType(fieldnum);
    // The name comes from the JDBC type and is refined by the ODBC flags for VARBINARY and
    // NUMERIC.
    switch (jdbcType)
    {
    case Types.BIT: 
	typeName = "bit"; 
	break; 
    case Types.VARBINARY: 
	// Without the item_varbinary bit a VARBINARY column is reported as binary, mirroring setType.
	if ((getOdbcFlag(fieldnum) & item_varbinary) == item_varbinary) 
		typeName = "varbinary"; 
	else 
	       	typeName = "binary"; 
	break; 
    case Types.BINARY: 
	typeName = "binary"; 
	break; 
    case Types.CHAR:
	typeName = "char"; 
       	break; 
    case Types.VARCHAR:
	typeName = "varchar"; 
	break; 
    case Types.DATE: 
	typeName = "date"; 
       	break; 
    case Types.DECIMAL:
	typeName = "decimal"; 
       	break; 
    case Types.INTEGER:
	typeName = "integer"; 
	break; 
    case Types.DOUBLE:
	typeName = "double"; 
       	break; 
    case Types.FLOAT:
	typeName = "float"; 
	break; 
    case Types.LONGVARBINARY:
	typeName = "longvarbinary"; 
       	break; 
    case Types.LONGVARCHAR:
	typeName = "longvarchar"; 
	break; 
    case Types.NUMERIC:
	// The item_money bit marks a NUMERIC column as money.
	if ((getOdbcFlag(fieldnum) & item_money) == item_money) 
		typeName = "money"; 
	else 
              typeName = "numeric"; 
	break; 
    case Types.REAL:
	typeName = "real"; 
	break; 
    case Types.SMALLINT:
	typeName = "smallint"; 
	break; 
    case Types.TIME:
	typeName = "time"; 
	break; 
    case Types.TIMESTAMP:
	typeName = "timestamp"; 
	break; 
    case Types.TINYINT:
	typeName = "tinyint"; 
       	break; 
    case Types.BIGINT: 
	typeName = "bigint"; 
	break; 
    default:
      // Host types 22 and 23 map to BLOB and CLOB in setSqlTypes; those, like NULL, fall through
      // to here and raise this exception.
      throw new SQLException("Unknown type error " + jdbcType); 
    }
    return typeName;
  }
  
/*------------------------------------------------------------------*/
/*  getFieldIndex   Index of the column with the given name
/*
/*  INPUT         String col_name
                                  
/*  OUTPUT        int index of the column
/*
/*------------------------------------------------------------------*/
  public int getFieldIndex(String col_name)
    throws SQLException
  {
    // Linear, case-insensitive search that returns the first match; unnamed columns never match
    // because equalsIgnoreCase(null) is false, and a null col_name throws NullPointerException.
    for (int ii = 0; ii < nColumns; ++ii)
    {
      if (col_name.equalsIgnoreCase(varNames[ii]))
        return ii;
    }
    // A missing name reuses error 26049, the same code as a column index out of range.
    throw new CtreeSQLException(26049);
  }

/*------------------------------------------------------------------*/
/*  checkRange         Check the range of the given arrays
/*
/*  INPUT          int x, int y
                                  
/*
/*------------------------------------------------------------------*/
  public void checkRange(int x,int y)
    throws SQLException
  {
    // Validates column x against nColumns with error 26049, then row y against nRows with error
    // 26048, so a call that is wrong in both reports the column.
    if (x < 0 || x >= nColumns)
      throw new CtreeSQLException(26049);

    if (y < 0 || y >= nRows)
      throw new CtreeSQLException(26048);
  }
  
/*------------------------------------------------------------------*/
/*  wasNull   Whether the stored value is null
/*
/*  INPUT          int x, int y
                                  
/*
/*------------------------------------------------------------------*/
  public boolean wasNull(int x,int y)
    throws SQLException
  {
    checkRange(x,y);

    // A missing reference and a CtreeValue that reports isNull both count as null.
    if(values[x][y] == null)
      return true;
    if(values[x][y].isNull())
    return true;
    return false;
  }

  public void makeNull(int x,int y, int jdbcType)
      throws SQLException {
     checkRange(x, y);

     // A bare Object matches no instanceof branch, so jdbcType alone picks the host type, which
     // then sets the JDBC type; for example Types.INTEGER gives host type 4, length 4 and SQL type
     // INTEGER.
     setHostTypes(x, new Object(), jdbcType);
     setSqlTypes(x, getHostType(x));

     // The cell must already hold a CtreeValue; it is emptied in place and its indicator reset to
     // -1.
     values[x][y].makeNull();
     ivalues[x][y] = (byte)-1;
  }
  
/*------------------------------------------------------------------*/
/*  setBooleanValue   To set the boolean value         
/*
/*  INPUT          void
                                  
/*
/*------------------------------------------------------------------*/
  void setBooleanValue(int x,int y,boolean z)
    throws SQLException
  {
    // Primitive setters write the host type and length directly before setValue and leave
    // precision alone, while the boxed variants call setHostTypes after setValue.
    hostTypes[x] = 13;
    lengths[x] = 1;
    setValue(x,y,new CtreeValue(z));
  }
  void setBoolean(int x,int y,Boolean z)
    throws SQLException
  {
    // setValue runs first, so if its range or value checks throw, no descriptor has changed;
    // setHostTypes then applies the Boolean defaults, host type 13 and length 1.
    setValue(x,y,new CtreeValue(z));
    setHostTypes(x, z, 0);
  }
  
/*------------------------------------------------------------------*/
/*  setByteValue   To set the byteValue         
/*
/*  INPUT          void
                                  
/*
/*------------------------------------------------------------------*/
  public void setByteValue(int x,int y,byte z)
    throws SQLException
  {
    hostTypes[x] = 11;
    lengths[x] = 1;
    setValue(x,y,new CtreeValue(z));
  }
  public void setByte(int x,int y,Byte z)
    throws SQLException
  {
    setValue(x,y,new CtreeValue(z));
    setHostTypes(x, z, 0);
  }
  
/*------------------------------------------------------------------*/
/*  setShortValue   To set the shortValue         
/*
/*  INPUT          void
                                  
/*
/*------------------------------------------------------------------*/
  public void setShortValue(int x,int y,short z)
    throws SQLException
  {
    // Short values use host type 3 with a length of 4, as setHostTypes also does for Short.
    hostTypes[x] = 3;
    lengths[x] = 4;
    setValue(x,y,new CtreeValue(z));
  }
  public void setShort(int x,int y,Short z)
    throws SQLException
  {
    setValue(x,y,new CtreeValue(z));
    setHostTypes(x, z, 0);
  }
  
/*------------------------------------------------------------------*/
/*  setIntegerValue   To set the integerValue         
/*
/*  INPUT          void
                                  
/*
/*------------------------------------------------------------------*/
  public void setIntegerValue(int x,int y,int z)
    throws SQLException
  {
    hostTypes[x] = 4;
    lengths[x] = 4;
    setValue(x,y,new CtreeValue(z));
  }
  public void setInteger(int x,int y,Integer z)
    throws SQLException
  {
    // The boxed path gives host type 4, length 4 and, unless described, precision 10.
    setValue(x,y,new CtreeValue(z));
    setHostTypes(x, z, 0);
  }
  
/*------------------------------------------------------------------*/
/*  setLongValue   To set the longValue         
/*
/*  INPUT          void
                                  
/*
/*------------------------------------------------------------------*/
  public void setLongValue(int x,int y,long z)
    throws SQLException
  {
    hostTypes[x] = 16;
    lengths[x] = 8;
    setValue(x,y,new CtreeValue(z));
  }
  public void setLong(int x,int y,Long z)
    throws SQLException
  {
    // The boxed path gives host type 16, length 8 and, unless described, precision 19.
    setValue(x,y,new CtreeValue(z));
    setHostTypes(x, z, 0);
  }

/**
* Set a parameter to a Java float value.
*/

  public void setFloatValue(int x,int y,float z)
     throws SQLException
  {
     hostTypes[x] = 5;
     lengths[x] = 4;
     setValue(x,y,new CtreeValue(z));
  }
  public void setFloat(int x,int y,Float z)
     throws SQLException
  {
     // The boxed path gives host type 5, length 4 and, unless described, precision 7, which
     // setSqlTypes maps to REAL.
     setValue(x,y,new CtreeValue(z));
     setHostTypes(x, z, 0);
  }

/**
* Set a parameter to a Java double value.
*/
  public void setDoubleValue(int x,int y,double z)
     throws SQLException
  {
     hostTypes[x] = 6;
     lengths[x] = 8;
     setValue(x,y,new CtreeValue(z));
  }
  public void setDouble(int x,int y,Double z)
     throws SQLException
  {
     // The boxed path gives host type 6, length 8 and, unless described, precision 15; the length
     // of 8 makes setSqlTypes choose DOUBLE.
     setValue(x,y,new CtreeValue(z));
     setHostTypes(x, z, 0);
  }


/*------------------------------------------------------------------*/
/*  setBigDecimal   To set the BigDecimal         
/*
/*  INPUT          void
                                  
/*
/*------------------------------------------------------------------*/
  public void setBigDecimal(int x,int y,BigDecimal z)
     throws SQLException
  {
     // setHostTypes gives host type 2 and length 19, plus precision 32 unless described.
     setValue(x,y,new CtreeValue(z));
     setHostTypes(x, z, 0);
  }

/*------------------------------------------------------------------*/
/*  setString   To set the String         
/*
/*  INPUT          void
                                  
/*
/*------------------------------------------------------------------*/
  public void setString(int x,int y,String z)
    throws SQLException
  {
    // The limit counts characters against maxFieldSize before anything is stored, so a rejected
    // string leaves the cell and descriptors as they were; a null string throws
    // NullPointerException here.
    if (z.length() > maxFieldSize)
    {
      throw new CtreeSQLException(26034);
    }
    setValue(x,y,new CtreeValue(z));
    setHostTypes(x, z, 0);
  }

  public void setStringOfType(int x,int y, String z, int type)
    throws SQLException
  {
    // Only the cell changes and no descriptors are derived, so the caller sets the host type and
    // length separately.
    setValue(x,y,new CtreeValue(z, type));
  }
  
/*------------------------------------------------------------------*/
/*  setBytes   To set the *byte         
/*
/*  INPUT          void
                                  
/*
/*------------------------------------------------------------------*/
  public void setBytes(int x,int y,byte []b)
    throws SQLException
  {
    // The limit is in bytes; with the default 2000, 2001 bytes raise 26034, while 2000 bytes are
    // stored with a column length of at least 2004.
    if (b.length > maxFieldSize)
      throw new CtreeSQLException(26034);

    setValue(x,y,new CtreeValue(b));
    setHostTypes(x, b, 0);
  }

/*------------------------------------------------------------------*/
/*  setDate   To set the Date         
/*
/*  INPUT          void
                                  
/*
/*------------------------------------------------------------------*/
  public void setDate(int x,int y,Date d)
    throws SQLException
  {
    setValue(x,y,new CtreeValue(d));
    // setHostTypes gives host type 7 and, unless described, length 4 and precision 10.
    setHostTypes(x, d, 0);
  }
  
/*------------------------------------------------------------------*/
/*  setTime   To set the Time         
/*
/*  INPUT          void
                                  
/*
/*------------------------------------------------------------------*/
  public void setTime(int x,int y,Time t)
    throws SQLException
  {
    setValue(x,y,new CtreeValue(t));
    // setHostTypes gives host type 9 and, unless described, length 6 and precision 8.
    setHostTypes(x, t, 0);
  }
  
/*------------------------------------------------------------------*/
/*  setTimestamp   To set the Timestamp         
/*
/*  INPUT          void
                                  
/*
/*------------------------------------------------------------------*/
  public void setTimestamp(int x,int y,Timestamp ts)
    throws SQLException
  {
    setValue(x,y,new CtreeValue(ts));
    // setHostTypes gives host type 10 and, unless described, length 10, precision 23 and scale 3.
    setHostTypes(x, ts, 0);
  }
  
/*------------------------------------------------------------------*/
/*  setAsciiStream   To set the AsciiStream         
/*
/*  INPUT          void
               InputStream      stream to be attached
               length           size of the Stream
                                  
/*
/*------------------------------------------------------------------*/
  public void setAsciiStream(int x,int y, InputStream stream, int length, int mode)
    throws SQLException
  {
    // Any mode other than LONGVARCHAR, including CLOB, takes host type 23.
    if (mode == Types.LONGVARCHAR)
       hostTypes[x] = 14;
    else
       hostTypes[x] = 23;
    
    // Stored directly rather than through setValue, so no range check runs and the indicator keeps
    // its previous value; all three stream setters work this way.
    values[x][y] = new CtreeValue(stream, length, mode);
    // Unless a describe was done, the column length becomes the field size limit, not the stream
    // length.
    if (!isDescribeParamCalled)
       lengths[x] = maxFieldSize;
  }
  
/*------------------------------------------------------------------*/
/*  setUnicodeStream   To set the UnicodeStream         
/*
/*  INPUT          void
               InputStream      stream to be attached
               length           size of the Stream
                                  
/*
/*------------------------------------------------------------------*/
  public void setUnicodeStream(int x,int y, InputStream stream, int length, int mode)
    throws SQLException
  {
    // Modes other than the four listed keep the column's previous host type.
    if (mode == Types.LONGVARBINARY)
       hostTypes[x] = 15;
    else
       if (mode == Types.BLOB)
          hostTypes[x] = 22;
       else
          if (mode == Types.LONGVARCHAR)
             hostTypes[x] = 14;
          else
             if (mode == Types.CLOB)
                hostTypes[x] = 23;
    // The stream length is stored first and then replaced by maxFieldSize unless a describe was
    // done, so it remains only when isDescribeParamCalled is true.
    lengths[x] = length;
    
    values[x][y] = new CtreeValue(stream, length, mode);
    if (!isDescribeParamCalled)
       lengths[x] = maxFieldSize;
  }
  
/*------------------------------------------------------------------*/
/*  setBinaryStream   To set the BinaryStream         
/*
/*  INPUT          void
               InputStream      stream to be attached
               length           size of the Stream
                                  
/*
/*------------------------------------------------------------------*/
  public void setBinaryStream(int x,int y, InputStream stream, int length, int mode)
    throws SQLException
  {
    // Every mode except LONGVARBINARY becomes host type 22.
    if (mode == Types.LONGVARBINARY)
       hostTypes[x] = 15;
    else
       hostTypes[x] = 22;

    values[x][y] = new CtreeValue(stream, length, mode);
    if (!isDescribeParamCalled)
       lengths[x] = maxFieldSize;
  }
  
/*------------------------------------------------------------------*/
/*  getString to get the String from the Array         
/*
/*  INPUT              
                                  
/*
/*------------------------------------------------------------------*/
  public String getString(int x,int y)
    throws SQLException
  {
     // Like every getter below, this goes through getNonNULLValue, which refuses only a missing
     // reference; a present CtreeValue that holds SQL NULL is handled by CtreeValue's own
     // conversion.
     return this.getNonNULLValue(x,y).getString();
  }
  
/*------------------------------------------------------------------*/
/*  getBooleanValue to get the BooleanValue  from the Array         
/*
/*  INPUT              
                                  
/*
/*------------------------------------------------------------------*/
  public boolean getBooleanValue(int x,int y)
    throws SQLException
  {
    return this.getNonNULLValue(x,y).getBooleanValue();
  }
  
  public Boolean getBoolean(int x,int y)
    throws SQLException
  {
     return this.getNonNULLValue(x,y).getBoolean();
  }

/*------------------------------------------------------------------*/
/*  getByteValue to get the ByteValue  from the Array         
/*
/*  INPUT              
                                  
/*
/*------------------------------------------------------------------*/
  public byte getByteValue(int x,int y)
    throws SQLException
  {
    return this.getNonNULLValue(x,y).getByteValue();
  }
  
  public Byte getByte(int x,int y)
    throws SQLException
  {
    return this.getNonNULLValue(x,y).getByte();
  }
  
/*------------------------------------------------------------------*/
/*  getShortValue to get the ShortValue  from the Array         
/*
/*  INPUT              
                                  
/*
/*------------------------------------------------------------------*/
  public short getShortValue(int x,int y)
    throws SQLException
  {
    return this.getNonNULLValue(x,y).getShortValue();
  }

  public Short getShort(int x,int y)
    throws SQLException
  {
    return this.getNonNULLValue(x,y).getShort();
  }
  
/*------------------------------------------------------------------*/
/*  getIntegerValue to get the IntegerValue from the Array         
/*
/*  INPUT              
                                  
/*
/*------------------------------------------------------------------*/
  public int getIntegerValue(int x,int y)
    throws SQLException
  {
    return this.getNonNULLValue(x,y).getIntegerValue();
  }
 
  public Integer getInteger(int x,int y)
    throws SQLException
  {
    return this.getNonNULLValue(x,y).getInteger();
  }
  
/*------------------------------------------------------------------*/
/*  getLongValue to get  the LongValue from the Array         
/*
/*  INPUT              
                                  
/*
/*------------------------------------------------------------------*/
  public long getLongValue(int x,int y)
    throws SQLException
  {
    return this.getNonNULLValue(x,y).getLongValue();
  }
  public Long getLong(int x,int y)
    throws SQLException
  {
    return this.getNonNULLValue(x,y).getLong();
  }

/*------------------------------------------------------------------*/
/*  getFloatValue to get the FloatValue from the Array         
/*
/*  INPUT              
                                  
/*
/*------------------------------------------------------------------*/
  public float getFloatValue(int x,int y)
    throws SQLException
  {
    return this.getNonNULLValue(x,y).getFloatValue();
  }

  public Float getFloat(int x,int y)
    throws SQLException
  {
    return this.getNonNULLValue(x,y).getFloat();
  }

/*------------------------------------------------------------------*/
/*  getDoubleValue to get  the DoubleValue from the Array         
/*
/*  INPUT              
                                  
/*
/*------------------------------------------------------------------*/
  public double getDoubleValue(int x,int y)
    throws SQLException
  {
    return this.getNonNULLValue(x,y).getDoubleValue();
  }
  public Double getDouble(int x,int y)
    throws SQLException
  {
    return this.getNonNULLValue(x,y).getDouble();
  }

/*------------------------------------------------------------------*/
/*  getBigDecimal to get  the BigDecimal from the Array         
/*
/*  INPUT              
                                  
/*
/*------------------------------------------------------------------*/
  public BigDecimal getBigDecimal(int x,int y, int scale)
    throws SQLException
  {
    // The requested scale is passed to CtreeValue for the conversion.
    return this.getNonNULLValue(x,y).getBigDecimal(scale);
  }
  
/*------------------------------------------------------------------*/
/*  getBytes to get  the Bytes from the Array         
/*
/*  INPUT              
                                  
/*
/*------------------------------------------------------------------*/
  public byte [] getBytes(int x,int y)
    throws SQLException
  {
    return this.getNonNULLValue(x,y).getBytes();
  }
  
/*------------------------------------------------------------------*/
/*  getDate to get  the Date from the Array         
/*
/*  INPUT              
                                  
/*
/*------------------------------------------------------------------*/
  public Date getDate(int x,int y)
    throws SQLException
  {
    return this.getNonNULLValue(x,y).getDate();
  }
  
/*------------------------------------------------------------------*/
/*  getTime to get  the Time from the Array         
/*
/*  INPUT              
                                  
/*
/*------------------------------------------------------------------*/
  public Time getTime(int x,int y)
    throws SQLException
  {
       return this.getNonNULLValue(x,y).getTime();
  }
  
/*------------------------------------------------------------------*/
/*  getTimestamp to get  the Timestamp from the Array         
/*
/*  INPUT              
                                  
/*
/*------------------------------------------------------------------*/
  public Timestamp getTimestamp(int x,int y)
    throws SQLException
  {
    return this.getNonNULLValue(x,y).getTimestamp();
  }
  
/*------------------------------------------------------------------*/
/*  getCharacterStream to get  the CharacterStream from the Array         
/*
/*  INPUT              
                                  
/*
/*------------------------------------------------------------------*/
  public Reader getCharacterStream(int x,int y)
    throws SQLException
  {
    return this.getNonNULLValue(x,y).getCharacterStream();
  }

  public InputStream getAsciiStream(int x,int y)
    throws SQLException
  {
    return this.getNonNULLValue(x,y).getAsciiStream();
  }

  public InputStream getUnicodeStream(int x,int y)
    throws SQLException
  {
    return this.getNonNULLValue(x,y).getUnicodeStream();
  }

  public InputStream getBinaryStream(int x,int y)
    throws SQLException
  {
    return this.getNonNULLValue(x,y).getBinaryStream();
  }

  CtreeValue getValue(int x,int y)
    throws SQLException
  {
    // No range check: bad coordinates throw ArrayIndexOutOfBoundsException from the array access.
    return values[x][y];
  }

  byte getIValue(int x,int y)
    throws SQLException
  {
    return ivalues[x][y];
  }

  CtreeValue getNonNULLValue(int x,int y)
    throws SQLException
  {
    CtreeValue v = this.getValue(x,y);
    
    // Only a null reference triggers error 26055; cells emptied by makeNull or read as -1 by
    // unmarshalCell still hold a CtreeValue.
    if (v == null)
      nullError();

    return v;
  }
  
/*------------------------------------------------------------------*/
/*  setValue  set a ctreevalue to the array         
/*
/*  INPUT...                 int x,
                             int y,
                             CtreeValue v  
/*
/*------------------------------------------------------------------*/
  void setValue(int x,int y, CtreeValue v)
    throws SQLException
  {
    // Range check, then the value's own checkForNull, then the store, so a failure leaves the cell
    // and indicator unchanged; every stored value gets indicator 0.
    checkRange(x,y);
    v.checkForNull(); 
    values[x][y] = v;
    ivalues[x][y] = (byte)0;
  }
  
/*------------------------------------------------------------------*/
/*  setIValue  set a byte to the array         
/*
/*  INPUT...                 int x,
                             int y,
                             byte b  
/*
/*------------------------------------------------------------------*/
  void setIValue(int x,int y,byte b)
    throws SQLException
  {
    checkRange(x,y);

    // Only the indicator changes; marshalCell still writes -1 whenever the value is missing or
    // null, whatever byte is stored here.
    ivalues[x][y] = b;
  }
  
/*------------------------------------------------------------------*/
/*  getObject  To get the Object         
/*
/*  INPUT...                 int x,
                             int y
/*
/*------------------------------------------------------------------*/
  Object getObject(int x,int y)
    throws SQLException
  {
    checkRange(x,y);
    CtreeValue z = values[x][y];
    // An absent reference gives null instead of error 26055, unlike the typed getters.
    if(z != null)
       return z.getObject();
    else
       return null;
  }
  
/*------------------------------------------------------------------*/
/*  setObject  To set the Object         
/*
/*  INPUT...                 int x,
                             int y,
                             Object z
/*
/*------------------------------------------------------------------*/
  void setObject(int x,int y, Object z)
    throws SQLException
  {
    checkRange(x,y);
    // A non-null object is wrapped and the column's descriptors are derived from its class with
    // type 0; null removes the reference and marks -1, after which the typed getters raise 26055
    // while wasNull reports true.
    if (z != null)
    {
      values[x][y] = new CtreeValue(z);
      ivalues[x][y] = (byte)0;
      setHostTypes(x, z, 0);
    }
    else
    {
      values[x][y] = null;
      ivalues[x][y] = (byte)-1;
    }
  }
  
/*------------------------------------------------------------------*/
/*  setOutFlag  Set the out flag         
/*
/*  INPUT...                 int x
/*
/*------------------------------------------------------------------*/
  public void setOutFlag(int x)
    throws SQLException
  {
    checkFieldRange(x);
    
    outFlags[x] = true;
  }

  public void clearOutFlag(int x)
    throws SQLException
  {
    checkFieldRange(x);

    outFlags[x] = false;
  }

/*------------------------------------------------------------------*/
/*  isOutParam  Check whether it is the out flag         
/*
/*  INPUT...                 
/*
/*------------------------------------------------------------------*/
  public boolean isOutParam(int x)
       throws SQLException
  {
     checkFieldRange(x);
     return outFlags[x];
  }

/*------------------------------------------------------------------*/
/*  getInputStream         
/*
/*  INPUT...                 
/*
/*------------------------------------------------------------------*/
  InputStream getInputStream (int column, int row)
       throws SQLException
  {

     checkRange(column, row);
     // The cell must hold a CtreeValue; the stream comes from it unchanged.
     return values[column][row].getInputStream();
  }

/*------------------------------------------------------------------*/
/*  available         
/*
/*  INPUT...                 
/*
/*------------------------------------------------------------------*/
  int available (int column, int row)
       throws SQLException
  {

     checkRange(column, row);
     // Delegates the byte count to the stored CtreeValue after the range check.
     return values[column][row].available();
  }

  public void setArraySize (int s)
  {
    arraySize = s;
  }

  public int getArraySize()
  {
    return arraySize;
  }

  public void setMaxFieldSize(int value)
  {
    // Applies to later setString, setBytes and stream setter calls; values already stored are not
    // checked again.
    maxFieldSize = value;
  }

  public int getMaxFieldSize()
  {
    return maxFieldSize;
  }

  /**
   * The whole array: nVars, nColumns, nRows and arraySize, then (unless nVars is negative, the
   * answer of a describe into too small an array) each column's descriptors and every row's cells.
   */
  public void marshal(OutputStream out)
       throws IOException, SQLException
    { 
    // The layout must match unmarshal exactly: three shorts and an int, then per column host type
    // (short), SQL type and length (ints), precision, scale, flags, param type and ODBC flag
    // (shorts), the out flag (boolean) and four strings.
    DataOutputStream dout = new DataOutputStream(out);
    dout.writeShort(nVars);
    dout.writeShort(nColumns);
    dout.writeShort(nRows);
    dout.writeInt(arraySize);
    if (nVars < 0)
      return;
    for (int ii = 0; ii < nColumns; ii++)
    {
      dout.writeShort(hostTypes[ii]);
      dout.writeInt(sqlTypes[ii]);
      dout.writeInt(lengths[ii]);
      dout.writeShort(precisions[ii]);
      dout.writeShort(scales[ii]);
      dout.writeShort(flags[ii]);
      dout.writeShort(paramTypes[ii]);
      dout.writeShort(odbcFlags[ii]);
      dout.writeBoolean(outFlags[ii]);
      SQLPacket.marshalString(dout, varNames[ii]);
      SQLPacket.marshalString(dout, tableNames[ii]);
      SQLPacket.marshalString(dout, baseColumnNames[ii]);
      SQLPacket.marshalString(dout, baseTableNames[ii]);
    }
    // Cells go out row by row, each row's columns in order, and unmarshal reads them in the same
    // order.
    for (int kk = 0; kk < nRows; kk++)
      for (int ii = 0; ii < nColumns; ii++)
        marshalCell(dout, ii, kk);
    }

  /** Reads what marshal wrote; the array must already have at least one column. */
  public void unmarshal(InputStream in)
       throws IOException, SQLException 
    { 
    DataInputStream din = new DataInputStream(in);
    short vars = din.readShort();
    short ncols = din.readShort();
    short nrows = din.readShort();
    int asize = din.readInt();
    // nVars is taken even when negative, and in that case everything else, including nColumns,
    // nRows and arraySize, is left unchanged.
    nVars = vars;
    if (vars < 0)
      return;
    // resize rebuilds the grid only when the incoming counts exceed the current ones; otherwise
    // the existing cells are reused, and unmarshalCell below overwrites each of them.
    resize(ncols, nrows);
    arraySize = asize;
    for (int ii = 0; ii < nColumns; ii++)
    {
      hostTypes[ii] = din.readShort();
      sqlTypes[ii] = din.readInt();
      lengths[ii] = din.readInt();
      precisions[ii] = din.readShort();
      scales[ii] = din.readShort();
      flags[ii] = din.readShort();
      paramTypes[ii] = din.readShort();
      odbcFlags[ii] = din.readShort();
      outFlags[ii] = din.readBoolean();
      varNames[ii] = SQLPacket.unmarshalString(din);
      tableNames[ii] = SQLPacket.unmarshalString(din);
      baseColumnNames[ii] = SQLPacket.unmarshalString(din);
      baseTableNames[ii] = SQLPacket.unmarshalString(din);
    }
    for (int kk = 0; kk < nRows; kk++)
      for (int ii = 0; ii < nColumns; ii++)
        unmarshalCell(din, ii, kk);
    }

  /** One cell: its byte indicator (-1 for no value), then the value when there is one. */
  void marshalCell(DataOutputStream dout, int x, int y)
       throws IOException, SQLException
    {
    CtreeValue v = values[x][y];
    // Three ways of having no value collapse into one byte -1 with no payload, so the reader
    // cannot tell them apart.
    if (ivalues[x][y] == (byte)-1 || v == null || v.isNull())
    {
      dout.writeByte(-1);
      return;
    }
    // Otherwise the stored indicator, normally 0, comes before the value's own serialization.
    dout.writeByte(ivalues[x][y]);
    v.marshal(dout);
    }

  void unmarshalCell(DataInputStream din, int x, int y)
       throws IOException
    {
    byte indicator = din.readByte();
    // A -1 indicator yields a fresh empty CtreeValue rather than a null reference, so
    // getNonNULLValue does not raise 26055 for such a cell.
    values[x][y] = (indicator == (byte)-1) ? new CtreeValue() : CtreeValue.unmarshal(din);
    ivalues[x][y] = indicator;
    }


/*------------------------------------------------------------------*/
/*  marshal         
/*
/*  INPUT...                 
/*
/*------------------------------------------------------------------*/
  public static void marshal (OutputStream out, CtreeDA da)
       throws IOException, SQLException
    {
       DataOutputStream dout = new DataOutputStream (out);

       // A separate int-based layout covering only row 0: column count, each host type, the row
       // count, each length, each row-0 indicator widened to int, then the values of the row-0
       // cells whose indicator is not -1. Example: two INTEGER columns with row 0 holding 5 and no
       // value give 2, 4, 4, nRows, 4, 4, 0, -1, followed by the serialized 5 alone.
       if (da != null)
       {
           short ncols = da.getNColumns();
           dout.writeInt (ncols);
   
           for (int ii = 0; ii < ncols; ++ii)
           {
                dout.writeInt (da.getHostType(ii));
           }
   
           dout.writeInt (da.getNRows());

           for (int ii = 0; ii < ncols; ++ii)
              dout.writeInt (da.getLength(ii)); 
   
           // Indicators are read from row 0, so every column needs a row-0 cell; an array with
           // columns but no rows throws here.
           for (int ii = 0; ii < ncols; ++ii)
              dout.writeInt (da.getIValue(ii,0)); 
   
           // Unlike marshalCell, only the indicator decides, so a cell with indicator 0 is
           // serialized even if its CtreeValue reports null.
           for (int ii = 0; ii < ncols; ++ii)
              if ((byte)-1 != da.getIValue (ii,0))
              {
                 da.getValue(ii,0).marshal(dout);
              }
       }
       else
       {
          // A null array is sent as a single column count of 0.
          dout.writeInt(0);
       }
    }

  public boolean isSigned(int column) throws SQLException {

    // Checked here because getSqlType does no range check of its own.
    checkFieldRange(column);

    // Numeric JDBC types are signed; character, binary, date-time, bit, LOB and any unlisted type
    // are not.
    switch ( getSqlType(column) ) {

    case Types.SMALLINT:
    case Types.BIGINT:
    case Types.TINYINT:
    case Types.NUMERIC:
    case Types.DECIMAL:
    case Types.INTEGER:
    case Types.REAL:
    case Types.FLOAT:
    case Types.DOUBLE:
      return true;

    case Types.BINARY:
    case Types.CHAR:
    case Types.VARBINARY:
    case Types.LONGVARBINARY:
    case Types.NULL:
    case Types.VARCHAR:
    case Types.LONGVARCHAR:
    case Types.BIT:
    case Types.DATE:
    case Types.TIME:
    case Types.TIMESTAMP:
    case Types.BLOB:
    case Types.CLOB:
    default:
      return false;
    }
  }

  public String getColumnClassName(int column) throws SQLException {

    // No range check here; FLOAT and DOUBLE both report Double and REAL reports Float, matching
    // the Java types that setHostTypes pairs with them.
    switch ( getSqlType(column) ) {

    case Types.SMALLINT:
      return "java.lang.Short";

    case Types.INTEGER:
      return "java.lang.Integer";

    case Types.TINYINT:
      return "java.lang.Byte";

    case Types.NUMERIC:
    case Types.DECIMAL:
      return "java.math.BigDecimal";

    case Types.REAL:
      return "java.lang.Float";

    case Types.FLOAT:
    case Types.DOUBLE:
      return "java.lang.Double";
      
    case Types.BIT:
        return "java.lang.Boolean";

    case Types.CHAR:
    case Types.VARCHAR:
    case Types.LONGVARCHAR:
        return "java.lang.String";

    case Types.DATE:
      return "java.sql.Date";

    case Types.TIME:
      return "java.sql.Time";

    case Types.TIMESTAMP:
      return "java.sql.Timestamp";

    // "[B" is the JVM class name of byte[] and is returned for every binary type here.
    case Types.BINARY:
    case Types.VARBINARY:
        return "[B";
      
    case Types.LONGVARBINARY:
        return "[B";

    case Types.BIGINT:
      return "java.lang.Long";

    // BLOB, CLOB and any other unlisted type yield null.
    default:
      return null;
    }    
  }

}
