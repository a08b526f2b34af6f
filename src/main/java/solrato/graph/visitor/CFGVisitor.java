/*
 * Abstract visitor over CFG nodes in which each visit also receives the node that follows it. The
 * generic visit(CFGNode, CFGNode) picks the typed overload; the int it returns tells the walker to
 * continue or stop.
 */
package solrato.graph.visitor;

import solrato.cfg.node.BranchNode;
import solrato.cfg.node.NormalNode;
import solrato.cfg.node.PseudoNode;
import solrato.cfg.parser.CFGNode;

/**
 * Base class of visitors that visit every node in a CFG
 *  
 */
public abstract class CFGVisitor {
	public static int VISIT_CONTINUE = 0, VISIT_STOP = 1;

	public abstract int visit(PseudoNode statement, CFGNode nextNode);

	public abstract int visit(NormalNode statement, CFGNode nextNode);

	public abstract int visit(BranchNode statement, CFGNode nextNode);

	public abstract int visitFirstInBranch(CFGNode statement, CFGNode nextNode);

	/**
	 * NormalNode is tested first, then BranchNode. Every other node, including null, is cast to
	 * PseudoNode, so a node of any other type fails with ClassCastException.
	 */
	public int visit(CFGNode node, CFGNode nextNode) {
		if (node instanceof NormalNode) {
			return visit((NormalNode) node, nextNode);
		} else if (node instanceof BranchNode) {
			return visit((BranchNode) node, nextNode);
		} else {
			return visit((PseudoNode) node, nextNode);
		}
	}
}
