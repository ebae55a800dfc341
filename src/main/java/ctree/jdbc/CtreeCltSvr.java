/*
 * Holds a host type code kept to 0, 1 or 2 by setType, and writes or reads it as one four-byte
 * big-endian int on a stream.
 */
package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CtreeCltSvr implements CtreeError
{
	int HostType;

	public CtreeCltSvr(int type)
	{
		HostType = 2;
		setType(type);
	}

	// Only host types 0 and 1 are known; anything else becomes 2
	public void setType(int type)
	{
		if (type == 0 || type == 1)
			HostType = type;
		else
			HostType = 2;
	}

	public int getType()
	{
		return HostType;
	}

	public void marshal(OutputStream _out) throws IOException
	{
		DataOutputStream out = new DataOutputStream(_out);
		out.writeInt(HostType);
	}

	public void unmarshal(InputStream _in) throws IOException
	{
		DataInputStream in = new DataInputStream(_in);
		// Unlike setType, the value read is stored without mapping unknown codes to 2.
		HostType = in.readInt();
	}
}
