/*
 * Computes a backward program slice over analyzed function CFGs by running a SliceVisitor upward
 * from each criterion node, adding nodes to the slice set and branch set held by AnalyzedResult.
 * When globalSlice is on, whole-program passes follow and repeat until nothing changes. In each
 * pass, non-local used variables become extra criteria, every function that is alive or defines
 * one of them is sliced from its tail node, and branch nodes are re-sliced on their references.
 * Every pass changes the same shared sets, so each pass builds on the earlier ones.
 */
package solrato.cadd.slice;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.cdt.core.dom.ast.EScopeKind;

import solrato.ant.AnalyzedResult;
import solrato.cadd.slice.criteria.Criteria;
import solrato.cfg.node.NullNode;
import solrato.cfg.parser.CFGNode;
import solrato.cfg.parser.FunctionCFG;
import solrato.code.variable.Variable;
import solrato.graph.visitor.VisitInfo;
import solrato.kdw.myutil.Set;

public class CodeSlicer {
	
	
	/**
	 * When true, sliceCode follows the criterion passes with the repeating global passes.
	 */
	public boolean globalSlice = false;
	/**
	 * Passed to every SliceVisitor; when true, reaching a function's head node also keeps that
	 * function's call sites.
	 */
	public boolean upCallSlice = false;

	/**
	 * The global passes run only after the criterion passes have filled the shared slice set.
	 */
	public void sliceCode(AnalyzedResult analyzeResult, Criteria criteria) {
		ArrayList<CFGNode> criteriaNode = criteria.getCriteriaNode();
		Set<Variable> criteriaVariables = criteria.getCriteriaVariable();
		
		criteriaSlice(analyzeResult,criteriaNode);

		if(globalSlice)
			globalSlice(analyzeResult,criteriaNode, criteriaVariables);
	}

	/**
	 * Each node is sliced against every variable it itself mentions (getAllVariables), not against
	 * the criterion's variable set.
	 */
	private void criteriaSlice(AnalyzedResult analyzeResult, ArrayList<CFGNode> criteriaNodes) {
		for(CFGNode n : criteriaNodes){
			System.out.println( "CRITERION SLICE");
			System.out.println(" with "+n.getAllVariables()+"("+SliceVisitor.processingTime+") "+n.getCode());
			findSliceset(analyzeResult, n,n.getAllVariables());
			System.out.println("cumulated processing count ("+SliceVisitor.processingTime+") sliceset size("+analyzeResult.getSliceset().size()+")");
		}
	}

	private void globalSlice(AnalyzedResult analyzeResult, ArrayList<CFGNode> criteriaNodes, Set<Variable> criteriaVariables) {
		// repeat until the slice set stops growing
		while(true){
			int beforeSliceSetSize = analyzeResult.getSliceset().size();
			// The caller's criteria set is changed in place, so criteria pile up across
			// iterations.
			criteriaVariables.addAll(getNewCriteriaVariable(analyzeResult));
			System.out.println("GLOBAL SLICE("+SliceVisitor.processingTime+") FunctionCount : ");
			for(int functionNum = 0; functionNum<analyzeResult.getFunctions().length; functionNum++){
				FunctionCFG selectedCFG = analyzeResult.getFunctions()[functionNum];
				// Functions that are not alive and define no criterion variable are skipped.
				if(!isDefineCriterionVariables(selectedCFG,criteriaVariables))
					continue;					
				// Slicing starts at the tail node and uses only the criterion variables this
				// function defines.
				findSliceset(analyzeResult, selectedCFG.getTailNode(),criteriaVariables.getIntersect(selectedCFG.getDefines()));
			}
			findOnOneMoreTimeOnBranch(analyzeResult);
			// The loop ends only after a full round, branch re-slicing included, leaves the slice
			// set size unchanged.
			if(beforeSliceSetSize == analyzeResult.getSliceset().size())
				break;
		}
	}

	/**
	 * An alive function always qualifies; otherwise it qualifies if any variable it defines is a
	 * criterion.
	 */
	private boolean isDefineCriterionVariables(FunctionCFG f, Set<Variable> criterionVariables) {
		if(f.isAlive())
			return true;
		for(Variable i : f.getDefines()){
			if(criterionVariables.contains(i))
				return true;
		}
		return false;
	}

	/**
	 * Copies all used variables and drops those with local scope, e.g. a used global g and a local
	 * i yield {g}.
	 */
	private Set<Variable> getNewCriteriaVariable(AnalyzedResult analyzeResult) {
		Set<Variable> newCriterionVariables = new Set<Variable>();
		newCriterionVariables.addAll(analyzeResult.getAllUsedVariables());
		Iterator<Variable> iter = newCriterionVariables.iterator();
		while(iter.hasNext()){
			Variable v = iter.next();
			if(v.getScopeKind() == EScopeKind.eLocal)
				iter.remove();
		}
		return newCriterionVariables;
	}

	/**
	 * A fresh VisitInfo per call keeps visit marks from carrying across criteria, while the slice
	 * and branch sets are shared and keep growing; a NullNode is passed as the criterion node's
	 * successor.
	 */
	private void findSliceset(AnalyzedResult analyzedResult, CFGNode criterionNode, Set<Variable> V) {
		VisitInfo visitInfo = new VisitInfo();
		SliceVisitor visitor = new SliceVisitor(analyzedResult.getFunctions(), visitInfo, analyzedResult.getSliceset(),analyzedResult.getBranchset(),criterionNode,V,upCallSlice);
		criterionNode.accept(visitor, visitInfo, new NullNode(criterionNode.getFunctionCFG()));
	}

	
	/**
	 * Repeats sweeps until one adds no node; the index loop re-reads the branch set size, so
	 * branch nodes added during a sweep are handled in that same sweep.
	 */
	private void findOnOneMoreTimeOnBranch(AnalyzedResult analyzeResult){
		int beforeSliceSetCount;
		int cumulCount = 1;
		while(true){
			beforeSliceSetCount = analyzeResult.getSliceset().size();		
			for(int branchsetIndex = 0; branchsetIndex<analyzeResult.getBranchset().size(); branchsetIndex++){
				findSliceset(analyzeResult, analyzeResult.getBranchset().get(branchsetIndex), analyzeResult.getBranchset().get(branchsetIndex).getReferences()) ;
			}
			cumulCount++;
			if(beforeSliceSetCount == analyzeResult.getSliceset().size())
				break;				
		}
		// cumulCount starts at 1 and rises once per sweep, so cumulCount-1 counts the sweeps,
		// including the final one that added nothing.
		System.out.println("green card CHECKING : "+(cumulCount-1)+" ");
	}
	
	
	
	public void setGlobalSlice(boolean globalSlice) {
		this.globalSlice = globalSlice;
	}

	public void setUpCallSlice(boolean upCallSlice) {
		this.upCallSlice = upCallSlice;
	}
}
