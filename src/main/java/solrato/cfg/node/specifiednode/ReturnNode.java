/*
 * Plain node for a return statement; CFGConstructor gathers the variables of its expression as the
 * function's return variables.
 */
package solrato.cfg.node.specifiednode;

import solrato.cfg.node.NormalNode;
import solrato.cfg.parser.FunctionCFG;
import solrato.code.Statement;

public class ReturnNode extends NormalNode {

    public ReturnNode(Statement spec, FunctionCFG mother) {
        super(spec, mother);
    }

}
