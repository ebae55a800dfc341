package ctree.jdbc;

/**
 * One chunk of a long value travelling by getData or putData: the chunk's bytes, the position of the
 * chunk in the value, and the column it belongs to.
 */
public class CtreeData
{
    byte[] buffer;
    int totalLength;
    int maxLength;
    short hostType;
    String typeName;
    int length;
    int position;
    int column;

    public CtreeData(byte[] buffer, int totalLength, int maxLength, short hostType, String typeName)
    {
        this.buffer = buffer;
        this.totalLength = totalLength;
        this.maxLength = maxLength;
        this.hostType = hostType;
        this.typeName = typeName;
    }

    public byte[] getBuffer() { return buffer; }

    public int getMaxLength() { return maxLength; }

    public short getHostType() { return hostType; }

    public String getTypeName() { return typeName; }

    public int getLength() { return length; }

    public void setLength(int length) { this.length = length; }

    public int getPosition() { return position; }

    public void setPosition(int position) { this.position = position; }

    public int getColumn() { return column; }

    public void setColumn(int column) { this.column = column; }
}
