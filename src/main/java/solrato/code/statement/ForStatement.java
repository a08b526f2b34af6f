/*
 * Models a for loop: the condition and body are held through LoopStatement, while this class keeps
 * the init statement and the iteration expression.
 */
package solrato.code.statement;

import solrato.code.Statement;
import solrato.code.expression.Expression;

public class ForStatement extends LoopStatement {
	private Statement initExp;
	private Expression iterExp;

	public ForStatement(Statement init, Expression cond, Expression iter,
			Statement body) {
		super(cond, body);
		this.initExp = init;
		this.iterExp = iter;
	}

	public Statement getInitExpression() {
		return initExp;
	}

	public Expression getIterExpression() {
		return iterExp;
	}
	
	@Override
	public String getCode() {
		String ret = "for (";
		// No semicolon is added after the init, so the separator comes from the init's own
		// getCode; for example, a DeclarationStatement gives "int i = 0;".
		ret += initExp.getCode();
		ret += getCondition() + ";";
		ret += getIterExpression() + ") {\n";
		ret += getBody().getCode();
		ret += "}\n";
		return ret;
	}
	public void setInitExp(Statement initExp) {
		this.initExp = initExp;
	}
	@Override
	public String toString() {
		return "FORSTATEMENT "+getCode();
	}
}
