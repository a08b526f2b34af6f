package solrato.cadd.depen.dictionary;

import java.util.HashMap;
import java.util.Stack;

import solrato.code.variable.Variable;
import solrato.kdw.myutil.Set;

/**
 * Maps a variable to related variables. A relation on a field is also added to its owner, all the
 * way up the owner chain.
 */
public class VariableRelationDictionary
{
    private HashMap<Variable, Set<Variable>> dictionary = new HashMap<Variable, Set<Variable>>();

    public void putItem(Variable o1, Variable o2)
    {
    	Variable current = o1;
    	if (contains(current))
    	{
    		this.getItem(current).add(o2);
    		if (current.hasFieldOwner())
    		{
    			putItem(current.getFieldOwner(), o2);
    		}
    	}
    	else
    	{
			Set<Variable> newVariableSet = new Set<Variable>();
			newVariableSet.add(o2);
			dictionary.put(current, newVariableSet);
			if (current.hasFieldOwner())
			{
				// The owner gets a copy of the set's current contents, not the set itself.
				putItem(current.getFieldOwner(), newVariableSet);
			}
    	}
    }

    public void putItem(Variable o1, Set<Variable> o2)
    {
    	Variable current = o1;
    	if (contains(o1))
    	{
    		this.getItem(o1).addAll(o2);
    		if (current.hasFieldOwner())
    		{
    			putItem(current.getFieldOwner(), o2);
    		}
    	}
    	else
    	{
			Set<Variable> newVariableSet = new Set<Variable>();
			newVariableSet.addAll(o2);
			dictionary.put(o1, newVariableSet);
			if (current.hasFieldOwner())
			{
				putItem(current.getFieldOwner(), newVariableSet);
			}
    	}
    }

    public boolean contains(Variable o1)
    {
		// Scans the keys with equals, so lookup takes linear time.
		for (Variable v : dictionary.keySet())
		{
			if (v.equals(o1))
			{
				return true;
			}
		}
		return false;
    }
    
    public Set<Variable> getItem(Variable o1)
    {
		for (Variable v : dictionary.keySet())
		{
			if (v.equals(o1))
			{
				return dictionary.get(v);
			}
		}
		return null;
    }

    
    /**
     * Collects every variable reachable from o1, depth-first through the stored sets. A variable
     * with no relations of its own adds nothing, and each one is followed once.
     */
    public Set<Variable> getItemRecurrent(Variable o1)
    {
    	Stack<Variable> stack = new Stack<Variable>();
    	Set<Variable> ret = new Set<Variable>();
    	stack.push(o1);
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
