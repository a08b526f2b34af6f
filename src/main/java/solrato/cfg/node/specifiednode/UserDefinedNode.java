/*
 * Pseudo-node with no owning function CFG, built from a given statement and carrying a string set
 * through setData.
 */
package solrato.cfg.node.specifiednode;

import solrato.cfg.node.PseudoNode;
import solrato.code.Statement;

public class UserDefinedNode extends PseudoNode {
    
    private String data;

    protected UserDefinedNode( Statement st ) {
        super( st, null );
        
    }
    
    public void setData( String data ) {
        this.data = data;
    }

}
