/*
 * Models an if statement with an optional else; the then branch is also passed up as the
 * ConditionStatement body.
 */
package solrato.code.statement;

import solrato.code.Statement;
import solrato.code.expression.Expression;

public class IfStatement extends ConditionStatement {
	private Statement thenBody;
	private Statement elseBody;

	public IfStatement(Expression condition, Statement thenBody,
			Statement elseBody) {
		super(condition, thenBody);
		this.thenBody = thenBody;
		this.elseBody = elseBody;
	}

	public Statement getThenBody() {
		return thenBody;
	}

	public Statement getElseBody() {
		return elseBody;
	}

	public boolean hasElse() {
		// A missing else is marked by the shared EMPTY_STATEMENT instance, which is compared by
		// reference.
		return !(this.elseBody == Statement.EMPTY_STATEMENT);
	}

	public void setThenBody(Statement thenBody) {
		this.thenBody = thenBody;
	}

	@Override
	public String toString() {
		return "IFSTATEMENT "+getCode();
	}
	@Override
	public String getCode() {
		String ret = "if(" + getCondition().toString() + ") {\n";
		ret += thenBody.getCode();
		ret += "}";
		if (elseBody != Statement.EMPTY_STATEMENT) {
			ret += " else ";
			// A nested IfStatement is printed without braces, so chains render as "else if(...)";
			// any other else body is wrapped in braces.
			if (elseBody instanceof IfStatement)
				ret += elseBody.getCode();
			else {
				ret += "{\n";
				ret += elseBody.getCode();
				ret += "}\n";
			}
		}
		ret += "\n";
		return ret;
	}
}
