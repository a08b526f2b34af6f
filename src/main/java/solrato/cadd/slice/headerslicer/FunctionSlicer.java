/*
 * Decides which functions stay alive in two steps: first, functions named by a used variable;
 * second, functions called from a node in the slice set or the branch set. Each function made
 * alive has its matching header declaration marked as kept.
 */
package solrato.cadd.slice.headerslicer;

import java.util.List;

import solrato.ant.AnalyzedResult;
import solrato.cadd.depen.TypeExchanger;
import solrato.cfg.parser.CFGNode;
import solrato.cfg.parser.FunctionCFG;
import solrato.code.expression.kind.CallExpression;
import solrato.code.header.FunctionDeclaration;
import solrato.code.variable.Variable;
import solrato.kdw.myutil.Set;

public class FunctionSlicer extends HeaderComponentSlicer{
	private Set<Variable> allUsedVars;
	
	public FunctionSlicer(Set<Variable> allUsedVars){
		this.allUsedVars = allUsedVars;
	}
	
	public void slice(List<FunctionDeclaration> declas, AnalyzedResult analyzeResult){
		for(Variable v : allUsedVars){
			// A variable counts as a function reference when its binding maps to a function; it is
			// matched to a CFG by name, and the search stops at the first hit.
			if(new TypeExchanger().getFunction(v.getVar()) != null){
				for(FunctionCFG f : analyzeResult.getFunctions()){
					if(f.getID().getBinding().getName().equals(v.getVar().getName())){
						f.setAlive(true);
						for(FunctionDeclaration decla : declas){
							if(f.getID().equals(decla.getBinding()) && f.isAlive()){
								decla.setSliceChecked(true);
							}
						}
						break;
					}
				}
			}
		}
		
		
		Set<CFGNode> sliceset = analyzeResult.getSliceset();
		Set<CFGNode> branchset = analyzeResult.getBranchset();
		// Calls are read only from nodes in the slice or branch set, so a function whose nodes lie
		// outside both sets has its own calls ignored, even if it was just made alive.
		for(FunctionCFG cfg : analyzeResult.getFunctions()){
			for(CFGNode n : cfg.getNodes()){
				if(sliceset.contains(n) || branchset.contains(n)){
					for(CallExpression i : n.getCallExpressions()){
						for(FunctionCFG c : analyzeResult.getFunctions()){
							if(i.getFunctionName().equals(c.getFunctionName())){
								c.setAlive(true);
								for(FunctionDeclaration decla : declas){
									if(c.getID().equals(decla.getBinding()) && c.isAlive()){
										decla.setSliceChecked(true);
									}
								}
								break;
							}
						}
					}
				}
			}
		}
	}
}
