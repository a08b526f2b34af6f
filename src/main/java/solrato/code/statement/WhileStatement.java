/*
 * Models a while loop, reading the condition and body through LoopStatement and wrapping the
 * body's code in braces; toString adds a WHILE prefix.
 */
package solrato.code.statement;

import solrato.code.Statement;
import solrato.code.expression.Expression;

public class WhileStatement extends LoopStatement {
	public WhileStatement(Expression expressions, Statement body) {
		super(expressions, body);
	}

	@Override
	public String getCode() {
		String ret = "while (" + getCondition() + ") {\n";
		ret += getBody().getCode();
		ret += "}\n";
		return ret;
	}

	@Override
	public String toString() {
		return "WHILE "+getCode();
	}
}
