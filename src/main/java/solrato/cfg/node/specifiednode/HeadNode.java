/*
 * Entry pseudo-node of a function CFG: it wraps an empty statement, has room for exactly one
 * successor, and prints as HEAD of its CFG.
 */
package solrato.cfg.node.specifiednode;

import solrato.cfg.node.PseudoNode;
import solrato.cfg.parser.CFGNode;
import solrato.cfg.parser.FunctionCFG;
import solrato.code.Statement;

public class HeadNode extends PseudoNode {

    public HeadNode(FunctionCFG mother) {
        super(new Statement(null), mother);
        nextNodes = new CFGNode[1];
    }

    public String toString() {
        return "HEAD of " + getFunctionCFG().toString();
    }
}
