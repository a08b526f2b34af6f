/*
 * Graph node that holds one function's control-flow graph, given when it is built.
 */
package solrato.cadd.depen.callgraph;

import solrato.cfg.parser.FunctionCFG;
import solrato.graph.Node;

public class CallNode extends Node<FunctionCFG> {
	private FunctionCFG function;

	public CallNode(FunctionCFG function) {
		this.function = function;
	}
	
}
