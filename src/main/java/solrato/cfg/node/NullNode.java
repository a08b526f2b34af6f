/*
 * Pseudo node whose statement wraps null; the shared instance belongs to no CFG.
 */
package solrato.cfg.node;

import solrato.cfg.parser.FunctionCFG;
import solrato.code.Statement;

public class NullNode extends PseudoNode {
	
	public static NullNode instance = new NullNode(null);

	public NullNode(FunctionCFG cfg) {
		super(new Statement(null), cfg);

	}

}
