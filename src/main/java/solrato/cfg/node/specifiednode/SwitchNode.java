/*
 * Head node of a switch structure, holding where execution resumes after the switch, the then
 * nodes and the set of break nodes inside it. Each construction logs a warning through the CodeAnt
 * logger. Line-order traversal walks the switch body first and then continues with the node after
 * the switch.
 */
package solrato.cfg.node.specifiednode;

import java.util.ArrayList;
import java.util.logging.Logger;

import solrato.ant.CodeAnt;
import solrato.cfg.node.NormalNode;
import solrato.cfg.parser.CFGNode;
import solrato.cfg.parser.FunctionCFG;
import solrato.code.Statement;
import solrato.graph.visitor.LineOrderVisitor;
import solrato.kdw.myutil.Set;

public class SwitchNode extends NormalNode {
    
    //This is not next node of Switch structure. 
    private CFGNode switchNextNode; //the first Node which will be executed after this switch Node.
    
    private ArrayList< CFGNode > thenNodes;
    private Set< CFGNode > breakNodes; //break nodes which exist in the switch structure
    
    /**
     * @param spec
     */
    public SwitchNode( Statement spec, FunctionCFG mother ) {
        super( spec, mother );
        switchNextNode = null;
        thenNodes = null;
        // Break nodes start as an empty set so addBreakNode works without a prior setBreakNodes
        // call, while thenNodes stays null until set.
        breakNodes = new Set< CFGNode >();
        
        Logger.getLogger( CodeAnt.class.getName() ).warning( "USING SWITCH STATEMENT IS HIGHLY UNRECOMMANDED" );
    }
    
    public void setBreakNodes( Set< CFGNode > breakNodes ) {
        this.breakNodes = breakNodes;
    }
    
    public CFGNode getSwitchNextNode() {
        return switchNextNode;
    }
    
    public void setSwitchNextNode( CFGNode switchNextNode ) {
        this.switchNextNode = switchNextNode;
    }
    
    public ArrayList< CFGNode > getThenNodes() {
        return thenNodes;
    }
    
    public void setThenNodes( ArrayList< CFGNode > thenNodes ) {
        this.thenNodes = thenNodes;
    }
    
    public Set< CFGNode > getBreakNodes() {
        return breakNodes;
    }
    
    public void addBreakNode( CFGNode breakNodes ) {
        this.breakNodes.add( breakNodes );
    }
    
    @Override
    public void accept( LineOrderVisitor visitor, Set< CFGNode > visited ) {
        visitor.visit( this );
        // switchNextNode must be set before this runs, as it is dereferenced here; the body is
        // visited only when the next node is not already the node after the switch.
        if ( !switchNextNode.equals( getNextNode() ) ) {
            getNextNode().accept( visitor, visited );
        }
        visitor.endOfBlock( this );
        if ( isEndOfBlock() ) {
            visitor.endOfBlock( this );
        } else if ( getNextNode() != null ) {
            switchNextNode.accept( visitor, visited );
        }
    }
    
}
