package ctree.jdbc;

/**
 * Server capability information held by SQLXApi. No member is read.
 */
public class CtreeCapabilityInfo
{
}
