/*
 * Base for statements that pair a condition expression with a body; the condition is also what
 * getExpression returns.
 */
package solrato.code.statement;

import solrato.code.Statement;
import solrato.code.expression.Expression;

public abstract class ConditionStatement extends Statement implements
		IExpressionStatement {
	private Expression condition;
	private Statement body;

	public ConditionStatement(Expression condition, Statement body) {
		this.condition = condition;
		this.body = body;
		// Variable info comes from the condition only, and setCondition replaces the condition
		// without updating it.
		setVarInfo(condition);
	}
	public void setCondition(Expression condition){
		this.condition = condition;
	}
	@Override
	public Expression getExpression() {
		return getCondition();
	}

	public Expression getCondition() {
		return condition;
	}

	public Statement getBody() {
		return body;
	}

}
