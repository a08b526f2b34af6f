/*
 * Branch node for an if statement that also keeps a list of nodes on its else side, which
 * CFGConstructor walks alongside the then nodes when assigning control dependence.
 */
package solrato.cfg.node.specifiednode;

import java.util.ArrayList;

import solrato.cfg.node.BranchNode;
import solrato.cfg.parser.CFGNode;
import solrato.cfg.parser.FunctionCFG;
import solrato.code.Statement;
import solrato.graph.visitor.BackDFSVisitor;

public class IfNode extends BranchNode {
    
    private ArrayList< CFGNode > elseNode;
    
    /**
     * @param spec
     */
    public IfNode( Statement spec, FunctionCFG mother ) {
        super( spec, mother );
        elseNode = new ArrayList< CFGNode >();
    }
    
    public ArrayList< CFGNode > getElseNode() {
        return elseNode;
    }
    
    public void setElseNode( ArrayList< CFGNode > elseNode ) {
        this.elseNode = elseNode;
    }
    
    public void setElseNode( CFGNode elseNode ) {
        // This overload appends to the current list, whereas the list overload above replaces it
        // outright.
        this.elseNode.add( elseNode );
    }
    
    @Override
    public void accept( BackDFSVisitor visitor ) {
        // Returning on a node the visitor reports as being visited ends recursion when predecessor
        // chains form a cycle.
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
