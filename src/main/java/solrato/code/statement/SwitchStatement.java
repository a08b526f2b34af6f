/*
 * Models a switch statement: the controlling expression supplies variable info and is returned by
 * getExpression, and the body's generated code is wrapped in braces. Unlike the loop and if kinds,
 * it extends SimpleStatement rather than ConditionStatement.
 */
package solrato.code.statement;

import solrato.code.Statement;
import solrato.code.expression.Expression;

public class SwitchStatement extends SimpleStatement implements
		IExpressionStatement {
	private Expression expression;
	private Statement body;

	public SwitchStatement(Expression expression, Statement body) {
		this.expression = expression;
		this.body = body;
		setVarInfo(expression);
	}

	@Override
	public String getCode() {
		String ret = "switch(" + expression + ") {\n";
		ret += body.getCode();
		ret += "}\n";
		return ret;
	}
	public void setExpression(Expression expression){
		this.expression = expression;
	}
	@Override
	public Expression getExpression() {
		return expression;
	}

	@Override
	public String toString() {
		return "SWITCH "+ getCode();
	}
}
