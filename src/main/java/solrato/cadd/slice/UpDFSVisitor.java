/*
 * Abstract CFGVisitor base with no members of its own; SliceVisitor extends it.
 */
package solrato.cadd.slice;

import solrato.graph.visitor.CFGVisitor;

public abstract class UpDFSVisitor extends CFGVisitor {
	
		
}
