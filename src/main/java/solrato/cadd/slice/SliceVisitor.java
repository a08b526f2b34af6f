/*
 * Walks a CFG backward from a criterion node and decides for each visited node whether it belongs
 * to the slice. At each node it first updates the node's relevant variables through
 * RelevantVariableFinder. It keeps the node if it is the criterion, a return in an alive function,
 * or defines something a next node needs. A kept node also brings in its function's head and tail,
 * marks called functions alive, visits callees through downcallAnalyze and adds its
 * control-dependence nodes to the branch set. Returning VISIT_STOP at a node with no relevants
 * cuts the walk off above that node.
 */
package solrato.cadd.slice;

import java.util.ArrayList;

import org.eclipse.cdt.core.dom.ast.EScopeKind;

import solrato.cadd.depen.PointerDependencyAnalyzer;
import solrato.cfg.node.BranchNode;
import solrato.cfg.node.NormalNode;
import solrato.cfg.node.NullNode;
import solrato.cfg.node.PseudoNode;
import solrato.cfg.node.specifiednode.CaseNode;
import solrato.cfg.node.specifiednode.SwitchNode;
import solrato.cfg.parser.CFGNode;
import solrato.cfg.parser.FunctionCFG;
import solrato.code.expression.kind.CallExpression;
import solrato.code.statement.ReturnStatement;
import solrato.code.variable.Variable;
import solrato.graph.visitor.OptimizedUpDFSVisitor;
import solrato.graph.visitor.VisitInfo;
import solrato.kdw.myutil.Set;

public class SliceVisitor extends UpDFSVisitor {

	
	/**
	 * Static and never reset here, so it counts visits made by every visitor in the run.
	 */
	public static int processingTime = 0;
	private FunctionCFG[] cfgs;
	private VisitInfo visitInfo;
	private Set<CFGNode> sliceset;
	private Set<CFGNode> branchset;
	private CFGNode criterionNode;
	private Set<Variable> criterionVariables;
	private boolean upcall;
	
	public SliceVisitor(FunctionCFG[] cfgs, VisitInfo visitInfo,Set<CFGNode> sliceset, Set<CFGNode> branchset, CFGNode criterionNode, Set<Variable> criterionVariables, boolean upcall) {
		this.cfgs = cfgs;
		this.visitInfo = visitInfo;
		this.sliceset = sliceset;
		this.branchset = branchset;
		this.criterionNode = criterionNode;
		this.criterionVariables = criterionVariables;
		this.upcall = upcall;
	}
	

	@Override
	public int visit(NormalNode node, CFGNode successor) {

		processingTime++;

		if (checkSliceset(node,successor))
			addToSliceset(node);
		// With no relevant variables, nothing above this node matters along this path, so the walk
		// stops.
		if(node.getRelevant().size()==0)
			return OptimizedUpDFSVisitor.VISIT_STOP;
		return OptimizedUpDFSVisitor.VISIT_CONTINUE;
	}
	
	
	

	@Override
	public int visit(BranchNode node, CFGNode successor) {
		processingTime++;

		if (checkSliceset(node,successor)) 
			addToSliceset(node);
		if(node.getRelevant().size()==0)
			return OptimizedUpDFSVisitor.VISIT_STOP;
		return OptimizedUpDFSVisitor.VISIT_CONTINUE;
	}

	@Override
	public int visit(PseudoNode node, CFGNode successor) {
		processingTime++;

		if (checkSliceset(node,successor)) 
			addToSliceset(node);
		if (upcall) 
			upcallAnalyze(node);
		// The tail node is exempt, so a walk that enters a function at its tail continues even
		// before any relevants are found.
		if(! node.equals(node.getFunctionCFG().getTailNode()) && node.getRelevant().size()==0)
			return OptimizedUpDFSVisitor.VISIT_STOP;
		return OptimizedUpDFSVisitor.VISIT_CONTINUE;
	}


	@Override
	public int visitFirstInBranch(CFGNode statement, CFGNode successor) {
		processingTime++;
		findMyRelevant(statement, criterionNode, criterionVariables,successor);
		return OptimizedUpDFSVisitor.VISIT_CONTINUE;
	}

	/**
	 * Relevants are updated before any test, even if the node is not kept, so nodes visited later
	 * see them.
	 */
	private boolean checkSliceset(CFGNode thisNode, CFGNode successor) {
		
		findMyRelevant(thisNode, criterionNode, criterionVariables,successor);
		
		if(isCriterionNode(thisNode,criterionNode))
			return true;
		if(isReturnNodeAndAliveFunction(thisNode))
			return true;
		if(isThisNodeDefineRelevant(thisNode))
			return true;
		return false;
	}

	
	private boolean isCriterionNode(CFGNode thisNode, CFGNode criterionNode) {
		return thisNode.equals(criterionNode);
	}
	
	
	/**
	 * Kept if it defines a variable some next node needs, or if a pointer-analysis key has a
	 * definition's name and a greater point, e.g. defining p at 5 with a key p at 8; null next
	 * nodes are printed and skipped.
	 */
	private boolean isThisNodeDefineRelevant(CFGNode thisNode) {
		PointerDependencyAnalyzer pda = PointerDependencyAnalyzer.getInstance();
		for(CFGNode n : thisNode.getNextNodes()){
			if(n==null){
				System.out.println("++"+thisNode.getInfo()+thisNode.getNextNodes());
				thisNode.getFunctionCFG().print();
				continue;
			}
			if(thisNode.containDefine(n.getRelevant()))
				return true;
			for(Variable def : thisNode.getDefines())
				for(Variable key : pda.keySet())
					if(key.getVar().equals(def.getVar()) && key.getPoint() > def.getPoint())
						return true;
		}
		return false;
	}
	

	private boolean isReturnNodeAndAliveFunction(CFGNode thisNode) {
		return thisNode.getFunctionCFG().isAlive() && thisNode.getStatement() instanceof ReturnStatement;
	}
	
	
	/**
	 * Acts only at the function's head node; each caller site is kept once for every node before
	 * it, so a call site with no predecessors is not kept.
	 */
	private void upcallAnalyze(CFGNode thisNode) {
		if(!thisNode.getFunctionCFG().getHeadNode().equals(thisNode))
			return;
		for(CFGNode callingNode : thisNode.getFunctionCFG().getWhoCallThisCFG())
			for(CFGNode beforeNodeOfCallingNode : callingNode.getBeforeNodes()){
				findMyRelevant(callingNode, criterionNode, criterionVariables ,new NullNode(null));
				addToSliceset(callingNode);
			}
	}
	
	
	/**
	 * The head and tail nodes are kept along with any node of their function, and each callee
	 * whose ID matches a call in the node is marked alive.
	 */
	private void addToSliceset(CFGNode n) {
		n.getFunctionCFG().setAlive(true);
		
		sliceset.add(n);
		sliceset.add(n.getFunctionCFG().getHeadNode());
		sliceset.add(n.getFunctionCFG().getTailNode());
		downcallAnalyze(n, visitInfo);
		for(CallExpression i : n.getCallExpressions()){
			for(FunctionCFG cfg : cfgs){
				if(i.getFunctionID().equals(cfg.getID()))
					cfg.setAlive(true);
			}			
		}
		for(CFGNode i : n.getControlDependableNodes())
			addToBranchset(i);
	}
	
	/**
	 * Unlike addToSliceset, this neither marks the node's own function alive nor adds its head and
	 * tail; keeping a case node also keeps its switch.
	 */
	private void addToBranchset(CFGNode n) {
		branchset.add(n);
		sliceset.add(n);
		downcallAnalyze(n, visitInfo);
		for(CallExpression i : n.getCallExpressions()){
			for(FunctionCFG cfg : cfgs){
				if(i.getFunctionID().equals(cfg.getID()))
					cfg.setAlive(true);
			}			
		}
		if(n instanceof CaseNode){
			addToBranchset(((CaseNode) n).getSwitchNode());
		}
		// A kept switch keeps its breaks, so no kept case falls through into the next one.
		if(n instanceof SwitchNode){
			sliceset.addAll(((SwitchNode) n).getBreakNodes());
		}
	}
	

	private void findMyRelevant(CFGNode thisNode, CFGNode criterionNode, ArrayList<Variable> V, CFGNode successor) {
        new RelevantVariableFinder().findMyRelevant(thisNode, criterionNode, V, successor);
	}
	

	/**
	 * Visits each callee node entered before n with n as successor, then copies to n the callee
	 * head's relevants that are parameters or non-local.
	 */
	private void downcallAnalyze(CFGNode n, VisitInfo visitInfo) {
		for(CFGNode anotherFunctionNode : n.getBeforeNodesInAnotherFunction()){
			anotherFunctionNode.accept(this, visitInfo, n);
			
			Set<Variable> newRelevants = anotherFunctionNode.getFunctionCFG().getHeadNode().getRelevant();
			for(Variable param : anotherFunctionNode.getFunctionCFG().getParamVariable()){
				if(newRelevants.contains(param))
					n.getRelevant().add(param);
			}
			for(Variable i : anotherFunctionNode.getFunctionCFG().getHeadNode().getRelevant()){
				if(i.getScopeKind()!=EScopeKind.eLocal)
					n.getRelevant().add(i);
			}
		}
	}

	
	
}
