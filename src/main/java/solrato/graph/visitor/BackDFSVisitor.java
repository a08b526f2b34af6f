package solrato.graph.visitor;

import solrato.cfg.node.BranchNode;
import solrato.cfg.node.NormalNode;
import solrato.cfg.node.PseudoNode;
import solrato.cfg.parser.CFGNode;
import solrato.kdw.myutil.Set;

/**
 * The CFG visitor will visiting every node in CFG by DFS.
 * These visitor's return value may control the programming about traversing.
 *
 * This visitor will trace backward every node in CFG
 * 
 * @see BackwardVisitor
 * @see CFGVisitor
 */
public abstract class BackDFSVisitor extends CFGVisitor {
	public static int CONTINUE = 0, STOP = 1;

	private Set<CFGNode> visiting = new Set<CFGNode>();

	/**
	 * Tests and marks in one call: returns true only if the node is already on the current path,
	 * meaning a cycle; otherwise it adds the node.
	 */
	public boolean isVisiting(CFGNode node) {
		if (visiting.contains(node)) {
			return true;
		} else {
			visiting.add(node);
		}

		return false;
	}

	/**
	 * Must follow every isVisiting that returned false, or the node stays marked and is never
	 * visited again.
	 */
	public void left(CFGNode node) {
		visiting.remove(node);
	}

	public abstract int visit(PseudoNode statement);

	public abstract int visit(NormalNode statement);

	public abstract int visit(BranchNode statement);
}
