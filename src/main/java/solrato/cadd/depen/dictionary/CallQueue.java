/*
 * Callee-first ordered list of function CFGs built by CallGraph and DependencyDictionary.
 */
package solrato.cadd.depen.dictionary;

import java.util.LinkedList;

import solrato.cfg.parser.FunctionCFG;

public class CallQueue extends LinkedList<FunctionCFG>
{
	
}
