package solrato.code.statement;

/**
 * A statement made of one keyword alone, such as break or continue.
 */
public abstract class KeywordStatement extends SimpleStatement {
	private String keyword;

	public KeywordStatement(String keyword) {
		this.keyword = keyword;
	}

	public String getKeyword() {
		return keyword;
	}
}
