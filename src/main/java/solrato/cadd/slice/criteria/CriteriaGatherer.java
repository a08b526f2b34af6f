/*
 * Base for gatherers that build a Criteria from an analysis result; selectV merges every variable
 * of the given nodes into the given variable set in place.
 */
package solrato.cadd.slice.criteria;

import solrato.ant.AnalyzedResult;
import solrato.cfg.parser.CFGNode;
import solrato.code.variable.Variable;
import solrato.kdw.myutil.Set;

public abstract class CriteriaGatherer {
	public abstract Criteria getCriteria(AnalyzedResult analyzedResult);
	
	protected static void selectV(Set<CFGNode> criteriaNodes, Set<Variable> programVariables){
		for (CFGNode n : criteriaNodes) {
			programVariables.addAll(n.getAllVariables());
		}
	}
}
