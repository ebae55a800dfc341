package ctree.jdbc;

/**
 * Marker interface; it declares no members.
 */
public interface ConnectOptions
{
}
