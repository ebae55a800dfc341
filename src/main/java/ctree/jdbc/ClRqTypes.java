package ctree.jdbc;

/**
 * Request codes the client sends to the server. The codes run from 0 to 26 without gaps, and each
 * must stay unique.
 */
public class ClRqTypes 
{
  //	---------------------------------------------------------
  //    TYPE OF SERVICES (TOS) OR REQUESTS on client to server.
  // 	---------------------------------------------------------
  public static int SQLM_PREPARE = 0;        // Prepare a statement
  public static int SQLM_EXECUTE = 1;          /* Execute statement */
  public static int SQLM_OPEN = 2;             // Open cursor
  public static int SQLM_DESCRIBE = 3;         /* Describe select list of SELECT stat. */
  public static int SQLM_DESCRIBE_PARAM = 4;   /* Describe params of a query */
  public static int SQLM_FETCH = 5;            /* Fetch a row from open cursor */
  public static int SQLM_CLOSE = 6;            /* Close an open cursor */
  public static int SQLM_SELECT = 7;           /* Prepare and execute a select stat. */
  public static int SQLM_GETDATA = 8;          /* Get blob or text data from a row */
  public static int SQLM_FETCHRID = 9;	       /* Fetch a row based on RID value */
  public static int SQLM_BEGIN_TRANS = 10;     /* Begin transaction */
  public static int SQLM_COMMIT_TRANS = 11;    /* Commit transaction */
  public static int SQLM_ABORT_TRANS = 12;     /* Abort transaction */
  public static int SQLM_MARK_ABORT = 13;      /* Mark transaction as rollback only */
  public static int SQLM_TMSYNC = 14;	       /* Periodic jobs */
  public static int SQLM_TMABORTALL = 15;      /* Abort all ongoing transactions */
  public static int SQLM_TSALLOCINFO = 16;     /* return information on ts allocation */
  public static int SQLM_GET_ATTACHID = 17;    /* Get Attach server's context */
  public static int SQLM_PUTDATA = 18;         /* Send a blob or text to insert */
  public static int SQLM_TM_TRANS_CLEANUP = 19; /* Transaction cleanup */
  public static int SQLM_EXECDIRECT = 20;      /* immediate execution of the statement */
  public static int SQLM_ABORT_QRY = 21;              /* Abort the current query*/
  public static int SQLM_EXECDIRECTBATCH = 22; /* Multiple immediate execution of the statements */
  public static int SQLM_EXECBATCH = 23;	       // Execute Prepared Batch
  /**
   * FETCH1, EXECDIRECT1 and OPEN1 are separate codes from FETCH (5), EXECDIRECT (20) and OPEN (2),
   * not flags added to them.
   */
  public static int SQLM_FETCH1 = 24;          // Fetch1 from open cursor
  public static int SQLM_EXECDIRECT1 = 25;     // Immediate Execute with Optimized Resultset
  public static int SQLM_OPEN1 = 26;           // Open cursor with Optimized Resultset
  /**
   * This equals the number of codes above because they start at 0 and have no gaps. A new code
   * takes 27, and this value then moves to 28.
   */
  public static int NSQLM_TYPES = 27;          // Total number of types (must be last)
}
