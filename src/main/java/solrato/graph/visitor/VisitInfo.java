/*
 * Per-traversal state that pairs a set of visited CFG nodes with a pass-card flag. The set starts
 * empty and the flag starts false.
 */
package solrato.graph.visitor;

import solrato.cfg.parser.CFGNode;
import solrato.kdw.myutil.Set;

public class VisitInfo {
	private Set<CFGNode> visited;
	private boolean hasPassCard;

	public VisitInfo() {
		hasPassCard = false;
		visited = new Set<CFGNode>();
	}

	public Set<CFGNode> getVisited() {
		return visited;
	}

	/**
	 * Replaces the set reference outright; no copy is made.
	 */
	public void setVisited(Set<CFGNode> visited) {
		this.visited = visited;
	}

	public boolean hasPassCard() {
		return hasPassCard;
	}

	public void setPassCard(boolean hasCard) {
		this.hasPassCard = hasCard;
	}
}
