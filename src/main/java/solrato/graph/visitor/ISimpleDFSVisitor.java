/*
 * Single-method callback that takes one CFG node and returns an int.
 */
package solrato.graph.visitor;

import solrato.cfg.parser.CFGNode;

public interface ISimpleDFSVisitor {
	public int visit(CFGNode node);
}
