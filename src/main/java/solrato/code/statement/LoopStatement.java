/*
 * Base for loops; it keeps its own body field so setBody can replace it, and getBody returns this
 * field, not the one held by ConditionStatement.
 */
package solrato.code.statement;

import solrato.code.Statement;
import solrato.code.expression.Expression;

public abstract class LoopStatement extends ConditionStatement {
	private Statement body;

	public LoopStatement(Expression expressions, Statement body) {
		super(expressions, body);
		this.body = body;
	}
	public void setBody(Statement body){
		this.body = body;
	}
	@Override
	public Statement getBody() {
		return body;
	}

}
