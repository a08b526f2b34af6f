/*
 * Models a switch case label: getCode prints the condition as the label and leaves out the stored
 * body.
 */
package solrato.code.statement;

import solrato.code.Statement;
import solrato.code.expression.Expression;

public class CaseStatement extends ConditionStatement {

	public CaseStatement(Expression condition, Statement body) {
		super(condition, body);
	}
	@Override
	public String getCode() {
		return "case " + getCondition() + " :\n";
	}
}
