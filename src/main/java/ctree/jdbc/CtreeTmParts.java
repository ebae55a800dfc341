/*
 * Carries a count together with an array of participant records. marshal writes the count, then
 * the array length, then each record. unmarshal rebuilds the array from the stream in that same
 * order.
 */
package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class CtreeTmParts implements CtreeError{
	int		  size;
	CtreePartInfo[] PartInfo;
	
	/**
	 * A new instance starts with ten empty records but a size of 0. marshal still sends all ten,
	 * because it loops over the array length, not over size.
	 */
	public CtreeTmParts(){
		size = 0;
		PartInfo = new CtreePartInfo[10];
		for ( int i = 0 ; i < 10 ; i++)
			PartInfo[i] = new CtreePartInfo();
	}
	
	public void setSize(int size_){
	
		size  = size_;
	
	}	
	
	
	public void setPartInfo(CtreePartInfo[] partinfo){
	
		PartInfo  = partinfo;
	
	}
	
	
	
	public int getSize(){
	
		return size;
	}
	
	
	public CtreePartInfo[] getPartInfo(){
	
		return PartInfo;
	}
	
	public void marshal(OutputStream buf) throws IOException{
		DataOutputStream out;
		out = new DataOutputStream(buf);
		out.writeInt(size);
		out.writeInt(PartInfo.length);
		for(int i = 0;i < PartInfo.length;i++){
		   	PartInfo[i].marshal(out);
    	}
    }
	public void unmarshal(InputStream buf) throws IOException{
  		DataInputStream in;
  		in = new DataInputStream(buf);
  		// size and the array length are read separately and may differ.
  		size = in.readInt();
    	int count = in.readInt();
    	if (count < 0)
    		throw new IOException("Invalid part count: " + count);
    	// A negative length is rejected. Capping the initial capacity at 10 keeps a huge declared
    	// count from preallocating memory, so the list grows only as records actually arrive.
    	ArrayList<CtreePartInfo> parts = new ArrayList<CtreePartInfo>(Math.min(count, 10));
    	for(int i = 0;i < count;i++) {
  			CtreePartInfo part = new CtreePartInfo();
     		part.unmarshal(in);
     		parts.add(part);
   		}
    	PartInfo = parts.toArray(new CtreePartInfo[parts.size()]);
    }

}
