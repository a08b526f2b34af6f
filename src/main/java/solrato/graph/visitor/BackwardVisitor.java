package solrato.graph.visitor;

import solrato.cfg.node.BranchNode;
import solrato.cfg.node.NormalNode;
import solrato.cfg.node.PseudoNode;
import solrato.cfg.parser.CFGNode;

/**
 * The CFG visitor will visiting every node in CFG by DFS.
 * These visitor's return value may control the programming about traversing.
 *
 * This visitor will trace backward every node in CFG
 * 
 */
public class BackwardVisitor {
	public static int VISIT_CONTINUE = 0, VISIT_STOP = 1;

	/**
	 * Defaults continue, so a subclass overrides only the node kinds it cares about.
	 */
	public int visit(PseudoNode statement) {
		return VISIT_CONTINUE;
	}

	public int visit(NormalNode statement) {
		return VISIT_CONTINUE;
	}

	public int visit(BranchNode statement) {
		return VISIT_CONTINUE;
	}

	/**
	 * PseudoNode and BranchNode are tested first; any other node is cast to NormalNode and throws
	 * ClassCastException if it isn't one.
	 */
	public final int visit(CFGNode statement) {
		if (statement instanceof PseudoNode) {
			return visit((PseudoNode) statement);
		} else if (statement instanceof BranchNode) {
			return visit((BranchNode) statement);
		} else {
			return visit((NormalNode) statement);
		}
	}
}
