package solrato.cadd.depen.dictionary;

import java.util.HashMap;
import java.util.Stack;

import solrato.cfg.parser.FunctionCFG;
import solrato.kdw.myutil.Set;

/**
 * Maps each function to the set of functions it depends on through calls.
 */
public class CallDictionary{
	private HashMap<FunctionCFG,Set<FunctionCFG>> dictionary;
	public CallDictionary() {
		dictionary = new HashMap<FunctionCFG,Set<FunctionCFG>>();
	}
	//Called Dependency
	public void putItem(FunctionCFG o1, FunctionCFG o2) {
		if(contains(o1)) {
			Set<FunctionCFG> fieldSet = getItem(o1);
			fieldSet.add(o2);
		}
		else {
			Set<FunctionCFG> newVariableSet = new Set<FunctionCFG>();
			newVariableSet.add(o2);
			dictionary.put(o1,newVariableSet);
		}
	}

	public void putItem(FunctionCFG o1, Set<FunctionCFG> o2) {
		if(contains(o1)) {
			Set<FunctionCFG> fieldSet = getItem(o1);
			fieldSet.addAll(o2);
		}
		else {
			Set<FunctionCFG> newVariableSet = new Set<FunctionCFG>();
			newVariableSet.addAll(o2);
			dictionary.put(o1,newVariableSet);
		}
	}
	
	/**
	 * Keys are matched with equals in a linear scan, so lookups cost time in proportion to the
	 * number of keys.
	 */
	public boolean contains(FunctionCFG o1) {
		for(FunctionCFG v : dictionary.keySet()){
			if(v.equals(o1))
				return true;
		}
		return false;
	}
	
	/**
	 * Returns null when no key equals o1.
	 */
	public Set<FunctionCFG> getItem(FunctionCFG o1) {
		for(FunctionCFG v : dictionary.keySet()){
			if(v.equals(o1)) {
				return dictionary.get(v);
			}
		}
		return null;
	}
	/**
	 * Collects callees transitively with a depth-first stack, so the result holds both direct and
	 * indirect callees. A function that calls nothing adds nothing, and each one is followed once.
	 */
	public Set<FunctionCFG> getItemRecurrent(FunctionCFG o1)  {
		Stack<FunctionCFG> stack = new Stack<FunctionCFG> ();
		Set<FunctionCFG> ret = new Set<FunctionCFG>();
		stack.push(o1);
		while(!stack.isEmpty()) {
			FunctionCFG current = stack.pop();
			Set<FunctionCFG> callees = getItem(current);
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
