package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One transaction participant: a name (empty by default) and an id. The wire form is the name
 * (SQLPacket.marshalString) then the id.
 */
public class CtreePartInfo
{
	String Name;
	int Id;

	public CtreePartInfo()
	{
		Name = "";
		Id = 0;
	}

	public void marshal(DataOutputStream out) throws IOException
	{
		SQLPacket.marshalString(out, Name);
		out.writeInt(Id);
	}

	public void unmarshal(DataInputStream in) throws IOException
	{
		Name = SQLPacket.unmarshalString(in);
		Id = in.readInt();
	}
}
