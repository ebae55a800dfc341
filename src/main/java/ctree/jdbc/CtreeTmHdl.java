/*
 * Holds the transaction-manager state for one connection: user name, isolation level, flags,
 * nesting level, current transaction id, coordinator info and a participant list. The getters
 * return the stored objects, and every setter except setUserInfo stores the given reference as is.
 * marshal writes user, isolation level, flags, level and id in that order, and unmarshal reads
 * them back in the same order. The coordinator info and the participant list are not put on the
 * wire by these two methods.
 */
package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CtreeTmHdl implements CtreeError{

	String 			 User;
	CtreeIsolationLvl IsolationLvl;
	int TransFlags;
	int TrNlevel;
	CtreeUUid		 CurTrans;
	CtreePartInfo    CoordInfo;
	CtreeTmParts	 TmParts;
	
	/**
	 * Defaults are user admin, an isolation level built from 3, zero flags and level, and an
	 * all-zero id. There is no participant list until setTmParts is called.
	 */
	public CtreeTmHdl(){
		User 		   = new String("admin");
		IsolationLvl   = new CtreeIsolationLvl(3);
		TransFlags 	   = 0;
		TrNlevel 	   = 0;
		CurTrans		= new CtreeUUid();
		CoordInfo 		= new CtreePartInfo(); 
		TmParts 		= null;
	}
	/**
	 * After close, marshal and unmarshal fail on the null isolation level and id, so close ends
	 * the handle's use.
	 */
	public void close(){
		User   	= null;
		IsolationLvl  = null;
		CurTrans	  = null;
		CoordInfo 	  = null;
		
		TmParts 	  = null;
	}
	public void finalize(){
		close();
	}
	
	public void setUserInfo(String user){
	
		User  = new String(user);
	
	}
	
	public void setIsolationLvl(CtreeIsolationLvl isolationlvl){
	
		IsolationLvl  = isolationlvl;
	
	}
	
	public void setTransFlags(int transflags){
	
		TransFlags  = transflags;
	
	}
	
	public void setTrNlevel(int trnlevel){
	
		TrNlevel  = trnlevel;
	
	}
	
	public void setUUid(CtreeUUid uuid){
	
		CurTrans  = uuid;
	
	}
	
	public void setPartInfo(CtreePartInfo partinfo){
	
		CoordInfo  = partinfo;
	
	}
	
	public void setTmParts(CtreeTmParts tmparts){
	
		TmParts  = tmparts;
	
	}
	
	public String getUserInfo(){
	
		return User;
	}
	
	public CtreeIsolationLvl getIsolationLvl(){
	
		return IsolationLvl;
	}
	
	public int getTransFlags(){
	
		return TransFlags;
	}
	
	public int getTrNlevel(){
	
		return TrNlevel;
	}
	
	public CtreeUUid getUUid(){
	
		return CurTrans;
	}
	
	public CtreePartInfo getPartInfo(){
	
		return CoordInfo;
	}
	
	public CtreeTmParts getTmParts(){
	
		return TmParts;
	}
	
	/**
	 * The field order here must match unmarshal exactly. Each nested marshal call writes to the
	 * same wrapped stream.
	 */
	public void marshal(OutputStream buf) throws IOException{
		DataOutputStream out;
    	out = new DataOutputStream(buf);
    	
    	SQLPacket.marshalString(out,User);
    	IsolationLvl.marshal(out);
    	out.writeInt(TransFlags);
    	out.writeInt(TrNlevel);
    	CurTrans.marshal(out);
    
    }
	/**
	 * This reads into the existing isolation-level and id objects instead of creating new ones, so
	 * both must still be non-null.
	 */
	public void unmarshal(InputStream buf) throws IOException{
  		DataInputStream in;
  		in = new DataInputStream(buf);
		User = SQLPacket.unmarshalString(in);
		IsolationLvl.unmarshal(in);
		TransFlags  = in.readInt();
    	TrNlevel = in.readInt();
    	CurTrans.unmarshal(in);
    }
    
	
}
