/*
 * Represents a case label inside a switch as a branch node that keeps a link to its SwitchNode.
 * Line-order traversal visits the case and then follows one of its two successors, while backward
 * depth-first traversal walks its predecessors between visit and left.
 */
package solrato.cfg.node.specifiednode;

import solrato.cfg.node.BranchNode;
import solrato.cfg.parser.CFGNode;
import solrato.cfg.parser.FunctionCFG;
import solrato.code.Statement;
import solrato.graph.visitor.BackDFSVisitor;
import solrato.graph.visitor.LineOrderVisitor;
import solrato.kdw.myutil.Set;

public class CaseNode extends BranchNode {
    
    private SwitchNode switchNode;
    
    public CaseNode( Statement spec, FunctionCFG mother ) {
        super( spec, mother );
        switchNode = null;
    }
    
    public SwitchNode getSwitchNode() {
        return switchNode;
    }
    
    public void setSwitchNode( SwitchNode switchNode ) {
        this.switchNode = switchNode;
    }
    
    @Override
    public void accept( LineOrderVisitor visitor, Set< CFGNode > visited ) {
        visitor.visit( this );
        if ( isEndOfBlock() ) {
            visitor.endOfBlock( this );
        } else if ( getNextNode() != null ) {
            // The true successor is followed unless it is the node right after the false
            // successor; failing that, the false successor is followed unless it is where
            // execution resumes after the switch, so the switch node must already be set when this
            // path runs.
            if ( !getTrueNode().equals( getFalseNode().getNextNode() ) ) {
                getTrueNode().accept( visitor, visited );
            } else if ( !getSwitchNode().getSwitchNextNode().equals( getFalseNode() ) ) {
                getFalseNode().accept( visitor, visited );
            }
        }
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
