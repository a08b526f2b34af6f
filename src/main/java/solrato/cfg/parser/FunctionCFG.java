/*
 * Holds one function's control flow graph: fresh head and tail nodes made in the constructor, plus
 * node lists that stay unset until setNodes and setMainNodes are called, which
 * CFGWeaver2.weaveFunction does after wiring every edge. getAssertNodes, getNodeCount and
 * getAllVariables read that node list, so they must run only after it is set. Call relations
 * between graphs gather in caller, callee and the call-site list; NodeManager.connectFunction
 * fills caller and callee as a pair.
 */
package solrato.cfg.parser;

import java.util.ArrayList;

import org.eclipse.cdt.core.dom.ast.IASTStatement;

import solrato.cfg.node.specifiednode.HeadNode;
import solrato.cfg.node.specifiednode.TailNode;
import solrato.code.Function;
import solrato.code.variable.Variable;
import solrato.graph.visitor.LineOrderPrinter;
import solrato.kdw.myutil.CDTID;
import solrato.kdw.myutil.Set;

/**
 * 関数のコントロールフローグラフを表現する
 */
public class FunctionCFG {
	/** コントロールフローグラフのヘッドノード **/
	private CFGNode headNode;
	/** コントロールフローグラフのテールノード **/
	private CFGNode tailNode;
	
	private String functionName;
	private String functionNameWithParameter;
	
	private ArrayList<Variable> returnVariablesIDs;
	/** フローグラフのヘッド、テール以外のノード **/
	private ArrayList<CFGNode> mainNodes;
	private ArrayList<CFGNode> nodes;
	
	/**
	 * Call-site nodes in other graphs that call this function, appended in arrival order by
	 * addWhoCallThisCFG.
	 */
	private ArrayList<CFGNode> cfgWhichCallThisCFG = new ArrayList<CFGNode>();
	
	private Set<FunctionCFG> caller = new Set<FunctionCFG>();
	private Set<FunctionCFG> callee = new Set<FunctionCFG>();
	
	private Set<Variable> definedVars = new Set<Variable>();
	private ArrayList<Variable> referencingVars = new ArrayList<Variable>();
	
	private Function function;
	private CDTID functionId;

	/**
	 * Name, name with parameters and ID are copied from the Function once; nodes and mainNodes
	 * stay unset here.
	 */
	public FunctionCFG(Function f) {
		this.function = f;
		functionName = f.getFunctionName();
		functionNameWithParameter = f.getFunctionNameWithParameter();
		functionId = f.getID();
		headNode = new HeadNode(this);
		tailNode = new TailNode(this);
	}
	
	
	public Function getFunction(){
		return function;
	}
	
	/**
	 * Scans nodes in list order and keeps each node that reports itself as an assert node.
	 */
	public Set<CFGNode> getAssertNodes(){
		Set<CFGNode> assertNodes = new Set<CFGNode>();
		for (CFGNode n : nodes) {
			if (n.isAssertNode()){
				assertNodes.add(n);
			}
		}

		return assertNodes;
	}
	
	
	/**
	 * Read through the Function's definition on each call rather than stored in this graph.
	 */
	public IASTStatement getBody(){
		return getFunction().getDef().getBody();
	}

	public String getFunctionName() {
		return functionName;
	}

	public String getFunctionNameWithParameter() {
		return functionNameWithParameter;
	}
	
	void setHeadNode(CFGNode headNode) {
		this.headNode = headNode;
	}
	public CFGNode getHeadNode() {
		return headNode;
	}

	public CFGNode getTailNode() {
		return tailNode;
	}

	void setTailNode(CFGNode tailNode) {
		this.tailNode = tailNode;
	}

	public CDTID getID() {
		return functionId;
	}

	public Variable[] getParamVariable() {
		return function.getParams();
	}

	public String getTypeName() {
		return function.getTypeName();
	}
	
	public void setReturnVariablesIDs(ArrayList<Variable> returnVariablesIDs) {
		this.returnVariablesIDs = returnVariablesIDs;
	}

	public void setNodes(ArrayList<CFGNode> nodes) {
		this.nodes = nodes;
	}

	public ArrayList<CFGNode> getNodes() {
		return nodes;
	}

	/**
	 * As weaveFunction fills the list, head and tail are counted too: a body of two simple
	 * statements gives head, two statement nodes and tail, so 4, and an empty body gives 2.
	 */
	public int getNodeCount(){
		return nodes.size();
	}
	
	public ArrayList<CFGNode> getMainNodes() {
		return mainNodes;
	}

	public void setMainNodes(ArrayList<CFGNode> mainNodes) {
		this.mainNodes = mainNodes;
	}

	public ArrayList<Variable> getReturnParamIDs() {
		return returnVariablesIDs;
	}
	
	public Set<Variable> getDefines() {
		return definedVars;
	}

	public ArrayList<Variable> getReferences() {
		return referencingVars;
	}

	/**
	 * Merges each node's variables into one new Set on every call.
	 */
	public Set<Variable> getAllVariables() {
		Set<Variable> allVariables = new Set<Variable>();
		
		for (CFGNode n : nodes) {
			allVariables.addAll(n.getAllVariables());
		}
		return allVariables;
	}

	public void addWhoCallThisCFG(CFGNode n) {
		cfgWhichCallThisCFG.add(n);
	}

	public ArrayList<CFGNode> getWhoCallThisCFG() {
		return cfgWhichCallThisCFG;
	}


	public Set<FunctionCFG> getCaller() {
		return caller;
	}

	public void addCaller(FunctionCFG caller) {
		this.caller.add(caller);
	}

	public Set<FunctionCFG> getCallee() {
		return callee;
	}

	public void addCallee(FunctionCFG callee) {
		this.callee.add(callee);
	}
	
	/**
	 * Starts false and changes only through setAlive.
	 */
	private boolean isAlive = false;
	
	public boolean isAlive(){
		return isAlive;
	}
	
	public void setAlive(boolean isAlive){
		this.isAlive = isAlive;
	}

	@Override
	public String toString(){
		return functionName;
	}
	
	
	/**
	 * Walks the graph from the head node with a LineOrderPrinter, between two marker lines on
	 * standard output.
	 */
	public void print(){
		System.out.println("==========================================DRAWSTART");
		this.getHeadNode().accept(new LineOrderPrinter());
		System.out.println("==========================================DRAWEND\n");
	}


	public void setFunctionId(CDTID functionId) {
		this.functionId = functionId;
	}
}
