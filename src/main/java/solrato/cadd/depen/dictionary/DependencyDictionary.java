/*
 * Builds lookup tables from an AnalyzedResult: pointer define/reference pairs sent to
 * PointerDependencyAnalyzer, which variable is set from which references and the reverse,
 * non-local variables by name, and a call graph with a callee-first call queue. Each make method
 * walks the functions of the result on its own, but makeCallQueue reads the graph, so
 * makeCallGraph must run before it.
 */
package solrato.cadd.depen.dictionary;

import org.eclipse.cdt.core.dom.ast.EScopeKind;
import org.eclipse.cdt.core.dom.ast.IPointerType;
import org.eclipse.cdt.core.dom.ast.IType;

import solrato.ant.AnalyzedResult;
import solrato.cadd.depen.PointerDependencyAnalyzer;
import solrato.cfg.parser.CFGNode;
import solrato.cfg.parser.FunctionCFG;
import solrato.code.type.Type;
import solrato.code.type.TypeManager;
import solrato.code.variable.Variable;
import solrato.kdw.exception.NotHandledCaseException;
import solrato.kdw.myutil.Set;

public class DependencyDictionary
{
	
	/**
	 * setDictionary maps a defined variable to the variables it is computed from; setByDictionary
	 * holds the reverse, each referenced variable to the variables it helps define.
	 */
	private VariableRelationDictionary setDictionary = new VariableRelationDictionary();
	private VariableRelationDictionary setByDictionary = new VariableRelationDictionary();
	
	private VariableNameDictionary varNameDictionary = new VariableNameDictionary();
	
	private CallGraph callGraph = new CallGraph();
	
	public void makeDictionaryAboutPtr(AnalyzedResult analyzedResult)
	{
		int count = 0;
		for(FunctionCFG f : analyzedResult.getFunctions())
		{
			for(CFGNode n : f.getNodes())
			{
				for(Variable ref : n.getReferences())
				{
					// References listed in the node's index info are skipped; every other
					// reference is paired with each define of pointer type.
					if(!n.getIndexInfo().contains(ref))
					{
						for(Variable def : n.getDefines())
						{
							Type defType = def.getType2();
							IType defRawType = TypeManager.getTypeRaw(defType).getType();
							
							if(defRawType instanceof IPointerType)
							{
								PointerDependencyAnalyzer.getInstance().add(def, ref);
							}
						}
					}
				}
			}
		}
	}
	
	public void makeDictionaryAboutSetInfo(AnalyzedResult analyzeResult)
	{
		for(FunctionCFG c : analyzeResult.getFunctions())
		{
			for(CFGNode n : c.getNodes())
			{
				if (n.getDefines().size() > 0)
				{
					// Only the first define is recorded. A node with more than one define stops
					// the analysis with an exception right after that.
					addSetInfo(n.getDefines().get(0), n.getReferences());
					if (n.getDefines().size() != 0 && n.getDefines().size() != 1)
					{
						System.err.println("define size error");
						throw new NotHandledCaseException();
					}
				}
			}
		}
	}
	
	public void makeVariableNameDictionary(AnalyzedResult analyzeResult)
	{
		for (Variable v : analyzeResult.getAllVariables())
		{
			// Local variables are left out, so only non-local variables can be looked up by name.
			if (v.getScopeKind() != EScopeKind.eLocal)
				varNameDictionary.put(v.getVar().getName(), v);
		}
	}
	
	public void addSetInfo(Variable def, Set<Variable> ref)
	{
		setDictionary.putItem(def, ref);
		for (Variable i : ref)
		{
			setByDictionary.putItem(i, def);
		}
	}
	
	public void print()
	{
		setDictionary.print();
	}
	
	public void print(AnalyzedResult analyzeResult)
	{
		setDictionary.print();
	}
	
	public void printSetInfo()
	{
		setDictionary.print();
	}
	
	public boolean containsInSet(Variable var)
	{
		return setDictionary.contains(var);
	}
	
	public VariableRelationDictionary getSetDictionary()
	{
		return setDictionary;
	}

	public void setSetDictionary(VariableRelationDictionary setDictionary)
	{
		this.setDictionary = setDictionary;
	}

	public VariableNameDictionary getVarNameDictionary()
	{
		return varNameDictionary;
	}

	public void setVarNameDictionary(VariableNameDictionary varNameDictionary)
	{
		this.varNameDictionary = varNameDictionary;
	}
	
	/**
	 * Only functions with at least one callee become keys; a function that calls nothing enters
	 * the graph only if some other function calls it.
	 */
	public void makeCallGraph(AnalyzedResult result)
	{
		for(FunctionCFG f : result.getFunctions())
		{
			for(FunctionCFG callee : f.getCallee())
			{
				callGraph.put(f, callee);
			}
		}
	}

	public CallQueue makeCallQueue(AnalyzedResult result)
	{
		CallQueue callQueue = callGraph.getCallQueue();
		// Functions absent from the graph, those that neither call nor are called, are appended at
		// the end in the result's order; any left out of the queue by a cycle are appended too.
		for(FunctionCFG f : result.getFunctions())
		{
			if(!callQueue.contains(f))
			{
				callQueue.add(f);
			}
		}

		
		return callQueue;
	}
	
	public CallGraph getCallGraph()
	{
		return this.callGraph;
	}

	public void setCallGraph(CallGraph callGraph)
	{
		this.callGraph = callGraph;
	}
}
