package ctree.jdbc;

/**
 * Cost information of a cursor (CursorT.EstimatedCost, CursorT.ActualCost). No member is read.
 */
public class CtreeCostInfo
{
}
