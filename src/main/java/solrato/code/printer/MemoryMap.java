/*
 * Numbers variables from 1 in the order of their first addVar; adding a variable again keeps its
 * ID. The counter is static, so creating a map or calling clear restarts numbering at 1 for every
 * instance.
 */
package solrato.code.printer;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import solrato.code.variable.Variable;

public class MemoryMap {
	
	private Map<Variable, Integer> memoryMap = new HashMap<Variable, Integer>();
	private static Integer _ID = 1;

	public MemoryMap() {
		clear();
	}
	
	public void addVar(Variable v) {
		if (!memoryMap.containsKey(v)) {
			memoryMap.put(v, getNewID());
		}
	}
	
	public void addAllVars(Collection<? extends Variable> data) {
		for (Variable t : data) {
			addVar(t);
		}
	}

	/**
	 * Finds the key by an equals scan; an unknown variable gives -1.
	 */
	public Integer getID(Variable var) {
		for (Variable v : memoryMap.keySet()) {
			if (v.equals(var)) {
				return memoryMap.get(v);
			}
		}
		return -1;
	}
	
	public static void clear() {
		_ID = 1;
	}
	
	private static Integer getNewID() {
		return _ID++;
	}

	public void print() {
		System.out.println("*** MEMORY MAP ***");
		System.out.println(memoryMap.toString().replaceAll(",", "\n").replaceAll("=", "\t\t"));
	}

}
