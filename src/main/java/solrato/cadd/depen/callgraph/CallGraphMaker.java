/*
 * Wraps each function's control-flow graph in its own call node and keeps the nodes in an
 * input-ordered array.
 */
package solrato.cadd.depen.callgraph;

import solrato.cfg.parser.FunctionCFG;

public class CallGraphMaker {
	private CallNode[] nodes;
	
	public CallGraphMaker() {}
	
	public void make(FunctionCFG[] cfgs) {// one call node per function
		nodes = new CallNode[cfgs.length];
		for(int i=0;i<cfgs.length;i++)
			nodes[i] = new CallNode(cfgs[i]);
	}
}
