/*
 * Logs each visited node's info at config level, with an extra label for switch defaults, and logs
 * the node ID plus a closing brace at block ends. Every method returns VISIT_CONTINUE, so it never
 * cuts a traversal short.
 */
package solrato.graph.visitor;

import solrato.ant.CodeAnt;
import solrato.cfg.node.BranchNode;
import solrato.cfg.node.NormalNode;
import solrato.cfg.node.PseudoNode;
import solrato.cfg.node.specifiednode.CaseNode;
import solrato.cfg.parser.CFGNode;

/**
 * It is a simple visitor that visits every node in a given CFG
 * 
 *
 */
public class LineOrderPrinter extends LineOrderVisitor {

	@Override
	public int visit(PseudoNode statement) {
		CodeAnt.logger.config(statement.getInfo());
		return VISIT_CONTINUE;
	}

	@Override
	public int visit(NormalNode statement) {
		CodeAnt.logger.config(statement.getInfo());
		return VISIT_CONTINUE;
	}

	@Override
	public int visit(BranchNode statement) {
		if (statement instanceof CaseNode) {
			CaseNode caseNode = (CaseNode) statement;
			// The DEFAULT label is logged only when the case's false branch is neither another
			// case nor the switch's next node, meaning it leads into a default body.
			if (!(caseNode.getFalseNode() instanceof CaseNode) && !caseNode.getSwitchNode().getSwitchNextNode().equals(caseNode.getFalseNode())) {
				CodeAnt.logger.config("DEFAULT :");
			}
		}

		// Unlike the other visits, branch text goes to standard output rather than the logger.
		System.out.println(statement.getInfo());

		return VISIT_CONTINUE;
	}

	@Override
	public int endOfBlock(CFGNode statement) {
		// Logs, for example, "10005}" for the node whose block has just ended.
		CodeAnt.logger.config(statement.getNodeID() + "}");

		return VISIT_CONTINUE;
	}
}
