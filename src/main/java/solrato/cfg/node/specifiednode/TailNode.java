/*
 * Exit pseudo-node of a function CFG: it wraps an empty statement, has an empty successor array,
 * and prints as TAIL of its CFG.
 */
package solrato.cfg.node.specifiednode;

import solrato.cfg.node.PseudoNode;
import solrato.cfg.parser.CFGNode;
import solrato.cfg.parser.FunctionCFG;
import solrato.code.Statement;

public class TailNode extends PseudoNode {

    public TailNode(FunctionCFG mother) {
        super(new Statement(null), mother);
        nextNodes = new CFGNode[0];
    }

    public String toString() {
        return "TAIL of " + getFunctionCFG();
    }

}
