package solrato.code.statement;

import solrato.code.Statement;
import solrato.code.expression.Expression;

/**
 * Carries the keyword do, with the loop's condition and body; toString gives the same text as
 * getCode.
 */
public class DoStatement extends KeywordStatement {
	private Expression condition;
	private Statement body;

	public DoStatement(Expression condition, Statement body) {
		super("do");
		this.condition = condition;
		this.body = body;
		// Variable info comes from the condition only, as for the other loops.
		setVarInfo(condition);
	}
	@Override
	public String getCode() {
		return "do {\n" + body.getCode() + "} while (" + condition + ");\n";
	}
	@Override
	public String toString() {
		return getCode();
	}
}
