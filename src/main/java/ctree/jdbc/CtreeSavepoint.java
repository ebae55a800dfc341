/*
 * A Savepoint whose id and name getters always throw CtreeSQLException 26065, which the table maps
 * to SQLState IM001.
 */
package ctree.jdbc;

import java.sql.SQLException;
import java.sql.Savepoint;

public class CtreeSavepoint implements Savepoint, CtreeError
{
  public int getSavepointId() throws SQLException
  {
    // 26065: driver does not support this function
    throw new CtreeSQLException(26065);
  }
  public String getSavepointName() throws SQLException
  {
    throw new CtreeSQLException(26065);
  }
}
