/*
 * Unchecked exception with no message.
 */
package solrato.kdw.exception;

public class NotHandledCaseException extends RuntimeException {
	public NotHandledCaseException() { }
}
