package ctree.jdbc;

/**
 * A mutable int, used to return the retcode of a request.
 */
public class CtreeInt
{
	int value;

	public CtreeInt()
	{
		value = 0;
	}

	public int getValue()
	{
		return value;
	}

	public void setValue(int value)
	{
		this.value = value;
	}
}
