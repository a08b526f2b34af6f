/*
 * Keeps one shared graph that maps each variable to the set of variables it may refer to, and
 * answers queries on it. add grows the graph one edge at a time. getLeaf and findLeaf follow edges
 * depth-first down to variables that have no entry of their own. clear swaps in an empty graph
 * before the next input. getPointerLevel works on CDT types only and never touches the graph.
 */
package solrato.cadd.depen;

import org.eclipse.cdt.core.dom.ast.IArrayType;
import org.eclipse.cdt.core.dom.ast.IPointerType;
import org.eclipse.cdt.core.dom.ast.IType;
import org.eclipse.cdt.core.dom.ast.ITypedef;

import solrato.ant.CodeAnt;
import solrato.cadd.depen.dictionary.PtrGraph;
import solrato.code.variable.Variable;
import solrato.kdw.myutil.Set;

public class PointerDependencyAnalyzer {

	private PtrGraph referenceDictionary;
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static PointerDependencyAnalyzer instance = null;

	private PointerDependencyAnalyzer() {
		super();
		referenceDictionary = new PtrGraph();
	}

	public static PointerDependencyAnalyzer getInstance() {
		if (instance == null) {
			instance = new PointerDependencyAnalyzer();
		}
		return instance;
	}

	/**
	 * The first reference added for a variable creates its set; later references go into that same
	 * set.
	 */
	public void add(Variable var, Variable newRefernence) {
		Set<Variable> references = referenceDictionary.get(var);
		if (references == null) {
			references = new Set<Variable>();
			references.add(newRefernence);
			referenceDictionary.put(var, references);
		} else {
			references.add(newRefernence);
		}
	}

	public PtrGraph getPtrGraph() {
		return referenceDictionary;
	}

  /**
   * Typedefs are unwrapped first. A pointer type adds one level, whatever it points to. An array
   * adds one, plus one for each '*' in its element type's text, so int *a[3] gives 2.
   */
  public static int getPointerLevel(IType type) {
    IType myType = type;
    int pointer = 0;
    while (myType instanceof ITypedef) {
      myType = ((ITypedef)myType).getType();
    }
    if (myType instanceof IPointerType)
      pointer++;
    if (myType instanceof IArrayType) {
      pointer++;
      IArrayType arrayType = (IArrayType)myType;
      String typeString = arrayType.getType().toString();
      // each '*' in the element type adds one more level
      String[] pointerString = typeString.split("\\*", -1);
      pointer += pointerString.length - 1;
    }

    return pointer;
  }

	public boolean containKey(Variable key) {
		return referenceDictionary.containsKey(key);
	}

	/**
	 * Copies the keys into a new Set, so adding to the result leaves the graph unchanged.
	 */
	public Set<Variable> keySet() {
		Set<Variable> ret = new Set<Variable>();
		for (Variable v : referenceDictionary.keySet()) {
			ret.add(v);
		}
		return ret;
	}

	/**
	 * The walk starts from a new Variable built from the argument's var, field owner and point,
	 * with an empty visited set.
	 */
	public Set<Variable> getLeaf(Variable var) {
		Set<Variable> leafVars = new Set<Variable>();
		leafVars.addAll(findLeaf(
		    new Variable(var.getVar(), var.getFieldOwner(), var.getPoint()),
		    new Set<Variable>()));
		return leafVars;
	}

	public Set<Variable> getLeafNew(Variable var) {
	  return referenceDictionary.getLeaves(var);
	}

	@Deprecated // use getLeafNew instead
	public Set<Variable> getLeaf2(Variable var, Set<Variable> visited) {
		Set<Variable> leafVars = new Set<Variable>();
		// A variable reached a second time counts as a leaf only if it points to itself; deeper
		// levels go through findLeaf, where a revisit yields nothing.
		if (visited.contains(var)) {
		  if(referenceDictionary.containsKey(var) && referenceDictionary.get(var).contains(var))
	      leafVars.add(var);
			return leafVars;
		}
		visited.add(var);

		if (referenceDictionary.containsKey(var)) {
			for (Variable i : referenceDictionary.get(var)) {
				leafVars.addAll(findLeaf(i, visited));
			}
		} else {
			leafVars.add(var);
		}
		return leafVars;
	}

	/**
	 * Depth-first search: a variable seen before yields an empty set, which ends cycles, and a
	 * variable with no entry is a leaf. For a -> b, b -> c the result from a is {c}; for a -> b, b
	 * -> a it is empty.
	 */
	private Set<Variable> findLeaf(Variable var, Set<Variable> visited) {
		if (visited.contains(var)) {
			return new Set<Variable>();
		}
		visited.add(var);

		Set<Variable> leafVars = new Set<Variable>();
		if (referenceDictionary.containsKey(var)) {
			for (Variable i : referenceDictionary.get(var)) {
				leafVars.addAll(findLeaf(i, visited));
			}
		} else {
			leafVars.add(var);
		}
		return leafVars;
	}

	public void print() {
		System.out.println("POINTER REFERENCES PRINT START");
		System.out.println("variables");
		for (Variable i : referenceDictionary.keySet()) {
			System.out.println(i + " : " + referenceDictionary.get(i) + ":" + referenceDictionary.getLeaves(i));
		}
		System.out.println("----------------------------");
		System.out.println("show in graph");
		for (Variable i : referenceDictionary.keySet()) {
			printRecursive(i);
		}
	}

	public void printRecursive(Variable var) {
		printSpecific(var, 0, new Set<Variable>());
	}

	/**
	 * Each depth level indents by two tabs. The printed set is shared across the whole walk from
	 * one root, so a variable reached by two paths is logged once.
	 */
	private void printSpecific(Variable var, int depth, Set<Variable> printed) {
		String tab = "";
		for (int i = 0; i < depth; i++) {
			tab += "\t\t";
		}
		CodeAnt.logger.info(tab + var.toString());
		printed.add(var);
		if (referenceDictionary.get(var) == null) {

		} else {
			for (Variable i : referenceDictionary.get(var)) {
				if (!printed.contains(i)) // prevent self reference loop
					printSpecific(i, depth + 1, printed);
			}
		}
	}

	/**
	 * Replaces the graph rather than emptying it, so a PtrGraph returned earlier by getPtrGraph
	 * still holds the old entries.
	 */
	public void clear() {
		referenceDictionary = new PtrGraph();
	}
}
