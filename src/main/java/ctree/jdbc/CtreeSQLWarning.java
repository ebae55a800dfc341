/*
 * Builds SQLWarnings from a static table in the same way CtreeSQLException builds errors. The
 * table holds ten codes, 26070 to 26079, and every one has SQLState 01000. Unlike the exception
 * lookups, these lookups dereference the table entry directly, so only registered codes may be
 * passed.
 */
package ctree.jdbc;

import java.sql.SQLWarning;
import java.util.Hashtable;

class CtreeSQLWarning extends SQLWarning {
    CtreeSQLWarning (String reason, String SQLState, int vendorCode) {
        super (reason, SQLState, vendorCode);
    }

    /**
     * ErrorCode must be registered in the table, or the lookups throw NullPointerException before
     * the warning is built.
     */
    CtreeSQLWarning (int ErrorCode) {
        super (getErrorMessage (ErrorCode), getSQLState (ErrorCode), ErrorCode);
    }

    /**
     * Keeps the caller's reason, but vendorCode must still be registered for the SQLState lookup.
     */
    CtreeSQLWarning (String reason, int vendorCode)
    {
        super(reason, getSQLState(vendorCode), vendorCode);
    }

    CtreeSQLWarning(CtreeCA cAreaObj)
    {
        super(cAreaObj.getErrorMessage(), cAreaObj.getSqlstate(), cAreaObj.getErrorCode());
    }

    private static Hashtable ErrorTable = new Hashtable ();
    
    static {

        //These are mapping to JDBC warning codes

        add (26070, "01000", "One or more of the returned String fields have been truncated.");
        add (26071, "01000", "One or more null vwere ignored in the computation of an aggregate function such as SUM,AVG,MIN and MAX.");
        add (26072, "01000", "Number of items in the SELECT list does not equal the number of host variables in the INTO clause.");
        add (26073, "01000", "UPDATE or DELETE statement did not had a where clause.");
        add (26074, "01000", "SQL Kernal had to perform an implicit rollback due to a system failure and/or due to a deadlock situation.");
        add (26075, "01000", "Mapping not supported.Map object ignored.");
        add (26076, "01000", "No support for calendar object.Object ignored.");
        add (26077, "01000", "Prefetching not supported");
        add (26078, "01000", "Cursor Type not supported.Old cursor returned.");
        add (26079, "01000", "Feature not supported");
    }

    /**
     * A repeated code replaces the earlier entry, as Hashtable.put does.
     */
    public static void add (int iErrorCode, String strSQLState, String strErrorMesg)
    {
        ErrorTable.put (new Integer (iErrorCode), new CtreeErrorObject (strSQLState, strErrorMesg));
    }



    /**
     * Has no null check, so an unregistered code fails with NullPointerException rather than
     * returning an empty string.
     */
    public static String getErrorMessage(int ErrorCode) {
        return ((CtreeErrorObject) ErrorTable.get (new Integer (ErrorCode))).getErrorMessage ();
    }

       public static String getSQLState(int ErrorCode) {
        return ((CtreeErrorObject) ErrorTable.get (new Integer (ErrorCode))).getSQLState ();
    }

}
