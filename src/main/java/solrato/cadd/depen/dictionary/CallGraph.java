/*
 * Keeps a call graph as a map from each caller's CFG to the set of CFGs it calls, plus allCFG,
 * every function seen as caller or callee. Both put overloads keep allCFG in step with the map, so
 * edges should be added through them. isCalls answers transitive reachability, hasRecursive looks
 * for a call cycle, and getCallQueue orders functions so callees come before their callers, which
 * needs a cycle-free graph.
 */
package solrato.cadd.depen.dictionary;

import java.util.HashMap;

import solrato.cfg.parser.FunctionCFG;
import solrato.kdw.myutil.Set;

public class CallGraph extends HashMap<FunctionCFG, Set<FunctionCFG>>
{
	/**
	 * Holds callers and callees alike; a function with no edges at all is never added here.
	 */
	private Set<FunctionCFG> allCFG = new Set<FunctionCFG>();
	
	@Override
	public Set<FunctionCFG> put(FunctionCFG key, Set<FunctionCFG> value)
	{
		Set<FunctionCFG> ret = super.put(key, value);
		
		allCFG.add(key);
		for (FunctionCFG f : value)
		{
			allCFG.add(f);
		}
		return ret;
	}

	public Set<FunctionCFG> put(FunctionCFG key, FunctionCFG value)
	{
		// Creating the set goes through the overriding put above, which also records key in
		// allCFG.
		if (this.keySet().contains(key))
		{
			this.get(key).add(value);
		}
		else
		{
			this.put(key, new Set<FunctionCFG>());
			this.get(key).add(value);
		}
		allCFG.add(key);
		allCFG.add(value);
		
		return this.get(key);
	}

	public boolean isCalls(FunctionCFG f1, FunctionCFG f2)
	{
		return isCallsSpecified(f1, f2, new Set<FunctionCFG>());
	}

	private boolean isCallsSpecified(FunctionCFG f1, FunctionCFG f2, Set<FunctionCFG> visited)
	{
		// visited is shared across all branches, so a function already searched from is not
		// searched again and cycles end.
		if(visited.contains(f1))
		{
			return false;
		}
		visited.add(f1);
		Set<FunctionCFG> calledByF1 = this.get(f1);
		boolean result = false;
		
		// functions that call nothing have no entry
		if(calledByF1 == null)
		{
			return false;
		}
		
		if(calledByF1.contains(f2))
		{
			return true;
		}
		else
		{
			for (FunctionCFG f : calledByF1)
			{
				result = isCallsSpecified(f ,f2, visited);
				
				if(result)
				{
					break;
				}
			}
		}
		return result;
	}
	
	public boolean hasRecursive()
	{
		boolean result = false;
		
		for (FunctionCFG f : allCFG)
		{
			result = hasRecursiveSpecified(f, new Set<FunctionCFG>());
			if(result)
			{
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * visited holds the calls on the path to f, and each callee gets its own copy, so only a
	 * function reached again along one call chain reports true.
	 */
	public boolean hasRecursiveSpecified(FunctionCFG f, Set<FunctionCFG> visited)
	{
		if(visited.contains(f))
		{
			return true;
		}
		visited.add(f);
		boolean result = false;
		
		// functions that call nothing have no entry
		if(this.get(f) == null)
		{
			return false;
		}
		
		for (FunctionCFG t : this.get(f))
		{
			result = hasRecursiveSpecified(t, visited.copy());
			
			if(result)
			{
				break;
			}
		}
		return result;
	}

	/**
	 * Repeatedly adds each function whose callees, as given by getCallee, are all already queued,
	 * so functions that call nothing go in on the first pass. If a pass adds nothing, as happens
	 * on a cycle, the loop stops and the queue is returned without the remaining functions.
	 */
	public CallQueue getCallQueue()
	{
		CallQueue queue = new CallQueue();
		int befSize = -1;
		while(queue.size() != allCFG.size())
		{
			for(FunctionCFG f : this.allCFG)
			{
				if(queue.containsAll(f.getCallee()) && !queue.contains(f))
				{
					queue.add(f);
				}
			}
			
			if(queue.size() == befSize)
			{
				System.err.println("INFINITE LOOP DETECTED :: making call queue(you shold check recursive first)");
				break;
			}
			befSize = queue.size();
		}
		return queue;
	}
	
	public void print()
	{
		for (FunctionCFG b : this.keySet())
		{
			System.out.println(b + " " + this.get(b));
		}
	}
}
