/*
 * Unchecked error that ExpressionToCodeParser throws when no rendering branch matches.
 */
package solrato.code.expression;

public class UnknownExpressionException extends RuntimeException {

}
