/*
 * Unchecked exception that carries a caller-supplied error message.
 */
package solrato.kdw.exception;

public class UncompileableException extends RuntimeException {
	public UncompileableException(String errMsg) {
		super(errMsg);
	}
}
