package solrato.graph.visitor;

import solrato.cfg.parser.CFGNode;

/**
 * <p>
 * it is for FunctionCFG
 * </p>
 */
public abstract class FunctionCFGVisitor {
	public final static int VISITOR_CONTINUE = 0;
	/**
	 * End is -1, not 1 as in the other visitors, so these codes cannot be mixed with theirs.
	 */
	public final static int VISITOR_END = -1;

	public abstract int visit(CFGNode node);
}
