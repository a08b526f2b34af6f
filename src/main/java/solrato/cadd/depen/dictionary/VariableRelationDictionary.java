/*
 * Maps each variable to the set of variables related to it, as DependencyDictionary uses it for
 * set and set-by relations. Adding to a struct field also adds to its field owner, recursively up
 * the owner chain, so an owner accumulates its fields' relations. Lookups scan the keys with
 * equals rather than hashing.
 */
package solrato.cadd.depen.dictionary;

import java.util.HashMap;
import java.util.Stack;

import solrato.code.variable.Variable;
import solrato.kdw.myutil.Set;

public class VariableRelationDictionary
{
    private HashMap<Variable, Set<Variable>> dictionary = new HashMap<Variable, Set<Variable>>();

    public void putItem(Variable variable, Variable related)
    {
    	if (contains(variable))
    	{
    		this.getItem(variable).add(related);
    		if (variable.hasFieldOwner())
    		{
    			putItem(variable.getFieldOwner(), related);
    		}
    	}
    	else
    	{
			Set<Variable> newVariableSet = new Set<Variable>();
			newVariableSet.add(related);
			dictionary.put(variable, newVariableSet);
			// The owner receives the new set's items through the set overload, which copies them
			// into the owner's own set, so the two sets stay separate.
			if (variable.hasFieldOwner())
			{
				putItem(variable.getFieldOwner(), newVariableSet);
			}
    	}
    }

    public void putItem(Variable variable, Set<Variable> related)
    {
    	if (contains(variable))
    	{
    		this.getItem(variable).addAll(related);
    		if (variable.hasFieldOwner())
    		{
    			putItem(variable.getFieldOwner(), related);
    		}
    	}
    	else
    	{
			Set<Variable> newVariableSet = new Set<Variable>();
			newVariableSet.addAll(related);
			dictionary.put(variable, newVariableSet);
			if (variable.hasFieldOwner())
			{
				putItem(variable.getFieldOwner(), newVariableSet);
			}
    	}
    }

    public boolean contains(Variable variable)
    {
		for (Variable v : dictionary.keySet())
		{
			if (v.equals(variable))
			{
				return true;
			}
		}
		return false;
    }
    
    /**
     * Returns null for an unknown variable.
     */
    public Set<Variable> getItem(Variable variable)
    {
		for (Variable v : dictionary.keySet())
		{
			if (v.equals(variable))
			{
				return dictionary.get(v);
			}
		}
		return null;
    }

    
    /**
     * Collects every variable reachable from variable, depth-first through the stored sets. A variable
     * with no relations of its own adds nothing, and each one is followed once.
     */
    public Set<Variable> getItemRecurrent(Variable variable)
    {
    	// Starts from variable itself, which is not added to the result unless it is reachable
    	// from itself.
    	Stack<Variable> stack = new Stack<Variable>();
    	Set<Variable> ret = new Set<Variable>();
    	stack.push(variable);
    	while (!stack.isEmpty())
    	{
    		Variable var = stack.pop();
    		Set<Variable> related = getItem(var);
    		if (related == null)
    			continue;
    		for (Variable i : related)
    		{
    			if (ret.add(i))
    				stack.push(i);
    		}
    	}
    	return ret;
    }

    public void print()
    {
        for (Variable b : this.dictionary.keySet()) {
            System.out.println(b + " " + this.dictionary.get(b));
        }
    }
}
