/*
 * Holds an ordered sequence of statements and renders it by joining each child's getCode or
 * toString output with no separator.
 */
package solrato.code.statement;

import java.util.List;

import solrato.code.Statement;

public class CompoundStatement extends Statement {
	private Statement[] statements;
	public CompoundStatement(Statement[] statements) {
		// Both constructors copy the elements into a new array, so later changes to the caller's
		// array or list do not alter this sequence; setStatements instead stores the given array
		// itself.
		this.statements = new Statement[statements.length];
		for (int i = 0; i < statements.length; i++)
			this.statements[i] = statements[i];
	}
	public void setStatements(Statement []statements){
		this.statements = statements;
	}
	public CompoundStatement(List<Statement> statements) {
		this.statements = new Statement[statements.size()];
		for (int i = 0; i < statements.size(); i++)
			this.statements[i] = statements.get(i);
	}
	public Statement[] getStatements() {
		return statements;
	}
	public int size() {
		return statements.length;
	}
	@Override
	public String getCode() {
		String ret = new String();
		for (Statement i : statements)
			ret += i.getCode();
		return ret;
	}
	@Override
	public String toString() {
		String ret = new String();
		for (Statement i : statements)
			ret += i.toString();
		return ret;
	}
}
