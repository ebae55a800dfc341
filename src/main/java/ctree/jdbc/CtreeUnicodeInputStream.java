/*
 * Widens a byte stream into 16-bit units, using zerobyte to track which half of the pair comes
 * next and low to hold the pending source byte.
 */
package ctree.jdbc;

import java.io.IOException;
import java.io.InputStream;

public class CtreeUnicodeInputStream extends InputStream 
{

	private	InputStream in;
	boolean zerobyte = true;
	byte  low;
  public CtreeUnicodeInputStream(InputStream in){
    this.in = in;
  }

  /**
   * Twice the source count, because every source byte becomes two output bytes.
   */
  public int available() throws IOException {
    return 2*in.available();
  }

  // Each source byte is delivered as a zero byte followed by the byte itself.
  public int read() throws IOException {
	 int value=0;
	if(zerobyte) {
              int next = in.read();
	      // End of input is only detected on a zero-byte turn, so the output always has an even
	      // length.
	      if(next == -1) return(-1);
              low = (byte)next;
             zerobyte = false;
           // value starts at 0 and stays 0 through the shift, OR and mask, so this branch always
           // returns 0.
           value = (value << 8 );
		value = value | '\0';
	     value = value & 0xFF;
		 return(value);
	} else {
		zerobyte = true;
		return(low & 0xFF);
	}
  }
}
