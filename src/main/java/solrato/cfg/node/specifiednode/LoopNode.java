/*
 * Branch node for loops and the base of ForNode, with a settable loop start node. Its backward
 * traversal returns at once for a node the visitor is already visiting, otherwise reports visit
 * before recursing into every predecessor and left after all of them return.
 */
package solrato.cfg.node.specifiednode;

import solrato.cfg.node.BranchNode;
import solrato.cfg.parser.CFGNode;
import solrato.cfg.parser.FunctionCFG;
import solrato.code.Statement;
import solrato.graph.visitor.BackDFSVisitor;

public class LoopNode extends BranchNode {
    
    private CFGNode loopStartNode;
    
    /**
     * @param spec
     */
    public LoopNode( Statement spec, FunctionCFG mother ) {
        super( spec, mother );
    }
    
    public CFGNode getLoopStartNode() {
        return loopStartNode;
    }
    
    public void setLoopStartNode( CFGNode loopStartNode ) {
        this.loopStartNode = loopStartNode;
    }
    
    @Override
    public void accept( BackDFSVisitor visitor ) {
        if ( visitor.isVisiting( this ) ) {
            return;
        }
        
        visitor.visit( this );
        
        for ( CFGNode before : getBeforeNodes() ) {
            before.accept( visitor );
        }
        
        visitor.left( this );
    }
    
}
