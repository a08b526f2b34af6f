/*
 * Represents one node of a per-function control-flow graph, wrapping a single parsed statement and
 * the function graph it belongs to. Define and reference sets come from the statement, while
 * relevant variables, control-dependence nodes and call edges into other functions are stored on
 * the node. The accept overloads run different walks, each guarding against revisits with a
 * visited set. Backward walks climb into callers at a function head, and the simple forward walk
 * descends into callees through the cross-function edges. Construction scans the statement's calls
 * once to set the assert flag.
 */
package solrato.cfg.parser;

import java.util.ArrayList;

import org.eclipse.cdt.core.dom.ast.IASTStatement;

import solrato.cadd.slice.UpDFSVisitor;
import solrato.cfg.node.BranchNode;
import solrato.cfg.node.NormalNode;
import solrato.cfg.node.NullNode;
import solrato.cfg.node.specifiednode.HeadNode;
import solrato.code.CallExpressionExtractor;
import solrato.code.Statement;
import solrato.code.expression.Expression;
import solrato.code.expression.kind.CallExpression;
import solrato.code.statement.IExpressionStatement;
import solrato.code.type.Type;
import solrato.code.variable.Variable;
import solrato.graph.Node;
import solrato.graph.visitor.BackDFSVisitor;
import solrato.graph.visitor.BackwardVisitor;
import solrato.graph.visitor.FunctionCFGVisitor;
import solrato.graph.visitor.ISimpleDFSVisitor;
import solrato.graph.visitor.LineOrderVisitor;
import solrato.graph.visitor.OptimizedUpDFSVisitor;
import solrato.graph.visitor.VisitInfo;
import solrato.kdw.myutil.Set;

public abstract class CFGNode extends Node<CFGNode> {
	/**
	 * Free slot for any attached value. It is set through setAnnotation and is also directly
	 * writable.
	 */
	public Object annotation;

	private boolean endOfBlock = false;
	/**
	 * Edges that cross function boundaries, kept apart from the in-function edges of Node.
	 * getNextNodesWithCall and getBeforeNodesWithCall merge the two kinds.
	 */
	private ArrayList<CFGNode> beforeNodesInAnotherFunction = new ArrayList<>();
	private ArrayList<CFGNode> afterNodesInAnotherFunction = new ArrayList<>();

	private FunctionCFG belongedFunction;
	private Statement statement;
	/**
	 * Filled through addRelevant, which skips a variable already contained.
	 */
	private Set<Variable> relevants = new Set<>();
	/**
	 * Set only by the constructor's call scan and never cleared.
	 */
	private boolean hasAssert = false;
	/**
	 * Nodes this node is control dependent on. getNearestControlDependentNode and checkEndOfBlock
	 * read this list, and getInfo prints only its size.
	 */
	private ArrayList<CFGNode> controlDependableNodes = new ArrayList<>();

	public CFGNode(Statement statement, FunctionCFG cfg) {
		// The statement is assigned before the scan below because getCallExpressions reads it
		// through getStatement.
		this.statement = statement;
		this.belongedFunction = cfg;
		reconizeVariableAndExpression();
	}

	public Statement getStatement() {
		return this.statement;
	}

	/**
	 * Depth-first print along successors. The visited set stops the recursion at loop back edges.
	 */
	public void print(Set<CFGNode> visited) {
		if (visited.contains(this))
			return;
		visited.add(this);
		System.out.println(this.getInfo());
		for (CFGNode n : this.getNextNodes()) {
			n.print(visited);
		}
	}

	public void setAnnotation(Object annotation) {
		this.annotation = annotation;
	}

	@Override
	public String toString() {
		return getStatement().toString();
	}
	
	@Override
	public boolean equals(Object other){
		if (other instanceof CFGNode){
			CFGNode otherNode = (CFGNode)other;
			return this.getNodeID() == otherNode.getNodeID();
		}
		else{
			return super.equals(other);
		}
	}

	public abstract String getCode();

	/**
	 * Builds a one-line summary with the ID, the statement text with newlines turned into spaces,
	 * and the successor IDs, e.g. successors 3 and 4 give "3, 4, ".
	 */
	public String getAbbreviateInfo() {
		String nextNodeDescription = "";
		for (CFGNode nextNode : getNextNodes()) {
			nextNodeDescription += nextNode.getNodeID() + ", ";
		}
		String ret = String.format("ID: %5s::%20s::%15s::", this.getNodeID(), this.toString().replace("\n", " "),
				nextNodeDescription);
		return ret;
	}

	public String getInfo() {
		CFGNode[] nextNodes = getNextNodes();
		String nextNodeInfoString = new String("NEX:");
		for (CFGNode i : nextNodes) {
			// A null successor slot is printed as the end marker instead of an ID.
			if (i == null) {
				nextNodeInfoString += "END IN HERE ";
			} else {
				nextNodeInfoString += (i.getNodeID()) + " ";
			}
		}
		String state = new String();
		state += isEndOfBlock() ? "E" : " ";
		String beforeNodes = new String("BEF:");
		for (CFGNode i : this.getBeforeNodes()) {
			beforeNodes += (i.getNodeID()) + " ";
		}
		String relevantStr = new String("RELE:");
		for (Variable i : this.getRelevant()) {
			relevantStr += i + " ";
		}

		String controlDependableNodesStr = new String();
		for (CFGNode i : this.controlDependableNodes) {
			controlDependableNodesStr += i.getNodeID() + " ";
		}

		String defineStr = new String("DEF:");
		for (Variable i : this.getDefines()) {
			defineStr += i + " ";
		}
		String referenceStr = new String("REF:");
		for (Variable i : this.getReferences()) {
			referenceStr += i + " ";
		}

		String beforeFunctionNode = new String("BFUN:");
		for (CFGNode i : this.beforeNodesInAnotherFunction)
			beforeFunctionNode += i.getNodeID();

		String afterFunctionNode = new String("AFUN:");
		for (CFGNode i : this.afterNodesInAnotherFunction)
			afterFunctionNode += i.getNodeID();

		// Columns are ID, end-of-block flag, statement text padded to 50 characters, count of
		// control-dependence nodes directly followed by the NEX list, then BEF, RELE, DEF and REF.
		String output = String.format("%d:%3s:%50s:: %d%-16s %-25s : %-40s : %-10s %-10s", this.getNodeID(), state,
				this.toString(), this.controlDependableNodes.size(), nextNodeInfoString, beforeNodes, relevantStr,
				defineStr, referenceStr);

		return output;
	}

	public Expression getExpression() {
		// Returns null for any statement that does not carry an expression, so callers must check
		// the result.
		if (this.statement instanceof IExpressionStatement) {
			return ((IExpressionStatement) this.statement).getExpression();
		}
		return null;
	}

	public String getRawString() {
		return this.statement.getCDTStatement().getRawSignature();
	}

	/**
	 * A define matches rel under any of three rules. It can be equal to rel, or be the same
	 * variable at the same or a later point, or be a field whose owner equals rel. Example: rel at
	 * point 5 matches a define of the same variable at point 7 but not one at point 3.
	 */
	public boolean containDefine(Variable rel) {
		for (Variable i : this.getDefines()) {
			if (i.equals(rel))
				return true;
			if (i.isSameVariable(rel) && i.getPoint() >= rel.getPoint())
				return true;
			if (i.hasFieldOwner() && i.getFieldOwner().equals(rel))
				return true;
		}
		return false;
	}

	/**
	 * True as soon as any variable in the set passes the single-variable check.
	 */
	public boolean containDefine(Set<Variable> define) {
		for (Variable t : define) {
			if (this.containDefine(t))
				return true;
		}
		return false;
	}

	public Set<Variable> getDefines() {
		return this.statement.getDefines();
	}

	/**
	 * Both add methods put variables into the set returned by getDefines.
	 */
	public void addAllDefines(ArrayList<Variable> defines) {
		this.getDefines().addAll(defines);
	}

	public void addDefines(Variable i) {
		this.getDefines().add(i);
	}

	/**
	 * Plain membership test, without the point and field-owner rules used by containDefine.
	 */
	public boolean containReference(Variable reference) {
		return this.getReferences().contains(reference);
	}

	public Set<Variable> getReferences() {
		return this.statement.getReferences();
	}

	public Set<Variable> getIndexInfo() {
		return this.statement.getIndexInfo();
	}

	public void addAllReferences(ArrayList<Variable> references) {
		this.getReferences().addAll(references);
	}

	public Set<Variable> getRelevant() {
		return this.relevants;
	}

	public void addAllRelevants(ArrayList<Variable> bind) {
		for (Variable i : bind) {
			this.addRelevant(i);
		}
	}

	public void addRelevant(Variable bind) {
		if (!this.relevants.contains(bind)) {
			this.relevants.add(bind);
		}
	}

	public boolean containRelevants(Variable i) {
		for (Variable v : this.getRelevant()) {
			if (v.equals(i))
				return true;
		}
		return false;
	}

	public Set<Type> getCastingTypes() {
		return this.statement.getCastingTypes();
	}

	public void setEndOfBlock(boolean value) {
		this.endOfBlock = value;
	}

	public boolean isEndOfBlock() {
		return this.endOfBlock;
	}

	public boolean isAssertNode() {
		return this.hasAssert;
	}

	/**
	 * Overwrites slot 0 only, so it needs nextNodes to have at least one slot.
	 */
	public void setNextNode(CFGNode node) {
		this.nextNodes[0] = node;
	}

	/**
	 * Returns the first successor, or null when there are none.
	 */
	public final CFGNode getNextNode() {
		if (this.getNextNodes().length > 0)
			return this.getNextNodes()[0];
		else
			return null;
	}

	/**
	 * Call targets are added first, then the in-function successors.
	 */
	public final Set<CFGNode> getNextNodesWithCall() {
		Set<CFGNode> data = new Set<>();
		for (CFGNode a : this.afterNodesInAnotherFunction) {
			data.add(a);
		}
		for (CFGNode n : this.getNextNodes()) {
			data.add(n);
		}
		return data;
	}

	public final Set<CFGNode> getBeforeNodesWithCall() {
		Set<CFGNode> data = new Set<>();
		for (CFGNode a : this.beforeNodesInAnotherFunction) {
			data.add(a);
		}
		for (CFGNode n : this.getBeforeNodes()) {
			data.add(n);
		}
		return data;
	}

	public IASTStatement getCDTStatement() {
		return this.statement.getCDTStatement();
	}

	public Statement getCodeStatement() {
		return this.statement;
	}

	/**
	 * All three getters return the same owning function graph.
	 */
	@Deprecated
	public FunctionCFG getFunction() {
		return this.belongedFunction;
	}
	
	public FunctionCFG getFunctionCFG(){
		return this.belongedFunction;
	}
	
	public FunctionCFG getCfg(){
		return this.belongedFunction;
	}

	public void addBeforeNode(CFGNode node) {
		this.getBeforeNodes().add(node);
	}

	public void removeBeforeNode(CFGNode node) {
		this.getBeforeNodes().remove(node);
	}

	public boolean containBeforeNode(CFGNode node) {
		return this.getBeforeNodes().contains(node);
	}

	/***************************************************
	 * controlDependableNode
	 ****************************************************
	 */

	public void addControlDependableNode(CFGNode n) {
		this.controlDependableNodes.add(n);
	}

	public ArrayList<CFGNode> getControlDependableNodes() {
		return controlDependableNodes;
	}

	public void setControlDependableNodes(ArrayList<CFGNode> controlDependableNodes) {
		this.controlDependableNodes = new ArrayList<>();
		this.controlDependableNodes.addAll(controlDependableNodes);
	}

	public void addAllControlDependableNodes(ArrayList<CFGNode> nodes) {
		this.controlDependableNodes.addAll(nodes);
	}

	/**
	 * A single pass starts from the first listed node. It moves to a later node whose own
	 * control-dependence list contains the current pick, one nested inside it. Example: list [A,
	 * B] with A in B's list yields B. An empty list yields null.
	 */
	public CFGNode getNearestControlDependentNode() {
		CFGNode target = null;
		for (CFGNode depen : this.getControlDependableNodes()) {
			if (target == null) {
				target = depen;
				continue;
			} else {
				if (depen.getControlDependableNodes().contains(target)) {
					target = depen;
				}
			}
		}
		return target;
	}

	public ArrayList<CFGNode> getBeforeNodesInAnotherFunction() {
		return beforeNodesInAnotherFunction;
	}

	public void addBeforeNodesInAnotherFunction(CFGNode beforeNodesInAnotherFunction) {
		this.beforeNodesInAnotherFunction.add(beforeNodesInAnotherFunction);
	}

	public ArrayList<CFGNode> getAfterNodesInAnotherFunction() {
		return afterNodesInAnotherFunction;
	}

	public void addAfterNodesInAnotherFunction(CFGNode afterNodesInAnotherFunction) {
		this.afterNodesInAnotherFunction.add(afterNodesInAnotherFunction);
	}

	public Set<Variable> getAllVariables() {
		Set<Variable> allVariables = new Set<>();
		allVariables.addAll(getDefines());
		allVariables.addAll(getReferences());
		return allVariables;
	}

	public ArrayList<CallExpression> getCallExpressions() {
		// Every call anywhere in the statement's expression; other statements have none.
		return new ArrayList<>(new CallExpressionExtractor().extract(getStatement()));
	}

	public void accept(OptimizedUpDFSVisitor visitor) {
		// Starts a fresh walk. A NullNode of this function stands in as the successor of the start
		// node.
		this.accept(visitor, new VisitInfo(), new NullNode(getFunctionCFG()));
	}

	abstract public void accept(OptimizedUpDFSVisitor visitor, VisitInfo visitInfo, CFGNode successor);

	public void accept(UpDFSVisitor visitor) {
		this.accept(visitor, new VisitInfo(), new NullNode(getFunctionCFG()));
	}

	/**
	 * Walks backward through predecessors, passing the node just left as the successor. Before its
	 * visit, a branch node is first reported along with its first successor. VISIT_STOP prunes
	 * that path.
	 */
	public void accept(UpDFSVisitor visitor, VisitInfo visitInfo, CFGNode successor) {
		if (visitInfo.getVisited().contains(this)) {
			return;
		}
		visitInfo.getVisited().add(this);
		if (this instanceof BranchNode) {
			visitor.visitFirstInBranch(this, this.getNextNode());
		}
		int ret = visitor.visit(this, successor);
		if (ret == UpDFSVisitor.VISIT_STOP) {
			return;
		} else if (this instanceof HeadNode) {
			for (CFGNode n : this.getFunctionCFG().getWhoCallThisCFG()) {
				for (CFGNode j : n.getBeforeNodes()) {
					j.accept(visitor, visitInfo, n);
				}
				for (CFGNode j : this.getFunctionCFG().getWhoCallThisCFG()) {
					j.getFunctionCFG().getTailNode().accept(visitor, visitInfo, new NullNode(j.getFunctionCFG()));
				}
			}
		} else {
			for (CFGNode i : this.getBeforeNodes()) {
				i.accept(visitor, visitInfo, this);
			}
		}
	}

	/**
	 * Forward depth-first walk over in-function successors only.
	 */
	public void accept(FunctionCFGVisitor visitor) {
		this.accept(visitor, new Set<CFGNode>());
	}

	private void accept(FunctionCFGVisitor visitor, Set<CFGNode> visited) {
		if (visited.contains(this)) {
			return;
		}
		visited.add(this);
		int result = visitor.visit(this);
		// VISITOR_END stops the walk from following this node's successors.
		if (result == FunctionCFGVisitor.VISITOR_END)
			return;
		for (CFGNode n : getNextNodes()) {
			n.accept(visitor, visited);
		}
	}

	/**
	 * Follows only the first successor, so the false arm of a branch is not entered from here.
	 * endOfBlock fires right after a node's visit when checkEndOfBlock holds.
	 */
	public void accept(LineOrderVisitor visitor) {
		this.accept(visitor, new Set<CFGNode>());
	}

	public void accept(LineOrderVisitor visitor, Set<CFGNode> visited) {
		if (visited.contains(this)) {
			return;
		}
		visited.add(this);
		visitor.visit(this);
		if (this.checkEndOfBlock()) {
			visitor.endOfBlock(this);
		}
		if (this.getNextNode() != null) {
			this.getNextNode().accept(visitor, visited);
		}
	}

	/**
	 * A node ends a block when its nearest control-dependence node differs from that of the node
	 * control flows to. That node is the next node for a NormalNode and the false node for a
	 * BranchNode. A node with no control dependence, or of any other kind, never ends a block.
	 */
	public boolean checkEndOfBlock() {
		CFGNode nearestCondepn = this.getNearestControlDependentNode();
		if (nearestCondepn == null) {
			return false;
		} else {
			if (this instanceof NormalNode) {
				if (!nearestCondepn.equals(this.getNextNode().getNearestControlDependentNode())) {
					return true;
				}
			} else if (this instanceof BranchNode) {
				if (!nearestCondepn.equals(((BranchNode) this).getFalseNode().getNearestControlDependentNode())) {
					return true;
				}
			}
		}
		return false;
	}

	public int accept(BackwardVisitor visitor) {
		return this.accept(visitor, new Set<CFGNode>());
	}

	abstract public int accept(BackwardVisitor visitor, Set<CFGNode> visited);

	abstract public void accept(BackDFSVisitor visitor);

	/**
	 * Marks the node as an assert node when any call in the statement is named "assert".
	 */
	protected void reconizeVariableAndExpression() {
		for (CallExpression i : getCallExpressions()) {
			if (i.getFunctionName().equals("assert")) {
				this.hasAssert = true;
			}
		}
	}

	/**
	 * Forward walk that enters each callee before the in-function successors.
	 */
	private void accept(ISimpleDFSVisitor visitor, Set<CFGNode> visited) {
		if (!visited.contains(this)) {
			visited.add(this);
			visitor.visit(this);
			for (CFGNode n : getAfterNodesInAnotherFunction()) {
				// A callee already on the walk, as in a recursive call, is not entered again.
				if (visited.contains(n))
					continue;
				n.accept(visitor, visited);
				// After a callee is walked, all of its nodes leave the visited set, so a second
				// call site walks that callee again. Example: two calls to the same function each
				// walk its body.
				for (CFGNode calleeNode : n.getFunctionCFG().getNodes()) {
					visited.remove(calleeNode);
				}
			}

			for (CFGNode n : getNextNodes()) {
				n.accept(visitor, visited);
			}
		}
	}

	/**
	 * Starts the callee-entering walk with an empty visited set.
	 */
	public void accept(ISimpleDFSVisitor visitor) {
		this.accept(visitor, new Set<CFGNode>());
	}
}
