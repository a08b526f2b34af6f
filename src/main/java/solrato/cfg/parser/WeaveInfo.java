/*
 * Bundles the node references for weaving one block: its start node, the parent's next node, a
 * back node, an end node, the innermost continuable and breakable nodes with the breakable node's
 * next, the block's own nodes and all nodes. Fields are package-private and hold exactly what the
 * constructor gets.
 */
package solrato.cfg.parser;

import java.util.ArrayList;

public class WeaveInfo {
	CFGNode blockStartNode;
	
	CFGNode parentNextNode;
	CFGNode blockBackNode;
	CFGNode endNode;
	CFGNode lastContinuableNode;
	CFGNode lastBreakableNode;
	CFGNode lastBreakableNodesNextNode;
	ArrayList<CFGNode> compNodes;
	ArrayList<CFGNode> allNodes;

	WeaveInfo(	CFGNode parentNode, 
			CFGNode parentNextNode,
			CFGNode blockBackNode,
			CFGNode endNode,
			CFGNode lastContinuableNode,
			CFGNode lastBreakableNode,
			CFGNode lastBreakableNodesNextNode,
			ArrayList<CFGNode> compNodes,
			ArrayList<CFGNode> allNodes ) {
		this.blockStartNode = parentNode;
		this.parentNextNode = parentNextNode;
		this.blockBackNode = blockBackNode;
		this.endNode = endNode;
		this.lastContinuableNode = lastContinuableNode;
		this.lastBreakableNode = lastBreakableNode;
		this.lastBreakableNodesNextNode = lastBreakableNodesNextNode;
		this.compNodes = compNodes;
		this.allNodes = allNodes;
	}
	
	
	/**
	 * True when the node is at index size - 1, e.g. index 2 of 3; a node not in the list gives -1,
	 * which matches only an empty list.
	 */
	public boolean isLastNodeOfCompNodes(CFGNode node){
		return ( compNodes.size() == compNodes.indexOf( node ) + 1);
	}
	
	/**
	 * Returns the node that follows n in compNodes.
	 */
	public CFGNode nextNodeOf(CFGNode n){
		// For the last node get(size) throws IndexOutOfBoundsException; a node not in the list
		// gives index -1, so the first node is returned.
		int idx = compNodes.indexOf(n);
		return compNodes.get(idx + 1);
	}
}
