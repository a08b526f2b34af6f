/*
 * Collects a slicing criterion as a set of CFG nodes and a set of variables; gatherers fill them,
 * and callers read the same live sets back through the getters.
 */
package solrato.cadd.slice.criteria;

import solrato.cfg.parser.CFGNode;
import solrato.code.variable.Variable;
import solrato.kdw.myutil.Set;

public class Criteria {

	private Set<CFGNode> criteriaNode;
	private Set<Variable> criteriaVariable;
	
	public Criteria(){
		criteriaNode = new Set<CFGNode>();
		criteriaVariable = new Set<Variable>();
	}
	
	public void addCriteriaNode(CFGNode n){
		// Null nodes are skipped silently; the variable adders have no such check.
		if(n != null)
			criteriaNode.add(n);
	}
	
	public void addCriteriaVariables(Set<Variable> criteriaVariables){
		criteriaVariable.addAll(criteriaVariables);
	}
	
	public void addCriteriaVariable(Variable criteriaVariables){
		criteriaVariable.add(criteriaVariables);
	}
	
	public Set<CFGNode> getCriteriaNode(){
		return criteriaNode;
	}
	
	public Set<Variable> getCriteriaVariable(){
		return criteriaVariable;
	}
}
