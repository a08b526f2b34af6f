/*
 * Models the default label of a switch, printed as "default:" and a newline.
 */
package solrato.code.statement;

public class DefaultStatement extends SimpleStatement {

	@Override
	public String getCode() {
		return "default:\n";
	}
	@Override
	public String toString() {
		return "DEFAULT "+getCode();
	}
}
