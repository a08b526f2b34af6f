/*
 * Control-flow node with a single successor, used for ordinary statements and for switch heads. It
 * renders its statement as source text. It also takes part in three walks: an upward walk that
 * reports its outgoing edge and then climbs to predecessors, a post-order backward walk, and a
 * depth-first walk over predecessors.
 */
package solrato.cfg.node;

import solrato.cfg.parser.CFGNode;
import solrato.cfg.parser.FunctionCFG;
import solrato.code.Statement;
import solrato.code.statement.SwitchStatement;
import solrato.graph.visitor.BackDFSVisitor;
import solrato.graph.visitor.BackwardVisitor;
import solrato.graph.visitor.OptimizedUpDFSVisitor;
import solrato.graph.visitor.VisitInfo;
import solrato.kdw.myutil.Set;

public class NormalNode extends CFGNode {

	public NormalNode(Statement spec, FunctionCFG cfg) {
		super(spec, cfg);
		this.nextNodes = new CFGNode[1];
	}

	@Override
	public String toString() {
		return this.getCode();
	}

	/**
	 * The visited set in visitInfo stops a node from being reported twice in one upward walk. A
	 * VISIT_STOP from the visitor keeps the walk from going past this node.
	 */
	public void accept(OptimizedUpDFSVisitor visitor, VisitInfo visitInfo, CFGNode successor) {
		if (visitInfo.getVisited().contains(this)) {
			return;
		}
		visitInfo.getVisited().add(this);
		int ret = visitor.visit(this, getNextNode());
		if (ret == OptimizedUpDFSVisitor.VISIT_STOP)
			return;
		for (CFGNode i : this.getBeforeNodes()) {
			i.accept(visitor, visitInfo, this);
		}
		return;
	}

	public int accept(BackwardVisitor visitor, Set<CFGNode> visited) {
		if (visited.contains(this))
			return BackwardVisitor.VISIT_CONTINUE;
		visited.add(this);
		// A missing successor is reported on stderr, but the node itself is still visited.
		if (getNextNode() == null) {
			System.err.println("CFG CONSTRUCT PROBLEM");
		} else if (this.getNextNode().accept(visitor, visited) == BackwardVisitor.VISIT_STOP)
			return BackwardVisitor.VISIT_STOP;
		return visitor.visit(this);
	}

	@Override
	public String getCode() {
		String ret = new String();

		Statement statement = this.getStatement();
		// A switch renders only its header, for example switch(k); any other statement uses its
		// raw source text, and a null statement gives an empty string.
		if (statement instanceof SwitchStatement) {
			ret = ret + "switch";
			ret = ret + "(" + ((SwitchStatement) statement).getExpression().getRawString() + ")";
		} else if (this.getStatement() != null)
			ret = ret + (this.getCDTStatement().getRawSignature());
		return ret;
	}

	@Override
	public void accept(BackDFSVisitor visitor) {
		// Guard against re-entry: visit and left bracket the recursion into predecessors.
		if(visitor.isVisiting(this))
			return;
		visitor.visit(this);
		for(CFGNode before: this.getBeforeNodes())
			before.accept(visitor);
		visitor.left(this);
	}
}
