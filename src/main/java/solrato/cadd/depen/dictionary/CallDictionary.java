/*
 * Maps each calling function to the set of functions it calls, merging new callees into the
 * existing set instead of replacing it. contains and getItem find a key by scanning the key set
 * with equals one key at a time. getItemRecurrent builds on getItem to follow calls through any
 * number of levels.
 */
package solrato.cadd.depen.dictionary;

import java.util.HashMap;
import java.util.Stack;

import solrato.cfg.parser.FunctionCFG;
import solrato.kdw.myutil.Set;

public class CallDictionary{
	private HashMap<FunctionCFG,Set<FunctionCFG>> dictionary;
	public CallDictionary() {
		dictionary = new HashMap<FunctionCFG,Set<FunctionCFG>>();
	}
	//Called Dependency
	public void putItem(FunctionCFG caller, FunctionCFG callee) {
		// Adding to the set returned by getItem changes the stored entry, because the map holds
		// that very set.
		if(contains(caller)) {
			Set<FunctionCFG> calleeSet = getItem(caller);
			calleeSet.add(callee);
		}
		else {
			Set<FunctionCFG> newCalleeSet = new Set<FunctionCFG>();
			newCalleeSet.add(callee);
			dictionary.put(caller,newCalleeSet);
		}
	}

	/**
	 * Same merge as the single-callee form, but adds every member of callees at once.
	 */
	public void putItem(FunctionCFG caller, Set<FunctionCFG> callees) {
		if(contains(caller)) {
			Set<FunctionCFG> calleeSet = getItem(caller);
			calleeSet.addAll(callees);
		}
		else {
			Set<FunctionCFG> newCalleeSet = new Set<FunctionCFG>();
			newCalleeSet.addAll(callees);
			dictionary.put(caller,newCalleeSet);
		}
	}
	
	public boolean contains(FunctionCFG caller) {
		for(FunctionCFG v : dictionary.keySet()){
			if(v.equals(caller))
				return true;
		}
		return false;
	}
	
	/**
	 * Returns null when no key equals caller.
	 */
	public Set<FunctionCFG> getItem(FunctionCFG caller) {
		for(FunctionCFG v : dictionary.keySet()){
			if(v.equals(caller)) {
				return dictionary.get(v);
			}
		}
		return null;
	}
	/**
	 * Collects callees transitively with a depth-first stack, so the result holds both direct and
	 * indirect callees. A function that calls nothing adds nothing, and each one is followed once.
	 */
	public Set<FunctionCFG> getItemRecurrent(FunctionCFG caller)  {
		Stack<FunctionCFG> stack = new Stack<FunctionCFG> ();
		Set<FunctionCFG> ret = new Set<FunctionCFG>();
		// The caller is pushed but never added here, so it lands in the result only if some chain
		// of calls leads back to it.
		stack.push(caller);
		while(!stack.isEmpty()) {
			FunctionCFG current = stack.pop();
			Set<FunctionCFG> callees = getItem(current);
			// A function with no entry has no recorded callees, so that branch of the walk ends
			// here.
			if(callees == null)
				continue;
			
			for(FunctionCFG i : callees)
				if(ret.add(i))
					stack.push(i);
		}
		return ret;
	}
	public java.util.Set<FunctionCFG> keySet(){
		return dictionary.keySet();
	}


	public void print(){
		for(FunctionCFG b : dictionary.keySet()){
			System.out.println(b + " " + dictionary.get(b));
		}
	}	
}
