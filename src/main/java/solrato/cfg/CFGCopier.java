/*
 * copyAll allocates a result array the same length as its input and stores, at each index,
 * whatever copy returns for the CFG at that index; an empty input gives an empty result.
 */
package solrato.cfg;

import java.util.HashMap;

import solrato.cfg.parser.CFGNode;
import solrato.cfg.parser.FunctionCFG;

public class CFGCopier
{
	public static FunctionCFG[] copyAll(FunctionCFG[] cfgs){
		FunctionCFG[] ret = new FunctionCFG[cfgs.length];
		for(int i=0;i<cfgs.length;i++)
		{
			ret[i] = copy(cfgs[i]);
		}
		return ret;
	}
	
	public static FunctionCFG copy(FunctionCFG cfgs)
	{
		HashMap<CFGNode,CFGNode> ret = new HashMap<CFGNode,CFGNode>();
		//FIXME need to complete this
		for(CFGNode node : cfgs.getNodes()){
		}
		return null;
	}
}
