/*
 * Binds a formal variable to an actual argument expression. The formal is added to the defines
 * list, and the actual supplies variable info and serves as getExpression.
 */
package solrato.code.statement;

import solrato.code.expression.Expression;
import solrato.code.variable.Variable;

public class ReferenceStatement extends SimpleStatement implements
		IExpressionStatement {
	private Expression actual;

	public ReferenceStatement(Variable formal, Expression actual) {
		this.actual = actual;
		getDefines().add(formal);
		setVarInfo(actual);
	}

	public Expression getActual() {
		return actual;
	}

	public void setActual(Expression actual) {
		this.actual = actual;
	}

	@Override
	public Expression getExpression() {
		return actual;
	}

	@Override
	public String toString() {
		return "REFNODE [" + getDefines().get(0) + "] = [" + getExpression()+"]";
	}
	
}
