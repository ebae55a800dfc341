package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Transaction isolation level carried in CtreeTmHdl. The wire form is one int.
 */
public class CtreeIsolationLvl
{
	int IsolationLvl;

	public CtreeIsolationLvl(int isolationlvl)
	{
		IsolationLvl = isolationlvl;
	}

	public int getValue()
	{
		return IsolationLvl;
	}

	public void marshal(DataOutputStream out) throws IOException
	{
		out.writeInt(IsolationLvl);
	}

	public void unmarshal(DataInputStream in) throws IOException
	{
		IsolationLvl = in.readInt();
	}
}
