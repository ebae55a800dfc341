/*
 * JNDI object factory that turns a Reference back into a CtreeDataSource or a
 * CtreeConnectionPoolDataSource, chosen by the exact class name the reference records. Each of the
 * seven string addresses that getReference writes is copied through the matching setter when
 * present, and any other class name yields null.
 */
package ctree.jdbcx;

import java.util.Hashtable;

public class CtreeObjectFactory implements javax.naming.spi.ObjectFactory
{

@SuppressWarnings("rawtypes")
public Object getObjectInstance(Object refObj, javax.naming.Name name, javax.naming.Context context,Hashtable env) throws Exception
{
        javax.naming.RefAddr ra;
        // The cast fails with ClassCastException when refObj is not a Reference, and that
        // exception leaves through the throws Exception clause.
        javax.naming.Reference ref = (javax.naming.Reference)refObj;
 
      if ( ref.getClassName().equals("ctree.jdbcx.CtreeDataSource") == true )
        {
          CtreeDataSource ds = new CtreeDataSource();
          // An absent address keeps the new object's default, but a present one with null content
          // overwrites it, so a missing port stays 1991 while a null port becomes null.
          if ( (ra = ref.get("serverName")) != null )
                ds.setServerName((String)ra.getContent());
          if ( (ra = ref.get("dataSourceName")) != null)
                ds.setDataSourceName((String)ra.getContent());
          if ( (ra = ref.get("databaseName")) != null)
                ds.setDatabaseName((String)ra.getContent());
          if ( (ra = ref.get("user")) != null)
                ds.setUser((String)ra.getContent());
          if ( (ra = ref.get("password")) != null)
                ds.setPassword((String)ra.getContent());
          if ( (ra = ref.get("portNumber")) != null)
                ds.setPortNumber((String)ra.getContent());
          if ( (ra = ref.get("description")) !=  null)
                ds.setDescription((String)ra.getContent());
          return ds;
        }
        
   if ( ref.getClassName().equals("ctree.jdbcx.CtreeConnectionPoolDataSource") == true )
   {
                CtreeConnectionPoolDataSource ds = new CtreeConnectionPoolDataSource();
                if ( (ra = ref.get("serverName")) != null )
                        ds.setServerName((String)ra.getContent());
                if ( (ra = ref.get("dataSourceName")) != null)
                        ds.setDataSourceName((String)ra.getContent());
                if ( (ra = ref.get("databaseName")) != null)
                        ds.setDatabaseName((String)ra.getContent());
                if ( (ra = ref.get("user")) != null)
                        ds.setUser((String)ra.getContent());
                if ( (ra = ref.get("password")) != null)
                        ds.setPassword((String)ra.getContent());
                if ( (ra = ref.get("portNumber")) != null)
                        ds.setPortNumber((String)ra.getContent());
                if ( (ra = ref.get("description")) !=  null)
                        ds.setDescription((String)ra.getContent());
                return ds;
        }     
     
       // Returning null follows the ObjectFactory convention that this factory cannot create the
       // object.
       return null;
}
    
}
