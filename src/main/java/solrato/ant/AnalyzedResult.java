/*
 * Holds the shared outcome of one analysis run: the parsed header, one control-flow graph per
 * function, the dependency dictionary and the node sets that slicing marks. Other code fills it
 * through setters and through the sets the getters return, which are the live fields themselves.
 * The used-variable set is rebuilt on each read from the nodes in the slice or branch set, so
 * variables added directly are dropped at the next getAllUsedVariables call.
 */
package solrato.ant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import solrato.cadd.depen.dictionary.DependencyDictionary;
import solrato.cfg.parser.CFGNode;
import solrato.cfg.parser.FunctionCFG;
import solrato.code.header.Header;
import solrato.code.variable.Variable;
import solrato.kdw.myutil.Set;

public class AnalyzedResult implements Serializable {
	private Header header;
	private FunctionCFG[] cfgs;
	private Set<CFGNode> sliceset = new Set<CFGNode>();
	private Set<CFGNode> branchset = new Set<CFGNode>();
	private Set<Variable> allUsedVariables = new Set<Variable>();
	private DependencyDictionary dependencyDictionary;
	private List<FunctionCFG> selectedFunction = new ArrayList<FunctionCFG>();
	
	public AnalyzedResult(DependencyDictionary d) {
		this.dependencyDictionary = d;
	}
	
	/**
	 * Null until setCfgs runs; getAllUsedVariables and getAllVariables loop over it and need it
	 * set first.
	 */
	public FunctionCFG[] getFunctions() {
		return cfgs;
	}
	
	public Header getHeader() {
		return header;
	}
	public void setHeader(Header header) {
		this.header = header;
	}
	public void setCfgs(FunctionCFG[] cfgs) {
		this.cfgs = cfgs;
	}
	public Set<CFGNode> getSliceset() {
		return sliceset;
	}
	public boolean containsInSliceset(CFGNode n){
		return sliceset.contains(n);
	}
	public Set<CFGNode> getBranchset() {
		return branchset;
	}
	public Set<Variable> getAllUsedVariables() {
		validateUsedVariables();
		return allUsedVariables;
	}
	private void validateUsedVariables() {
		allUsedVariables.clear();
		for (FunctionCFG function : getFunctions()) {
			for (CFGNode n : function.getNodes()) {
				// Only nodes in the slice set or the branch set add their variables.
				if (!getSliceset().contains(n) && !getBranchset().contains(n))
					continue;
				allUsedVariables.addAll(n.getAllVariables());
			}
		}
	}
	public void addUsedVariables(Variable v) {
		allUsedVariables.add(v);
	}
	public void addAllUsedVariables(Set<Variable> v) {
		allUsedVariables.addAll(v);
	}
	public Set<Variable> getAllVariables() {
		Set<Variable> allVars = new Set<Variable>();
		// A function with no nodes adds no variables, since the additions sit inside the node
		// loop.
		for (FunctionCFG f : cfgs) {
			for (CFGNode n : f.getNodes()) {
				allVars.addAll(f.getDefines());
				allVars.addAll(f.getReferences());
			}
		}
		return allVars;
	}
	public DependencyDictionary getDependencyDictionary() {
		return dependencyDictionary;
	}
	public void setDependencyDictionary(DependencyDictionary dependencyDictionary) {
		this.dependencyDictionary = dependencyDictionary;
	}
	public List<FunctionCFG> getSelectedFunction() {
		return selectedFunction;
	}
	public void addSelectedFunction(FunctionCFG selectedFunction) {
		this.selectedFunction.add(selectedFunction);
	}
}
