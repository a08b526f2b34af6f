/*
 * Models a return statement with an optional value; a NullExpression marks a bare return, and
 * setExpression does not update variable info.
 */
package solrato.code.statement;

import solrato.code.expression.Expression;
import solrato.code.expression.kind.NullExpression;

public class ReturnStatement extends SimpleStatement implements
		IExpressionStatement {
	private Expression expression;

	public ReturnStatement(Expression expression) {
		this.expression = expression;
		setVarInfo(expression);
	}
	public void setExpression(Expression expression){
		this.expression = expression;
	}
	@Override
	public String toString() {
		return "RETURNNODE " + getCode();
	}

	@Override
	public String getCode() {
		// The check is by type, so a NullExpression prints "return ;" instead of its own text.
		if (expression instanceof NullExpression)
			return "return ;";
		return "return " + expression.toString() + ";";
	}

	@Override
	public Expression getExpression() {
		return expression;
	}

}
