/*
 * Lets a user pick assert nodes from every analysed function as criterion nodes, then adds every
 * variable those nodes use. The assert list is built once, and the current selection and the list
 * are shown again after each pick until the user ends input.
 */
package solrato.cadd.slice.criteria;

import java.util.ArrayList;
import java.util.List;

import solrato.ant.AnalyzedResult;
import solrato.cfg.parser.CFGNode;
import solrato.cfg.parser.FunctionCFG;

public class CriteriaGathererWithAssertByKeyboard extends
		CriteriaGathererByKeyboard {

	@Override
	public Criteria getCriteria(AnalyzedResult analyzeResult) {
		Criteria criteria = new Criteria();
		gatherAssertBasedCriterion(analyzeResult, criteria);
		selectV(criteria.getCriteriaNode(), criteria.getCriteriaVariable());
		return criteria;
	}
	
	private void gatherAssertBasedCriterion(AnalyzedResult analyzedResult, Criteria criteria){
		List<CFGNode> asserts = getAsserts(analyzedResult);
		
		while(true){
			System.out.println("selected criteria : " + criteria.getCriteriaNode());
			showData(asserts);
			
			System.out.print("select criteria ( 0 if input end ) : ");
			
			int index = getIntFromUser(asserts.size());
			if(index == KEYBOARD_SHUT){
				break;
			}
			// Choices are 1-based, so entering 1 selects asserts.get(0).
			criteria.addCriteriaNode(asserts.get(index-1));
		}
	}
	
	/**
	 * Lists assert nodes by function order, then by node order within each function; the numbers
	 * the user enters refer to this order.
	 */
	private List<CFGNode> getAsserts(AnalyzedResult analyzedResult){
		List<CFGNode> asserts = new ArrayList<CFGNode>();
		for(FunctionCFG f : analyzedResult.getFunctions()){
			for(CFGNode s : f.getAssertNodes()){
				asserts.add(s);
			}
		}
		return asserts;
	}

}
