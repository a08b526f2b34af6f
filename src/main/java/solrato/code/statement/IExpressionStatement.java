/*
 * Lets callers get the main expression of a statement without knowing its concrete kind.
 */
package solrato.code.statement;

import solrato.code.expression.Expression;

public interface IExpressionStatement {
	public Expression getExpression();
}
