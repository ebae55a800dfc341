package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * size is kept apart from the array length; the constructor pre-fills ten empty entries.
 */
public class CtreeTmParts implements CtreeError{
	int		  size;
	CtreePartInfo[] PartInfo;
	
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
		DataOutputStream dataoutputstream;
		dataoutputstream = new DataOutputStream(buf);
		dataoutputstream.writeInt(size);
		// The array length is written after size, and the reader uses it, not size, to know how
		// many entries follow.
		dataoutputstream.writeInt(PartInfo.length);
		for(int i = 0;i < PartInfo.length;i++){
		   	PartInfo[i].marshal(dataoutputstream);
    	}
    }
	public void unmarshal(InputStream buf) throws IOException{
  		DataInputStream datainputstream;
  		datainputstream = new DataInputStream(buf);
  		size = datainputstream.readInt();
    	int count = datainputstream.readInt();
    	// A negative count cannot be a valid entry count, so it is rejected.
    	if (count < 0)
    		throw new IOException("Invalid part count: " + count);
    	// Starting capacity is capped at 10 so a large count does not preallocate; the list grows
    	// only as entries are read.
    	ArrayList<CtreePartInfo> parts = new ArrayList<CtreePartInfo>(Math.min(count, 10));
    	for(int i = 0;i < count;i++) {
  			CtreePartInfo part = new CtreePartInfo();
     		part.unmarshal(datainputstream);
     		parts.add(part);
   		}
    	PartInfo = parts.toArray(new CtreePartInfo[parts.size()]);
    }

}
