/*
 * Directed graph over variables, each key pointing to a set of variables; put merges into an
 * existing set instead of replacing it.
 */
package solrato.cadd.depen.dictionary;

import java.util.LinkedList;
import java.util.Queue;

import solrato.code.variable.Variable;
import solrato.kdw.myutil.MyHashMap;
import solrato.kdw.myutil.Set;

public class PtrGraph
{
	MyHashMap<Variable, Set<Variable>> edges = new MyHashMap<Variable, Set<Variable>>();

	public void put(Variable t, Set<Variable> p)
	{
		if (!edges.contains(t))
		{
			edges.put(t, new Set<Variable>());
		}
		edges.get(t).addAll(p);
	}

	public Set<Variable> get(Variable t)
	{
		return edges.get(t);
	}

	public Set<Variable> keySet()
	{
		Set<Variable> ret = new Set<Variable>();
		for (Variable v : edges.keySet())
		{
			ret.add(v);
		}
		return ret;
	}

	public boolean containsKey(Variable p)
	{
		return edges.containsKey(p);
	}

	/**
	 * A leaf is a variable whose only edge points to itself, for example x -> {x}.
	 */
	private boolean isLeaf(Variable v)
	{
		return edges.get(v) != null && edges.get(v).size() == 1
				&& edges.get(v).contains(v);
	}

	/**
	 * Breadth-first from root, collecting leaves; a variable with no entry is neither a leaf nor
	 * expanded, so it is dropped, and visited stops repeats.
	 */
	public Set<Variable> getLeaves(Variable root)
	{
		Set<Variable> leaves = new Set<Variable>();
		Set<Variable> visited = new Set<Variable>();
		Queue<Variable> q = new LinkedList<Variable>();
		q.add(root);
		while (!q.isEmpty())
		{
			Variable v = q.poll();
			if (visited.contains(v))
			{
				continue;
			}
			visited.add(v);
			if (isLeaf(v))
			{
				leaves.add(v);
			}
			else
			{
				if (edges.get(v) != null)
				{
					q.addAll(edges.get(v));
				}
			}
		}
		return leaves;
	}
	

}
