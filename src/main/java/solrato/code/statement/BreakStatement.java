/*
 * Models a C break statement; getCode and toString both yield "break;" plus a newline.
 */
package solrato.code.statement;

public class BreakStatement extends KeywordStatement {
	public BreakStatement() {
		super("break");
	}

	@Override
	public String getCode() {
		return "break;\n";
	}
	@Override
	public String toString() {
		return getCode();
	}
}
