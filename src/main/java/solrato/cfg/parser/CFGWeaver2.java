package solrato.cfg.parser;

import java.util.ArrayList;
import java.util.List;

import solrato.cfg.node.BranchNode;
import solrato.cfg.node.NullNode;
import solrato.cfg.node.specifiednode.IfNode;
import solrato.cfg.node.specifiednode.LoopNode;
import solrato.code.CodeAnalyzer;
import solrato.code.Function;
import solrato.code.Statement;
import solrato.code.statement.BreakStatement;
import solrato.code.statement.CompoundStatement;
import solrato.code.statement.ContinueStatement;
import solrato.code.statement.IfStatement;
import solrato.code.statement.LoopStatement;
import solrato.code.statement.ReturnStatement;
import solrato.code.statement.SimpleStatement;
import solrato.kdw.exception.NotHandledCaseException;
import solrato.kdw.exception.UncompileableException;

/**
 * Weaves the C statements of a function into a FunctionCFG.
 */
public class CFGWeaver2 {

	/**
	 * Replaced on every weaveFunction call. NodeFactory and NullNode receive it, so each new node
	 * belongs to the function being woven.
	 */
	private FunctionCFG cfg;

	/**
	 * Every node made during one weave, in creation order. The head node comes first and statement
	 * nodes follow as they are created. The tail node is appended last, and only when no break or
	 * continue is left over.
	 */
	private ArrayList<CFGNode> nodes = new ArrayList<CFGNode>();

	/**
	 * Builds the CFG of one function. It reuses the fields cfg and nodes, so one weaver works on
	 * one function at a time. It throws UncompileableException when a break or continue reaches
	 * function level without being connected.
	 */
	public FunctionCFG weaveFunction(Function f) {

		// initialize variables which hold CFG's attributes
		cfg = new FunctionCFG(f);
		nodes = new ArrayList<CFGNode>();
		CFGNode headNode = cfg.getHeadNode();
		CFGNode tailNode = cfg.getTailNode();
		nodes.add(headNode);

		// if this function has some statement
		WeaveResult result;
		if (!f.hasEmptyBody()) {
			// weave statements
			result = weave(f.getBody());
			// The head node flows into the body's entry, and every fall-through end of the body
			// flows into the tail node, a branch through its false edge.
			connectNode(headNode, result.getFirstNode());
			for (CFGNode lastNode : result.getLastNodes()) {
				connectBefNodeToNext(lastNode, tailNode);
			}
		}
		// if function has no statement (empty body)
		else {
			// set empty WeaveResult, and connect head to tail
			result = new WeaveResult();
			// An empty body gives a two-node graph, with the head node linked straight to the tail
			// node.
			connectNode(headNode, tailNode);
		}

		// connect return nodes to the tail node
		for (CFGNode returnNode : result.getReturnNodes()) {
			// Return nodes are carried up through every nesting level and are linked to the tail
			// node only here.
			connectNode(returnNode, tailNode);
		}

		// throw exception if some break or continue statements are not connected
		if (result.getBreakNodes().size() == 0 && result.getContinueNodes().size() == 0) {

			// set nodes as nodes of this function
			nodes.add(tailNode);
			cfg.setNodes(nodes);

			// set main nodes (statements which are not compound statements)
			ArrayList<CFGNode> mainNodes = new ArrayList<CFGNode>();
			// Main nodes follow the source order of the leaf statements, not creation order.
			// Statements that have no matching node are skipped.
			Statement[] mainStmts = getMainStatement(f.getBody());
			for (Statement st : mainStmts) {
				for (CFGNode n : nodes) {
					if (n.getStatement().equals(st)) {
						mainNodes.add(n);
						break;
					}
				}
			}
			cfg.setMainNodes(mainNodes);

		} else {
			// Reached when a break or continue comes up to function level without being used by a
			// loop.
			throw new UncompileableException("Unconnected loop management statement.(break, continue)");
		}
		return cfg;
	}

	/**
	 * Get statements that are not compound statement.
	 *
	 * @param statement
	 *            statement to search
	 * @return statements which are not compound statement
	 */
	private Statement[] getMainStatement(Statement statement) {
		// Flattens nested blocks depth first. An empty block contributes nothing. An if or loop
		// statement is returned as one entry, without descending into its bodies.
		if (statement instanceof CompoundStatement) {
			List<Statement> comps = new ArrayList<Statement>();
			for (Statement i : ((CompoundStatement) statement).getStatements()) {
				Statement[] sts = getMainStatement(i);
				for (Statement s : sts) {
					comps.add(s);
				}
			}
			Statement[] ret = new Statement[comps.size()];
			for (int i = 0; i < comps.size(); i++) {
				ret[i] = comps.get(i);
			}
			return ret;
		} else {
			Statement[] newSt = new Statement[1];
			newSt[0] = statement;
			return newSt;
		}
	}

	/**
	 * Select correspond weaving method depend on Statement class.
	 */
	private WeaveResult weave(Statement i) {
		// Only these four statement kinds are woven; any other kind aborts with
		// NotHandledCaseException.
		if (i instanceof CompoundStatement) {
			return weaveComp((CompoundStatement) i);
		} else if (i instanceof IfStatement) {
			return weaveIf((IfStatement) i);
		} else if (i instanceof LoopStatement) {
			return weaveLoop((LoopStatement) i);
		} else if (i instanceof SimpleStatement) {
			return weaveSimple((SimpleStatement) i);
		} else {
			throw new NotHandledCaseException();
		}
	}

	/**
	 * Weave compound statement.
	 */
	private WeaveResult weaveComp(CompoundStatement comps) {
		// weave each statements
		Statement[] stmts = comps.getStatements();

		// if this compound statement has no statement(Empty)
		if (stmts.length == 0) {
			// An empty block still needs a node that callers can link to, so the same NullNode is
			// passed as both ends.
			CFGNode nullNode = new NullNode(cfg);
			return new WeaveResult(nullNode, nullNode);
		}

		// weave compound statement
		CFGNode firstNodeOfComp = null;
		List<CFGNode> beforeNodes = new ArrayList<CFGNode>();
		List<CFGNode> breakNodes = new ArrayList<CFGNode>();
		List<CFGNode> continueNodes = new ArrayList<CFGNode>();
		List<CFGNode> returnNodes = new ArrayList<CFGNode>();
		for (Statement s : stmts) {
			// weave this statement
			WeaveResult result = weave(s);

			// A break inside this statement leaves the enclosing loop, so it is passed outward.
			breakNodes.addAll(result.getBreakNodes());
			continueNodes.addAll(result.getContinueNodes());
			returnNodes.addAll(result.getReturnNodes());

			// set first node of this comp if it is not set yet
			if (firstNodeOfComp == null) {
				// The block is entered at the first node of its first statement.
				firstNodeOfComp = result.getFirstNode();
			}

			// connect before nodes to this statement
			for (CFGNode befNode : beforeNodes) {
				// Each fall-through end of the previous statement flows into this statement. An if
				// node with no else arrives here and takes its false edge.
				connectBefNodeToNext(befNode, result.getFirstNode());
			}

			// set this statement as new 'just before node'
			beforeNodes = result.getLastNodes();
		}
		// Only the ends of the last statement leave the block. Break, continue and return nodes
		// from all statements are passed outward.
		return new WeaveResult(firstNodeOfComp, beforeNodes, breakNodes, continueNodes, returnNodes);
	}

	/**
	 * If superiorNode is branch, it will be connected to nextNode as false node.
	 * Otherwise, it will be connected as simple backward - forward relation.
	 *
	 * @param superiorNode			superior (prior) node
	 * @param nextNode	following node
	 */
	private void connectBefNodeToNext(CFGNode superiorNode, CFGNode nextNode) {
		// NodeManager.connect rejects a BranchNode predecessor, and the true edge of a branch is
		// already taken by its body, so the false edge is used.
		if (superiorNode instanceof BranchNode) {
			// if superiorNode is true-false branch, it need to be
			// connected by 'false' edge.
			connectNodeToFalse((BranchNode) superiorNode, nextNode);
		} else {
			connectNode(superiorNode, nextNode);
		}
	}

	/**
	 * Weave Simple statement.
	 */
	private WeaveResult weaveSimple(SimpleStatement i) {
		// for first node
		CFGNode n = NodeFactory.createNode(cfg, i);
		// Break, continue and return nodes get no last node, so nothing falls through from them.
		// They are linked later by an enclosing loop or by weaveFunction.
		WeaveResult result = new WeaveResult();
		// set first node
		result.setFirstNode(n);
		nodes.add(n);
		// if this node is break, continue or return, set it as correct node
		if (i instanceof BreakStatement) {
			// this node will be connected later
			result.addBreakNodes(n);
			return result;
		} else if (i instanceof ContinueStatement) {
			result.addContinueNodes(n);
			return result;
		} else if (i instanceof ReturnStatement) {
			result.addReturnNodes(n);
			return result;
		}

		// otherwise set it as last node
		result.addLastNode(n);
		return result;
	}

	/**
	 * Weave If statement.
	 */
	private WeaveResult weaveIf(IfStatement i) {
		List<CFGNode> lastNodes		= new ArrayList<CFGNode>();
		List<CFGNode> breakNodes	= new ArrayList<CFGNode>();
		List<CFGNode> continueNodes	= new ArrayList<CFGNode>();
		List<CFGNode> returnNodes	= new ArrayList<CFGNode>();

		IfNode ifNode = NodeFactory.createIfNode(cfg, i);
		nodes.add(ifNode);

		WeaveResult resultOfThen = weave(i.getThenBody());
		WeaveResult resultOfElse = weave(i.getElseBody());

		continueNodes.remove(ifNode);

		// connect condition to true node
		// connect each last nodes to next node
		connectNodeToTrue(ifNode, resultOfThen.getFirstNode());
		// With no else, the if node itself becomes a last node, so its false edge later reaches
		// the next statement through connectBefNodeToNext.
		lastNodes.addAll(resultOfThen.getLastNodes());
		ifNode.setThenNodes(resultOfThen.getMainNodes());
		ifNode.setElseNode(resultOfElse.getMainNodes());

		breakNodes.addAll(resultOfThen.getBreakNodes());
		continueNodes.addAll(resultOfThen.getContinueNodes());
		returnNodes.addAll(resultOfThen.getReturnNodes());

		// if this if statement has else block
		if (i.hasElse()) {
			connectNodeToFalse(ifNode, resultOfElse.getFirstNode());
			lastNodes.addAll(resultOfElse.getLastNodes());

			breakNodes.addAll(resultOfElse.getBreakNodes());
			continueNodes.addAll(resultOfElse.getContinueNodes());
			returnNodes.addAll(resultOfElse.getReturnNodes());
		} else {
			// if this if statement has no else block
			lastNodes.add(ifNode);
		}


		return new WeaveResult(ifNode, lastNodes, breakNodes, continueNodes, returnNodes);
	}

	/**
	 * Weave Loop statement.
	 */
	private WeaveResult weaveLoop(LoopStatement i) {
		// create loop header
		LoopNode loopNode = NodeFactory.createLoopNode(cfg, i);
		nodes.add(loopNode);

		// weave loop body
		WeaveResult result = weave(i.getBody());
		// The body hangs off the true edge, and its fall-through ends loop back to the header, a
		// branch through its false edge.
		connectNodeToTrue(loopNode, result.getFirstNode());
		for (CFGNode lastNode : result.getLastNodes()) {
			connectBefNodeToNext(lastNode, loopNode);
		}

		loopNode.addAllBeforeNodeOfLoop(result.getLastNodes());
		loopNode.setThenNodes(result.getMainNodes());

		// connect all continue nodes as backward node of loop node
		for (CFGNode n : result.getContinueNodes()) {
			// A continue jumps straight to the loop header, so continues are resolved here and
			// cleared before the result goes outward.
			connectNode(n, loopNode);
		}
		result.resetContinueNodes();

		// Seen from outside, the loop is one node. It is entered at the header and left from it,
		// through the false edge when the next statement is linked, and from each break of its
		// body, which goes to that same next statement.
		result.setFirstNode(loopNode);
		result.setLastNode(loopNode);
		result.getLastNodes().addAll(result.getBreakNodes());
		result.resetBreakNodes();
		return result;
	}


	/**
	 * Wrapper for NodeManager.connect().
	 */
	private void connectNode(CFGNode predecessor, CFGNode successor) {
		// NodeManager.connect throws NotHandledCaseException for a BranchNode predecessor, so
		// branches must use the true or false variants.
		NodeManager.connect(predecessor, successor);
	}

	/**
	 * Wrapper for NodeManager.connectNodeToTrue().
	 */
	private void connectNodeToTrue(BranchNode predecessor, CFGNode successor) {
		NodeManager.connectNodeToTrue(predecessor, successor);
	}

	/**
	 * Wrapper for NodeManager.connectNodeToFalse().
	 */
	private void connectNodeToFalse(BranchNode predecessor, CFGNode successor) {
		NodeManager.connectNodeToFalse(predecessor, successor);
	}

	public static void main(String[] args) {
		CodeAnalyzer ca = new CodeAnalyzer();
		CFGWeaver2 weaver = new CFGWeaver2();
		for (Function i : ca.analyze("./testCases/standard2.c")) {
			System.out.println(weaver.weaveFunction(i));
		}
	}

}
