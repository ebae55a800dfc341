/*
 * A transaction identifier made of two time fields, a reserved field, a family byte and seven host
 * bytes. Its wire form is a fixed 16 bytes: a 4-byte int, two 2-byte shorts, then eight bytes with
 * family first. unmarshal reads the fields back in that order. genUUid fills only the two time
 * fields, with small non-negative random values.
 */
package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class CtreeUUid {
	int	   TimeHigh;
	int	   TimeLow;
	int	   Reserved;
	byte	  Host1;
	byte   Host2;
	byte   Host3;
	byte	  Host4;
	byte   Host5;
	byte   Host6;
	byte   Host7;
	byte	  Family;
	
	public CtreeUUid(){
		TimeHigh   = 0;
		TimeLow    = 0;
		Reserved   = 0;
		Family     = 0;
		Host1      = 0;
		Host2      = 0;
		Host3      = 0;
		Host4      = 0;
		Host5      = 0;
		Host6      = 0;
		Host7      = 0;
		
		
	}
	
	public void setTimeHigh(int timehigh){
	
		TimeHigh  = timehigh;
	
	}
	public void setTimeLow(int timelow){
	
		TimeLow  = timelow;
	
	}
	public void setReserved(int reserved){
	
		Reserved  = reserved;
	
	}
	public void setFamily(byte family){
	
		Family  = family;
	
	}
	public void setHost1(byte host1){
	
		Host1  = host1;
	
	}
	public void setHost2(byte host2){
	
		Host2  = host2;
	
	}
	public void setHost3(byte host3){
	
		Host3  = host3;
	
	}
	public void setHost4(byte host4){
	
		Host4  = host4;
	
	}
	public void setHost5(byte host5){
	
		Host5  = host5;
	
	}
	public void setHost6(byte host6){
	
		Host6  = host6;
	
	}
	public void setHost7(byte host7){
	
		Host7  = host7;
	
	}
	public int getTimeHigh(){
	
		return TimeHigh;
	}
	
	public int getTimeLow(){
	
		return TimeLow;
	}
	
	public int getReserved(){
	
		return Reserved;
	}
	
	public byte getHost1(){
	
		return Host1;
	}
	
	public byte getHost2(){
	
		return Host2;
	}
	
	public byte getHost3(){
	
		return Host3;
	}
	
	public byte getHost4(){
	
		return Host4;
	}
	
	public byte getHost5(){
	
		return Host5;
	}
	
	public byte getHost6(){
	
		return Host6;
	}
	
	public byte getHost7(){
	
		return Host7;
	}
	
	public byte getFamily(){
	
		return Family;
	}
	public void marshal(OutputStream buf) throws IOException{
		DataOutputStream out;

		out = new DataOutputStream(buf);
		out.writeInt(TimeHigh);
		// writeShort keeps only the low 16 bits. For example, TimeLow 0x12345 goes out as 0x2345,
		// and Reserved is cut the same way.
		out.writeShort(TimeLow);
		out.writeShort(Reserved);
        byte buf1[]=new byte[8];
        buf1[0]=Family;
        buf1[1]=Host1;
        buf1[2]=Host2;
        buf1[3]=Host3;
        buf1[4]=Host4;
        buf1[5]=Host5;
        buf1[6]=Host6;
        buf1[7]=Host7;
       	out.write(buf1);

	}
	
	public void unmarshal(InputStream buf) throws IOException{
		DataInputStream in;

		in = new DataInputStream(buf);
		TimeHigh = in.readInt();
		// readShort sign-extends, so a sent 0xFFFF comes back as -1, not 65535.
		TimeLow = in.readShort();
		Reserved = in.readShort();
        byte buf1[]=new byte[8];
        // A single read may fill fewer than 8 bytes, and any bytes it does not fill stay zero.
        in.read(buf1, 0, buf1.length);
        Family=buf1[0];
        Host1=buf1[1];
        Host2=buf1[2];
        Host3=buf1[3];
        Host4=buf1[4];
        Host5=buf1[5];
        Host6=buf1[6];
        Host7=buf1[7];
        
	}
	
	/**
	 * Only the time fields change, and all other fields keep their earlier values. Each random
	 * byte is in -128..127 and negatives are negated, so results lie in 0..128. For example, byte
	 * -5 gives 5, 0 gives 0, and -128 gives 128.
	 */
	public void genUUid(){
		Random rand = new Random();
		byte buf2[] = new byte[2];
		rand.nextBytes(buf2);
		if ( buf2[0] > 0 )
			TimeHigh = buf2[0];
		else
			TimeHigh = -buf2[0];
		if ( buf2[1] > 0 )
			TimeLow = buf2[1];
		else
			TimeLow = -buf2[1];
		return ;
	}
	
}
