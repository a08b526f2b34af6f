/*
 * A plain CFG node for a declaration statement, built only by passing the statement and owning CFG
 * up.
 */
package solrato.cfg.node.specifiednode;

import solrato.cfg.node.NormalNode;
import solrato.cfg.parser.FunctionCFG;
import solrato.code.Statement;

public class DeclarationNode extends NormalNode {

	/**
	 * @param spec
	 */
	public DeclarationNode(Statement spec, FunctionCFG mother) {
		super(spec, mother);
	}

}
