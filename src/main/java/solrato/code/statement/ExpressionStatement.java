/*
 * Wraps a single expression used as a statement, printing its raw source text followed by a
 * semicolon.
 */
package solrato.code.statement;

import solrato.code.expression.Expression;

public class ExpressionStatement extends SimpleStatement implements
		IExpressionStatement {
	private Expression expression;

	public ExpressionStatement(Expression expression) {
		this.expression = expression;
		// Variable info comes from the constructor's expression; setExpression replaces the
		// expression without updating it.
		setVarInfo(expression);
	}
	@Override
	public Expression getExpression() {
		return expression;
	}
	@Override
	public String toString() {
		return "EXPRESSION "+getCode();
	}
	@Override
	public String getCode() {
		return expression.getRawString()+";";
	}
	public void setExpression(Expression expression){
		this.expression = expression;
	}
	
}
