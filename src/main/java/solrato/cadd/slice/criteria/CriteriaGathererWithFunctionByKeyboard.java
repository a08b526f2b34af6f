/*
 * Lets a user pick whole functions from the keyboard as criteria. Each pick adds the function's
 * global and parameter variables, all its nodes and their variables, and the call sites that
 * invoke it. It also passes the collected variables to every node of the function and records the
 * function as selected. selectV then adds the variables of all chosen nodes, including those call
 * sites.
 */
package solrato.cadd.slice.criteria;

import org.eclipse.cdt.core.dom.ast.EScopeKind;

import solrato.ant.AnalyzedResult;
import solrato.cfg.parser.CFGNode;
import solrato.cfg.parser.FunctionCFG;
import solrato.code.variable.Variable;
import solrato.kdw.myutil.Set;

public class CriteriaGathererWithFunctionByKeyboard extends
		CriteriaGathererByKeyboard {

	@Override
	public Criteria getCriteria(AnalyzedResult analyzeResult) {
		Criteria criteria = new Criteria();
		gatherFunctionCriterion(analyzeResult, criteria);
		selectV(criteria.getCriteriaNode(), criteria.getCriteriaVariable());
		return criteria;
	}
	
	private void gatherFunctionCriterion(AnalyzedResult analyzeResult, Criteria criteria){
		while(true){
			System.out.println(criteria.getCriteriaNode() + " " + criteria.getCriteriaVariable());
			showData(analyzeResult.getFunctions());
			
			int index = getIntFromUser(analyzeResult.getFunctions().length);
			if(index == KEYBOARD_SHUT){
				break;
			}
			
			// Choices are 1-based, so entering 1 selects getFunctions()[0].
			FunctionCFG selectedFunction = analyzeResult.getFunctions()[index-1];
			criteria.addCriteriaVariables(extractParamAndGlobalVariable(selectedFunction));

			for(int i = 0; i < selectedFunction.getNodes().size(); i++){
				CFGNode curNode = selectedFunction.getNodes().get(i);
				criteria.addCriteriaNode(curNode);
				criteria.addCriteriaVariables(selectedFunction.getNodes().get(i).getAllVariables());
			}
			
			// This pass runs after the first pass has gathered every node's variables, so each
			// node receives the whole set collected so far, including earlier picks, not just its
			// own variables.
			for(int i = 0; i < selectedFunction.getNodes().size(); i++){
				criteria.addCriteriaVariables(selectedFunction.getNodes().get(i).getAllVariables());
				selectedFunction.getNodes().get(i).addAllRelevants(criteria.getCriteriaVariable());
			}
			
			for(CFGNode s : selectedFunction.getWhoCallThisCFG()){
				criteria.addCriteriaNode(s);
			}
			analyzeResult.addSelectedFunction(selectedFunction);
		}
	}

	/**
	 * Keeps a variable if it or any owner up its field-owner chain is global, such as a field of a
	 * global struct; parameters are added at the end whatever their scope.
	 */
	private Set<Variable> extractParamAndGlobalVariable(FunctionCFG f){
		Set<Variable> allVariables = new Set<Variable>();
		Set<Variable> ret = new Set<Variable>();
		
		for(CFGNode n : f.getNodes()){
			allVariables.addAll(n.getAllVariables());
		}
		
		for(Variable v : allVariables){
			if(v.getScopeKind() == EScopeKind.eGlobal){
				ret.add(v);
			}
			Variable temp = v;
			// Walks up the field-owner chain to the top owner; the original v, not the owner, is what
			// gets added.
			while(true){
				if(temp.getScopeKind() == EScopeKind.eGlobal){
					ret.add(v);
					break;
				}
				if(temp.hasFieldOwner()){
					temp = temp.getFieldOwner();
				}else{
					break;
				}
			}
		}
		
		for(Variable v : f.getParamVariable()){
			ret.add(v);
		}
		return ret;
	}

}
