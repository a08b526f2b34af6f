/*
 * Models a C continue statement; toString puts a CONTINUE tag in front of the generated
 * "continue;" text.
 */
package solrato.code.statement;

public class ContinueStatement extends KeywordStatement {

	public ContinueStatement() {
		super("continue");
	}
	@Override
	public String getCode() {
		return "continue;\n";
	}
	@Override
	public String toString() {
		return "CONTINUE "+getCode();
	}
}
