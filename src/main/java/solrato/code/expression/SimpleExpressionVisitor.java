/*
 * Declares an int-returning visit for each expression kind, including PseudoVariableExpression.
 * Unlike ExpressionVisitor it has no untyped dispatch method, so the overload is chosen at compile
 * time from the caller's static type, and a caller holding a plain Expression must route it to the
 * right overload itself.
 */
package solrato.code.expression;

import solrato.code.expression.kind.ArrayExpression;
import solrato.code.expression.kind.BinaryExpression;
import solrato.code.expression.kind.CallExpression;
import solrato.code.expression.kind.CastExpression;
import solrato.code.expression.kind.FieldExpression;
import solrato.code.expression.kind.IdExpression;
import solrato.code.expression.kind.LiteralExpression;
import solrato.code.expression.kind.NullExpression;
import solrato.code.expression.kind.PseudoVariableExpression;
import solrato.code.expression.kind.TypeIdExpression;
import solrato.code.expression.kind.UnaryExpression;

public abstract class SimpleExpressionVisitor {
	public abstract int visit (ArrayExpression exp);
	public abstract int visit (BinaryExpression exp);
	public abstract int visit (CallExpression exp);
	public abstract int visit (CastExpression exp);
	public abstract int visit (FieldExpression exp);
	public abstract int visit (IdExpression exp);
	public abstract int visit (LiteralExpression exp);
	public abstract int visit (NullExpression exp);
	public abstract int visit (TypeIdExpression exp);
	public abstract int visit (UnaryExpression exp);
	public abstract int visit (PseudoVariableExpression exp);
}
