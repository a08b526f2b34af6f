package solrato.graph.visitor;

/**
 * ActivateTask와 Task까지만 visit하고,
 * 그 내부를 visit하지 않음.
 * 
 */
public interface ISimpleDFSVisitorWithoutVisitOsekAPI extends ISimpleDFSVisitor {
	/**
	 * Decides by name whether the DFS may visit a function.
	 */
	public boolean isVisitableFunction(String functionName);
}
