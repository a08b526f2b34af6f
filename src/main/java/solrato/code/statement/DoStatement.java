package solrato.code.statement;

/**
 * Carries the keyword do; toString gives the same text as getCode.
 */
public class DoStatement extends KeywordStatement {
	public DoStatement() {
		super("do");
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
