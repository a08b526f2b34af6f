/*
 * Abstract subclass of CFGVisitor that adds no members of its own.
 */
package solrato.graph.visitor;

public abstract class OptimizedUpDFSVisitor extends CFGVisitor {
}
