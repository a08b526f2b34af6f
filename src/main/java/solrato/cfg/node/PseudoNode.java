package solrato.cfg.node;

import solrato.cfg.node.specifiednode.HeadNode;
import solrato.cfg.parser.CFGNode;
import solrato.cfg.parser.FunctionCFG;
import solrato.code.Statement;
import solrato.graph.visitor.BackDFSVisitor;
import solrato.graph.visitor.BackwardVisitor;
import solrato.graph.visitor.OptimizedUpDFSVisitor;
import solrato.graph.visitor.VisitInfo;
import solrato.kdw.myutil.Set;

/**
 * Statement-less single-successor node that renders as an empty string and takes part in the same
 * walks as NormalNode. Its upward walk differs only for a HeadNode.
 */
public class PseudoNode extends CFGNode {

	protected PseudoNode(Statement spec, FunctionCFG cfg) {
		super(spec, cfg);
		this.nextNodes = new CFGNode[1];
	}

	@Override
	public void accept(OptimizedUpDFSVisitor visitor, VisitInfo visitInfo, CFGNode successor) {
		if (visitInfo.getVisited().contains(this)) {
			return;
		}
		visitInfo.getVisited().add(this);
		int ret = visitor.visit(this, this.getNextNode());
		if (ret == OptimizedUpDFSVisitor.VISIT_STOP) {
			return;
		}
		// A function's head has no predecessors inside its own CFG. Here the walk instead climbs
		// to the predecessors of each node listed by getWhoCallThisCFG, which carries the search
		// into calling functions.
		if (this instanceof HeadNode) {
			for (CFGNode n : this.getFunctionCFG().getWhoCallThisCFG()) {

				for (CFGNode j : n.getBeforeNodes()) {
					j.accept(visitor, visitInfo, this);
				}
			}
		} else {
			for (CFGNode i : this.getBeforeNodes()) {
				i.accept(visitor, visitInfo, this);
			}
		}
		return;
	}

	public int accept(BackwardVisitor visitor, Set<CFGNode> visited) {
		if (visited.contains(this))
			return BackwardVisitor.VISIT_CONTINUE;
		visited.add(this);

		// With no successor, only this node is visited, and nothing is reported.
		if (this.getNextNode() == null) {
		} else if (this.getNextNode().accept(visitor, visited) == BackwardVisitor.VISIT_STOP)
			return BackwardVisitor.VISIT_STOP;
		return visitor.visit(this);
	}

	@Override
	public String getCode() {
		return "";
	}

	@Override
	public void accept(BackDFSVisitor visitor) {
		if(visitor.isVisiting(this))
			return;
		visitor.visit(this);
		for(CFGNode before: this.getBeforeNodes())
			before.accept(visitor);
		visitor.left(this);
	}

}
