/*
 * Base for visitors that walk an Expression tree in two modes: define, for an expression in a
 * written position, and reference, for one that is read. The two untyped methods dispatch on the
 * runtime kind to abstract per-kind overloads that subclasses implement. VariableGatherer, for
 * example, enters define mode for the left side of an assignment and reference mode elsewhere.
 * Overloads recurse by calling the untyped methods on their child expressions.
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
import solrato.code.expression.kind.TypeIdExpression;
import solrato.code.expression.kind.UnaryExpression;

public abstract class ExpressionVisitor {
	/**
	 * Checks kinds in a fixed order; a kind not listed, such as PseudoVariableExpression, matches
	 * no branch and the call does nothing.
	 */
	public void visitOnDefine(Expression exp) {
		if (exp instanceof ArrayExpression)
			visitOnDefine((ArrayExpression)exp);
		else if (exp instanceof BinaryExpression)
			visitOnDefine((BinaryExpression)exp);
		else if (exp instanceof CallExpression)
			visitOnDefine((CallExpression)exp);
		else if (exp instanceof CastExpression)
			visitOnDefine((CastExpression)exp);
		else if (exp instanceof FieldExpression)
			visitOnDefine((FieldExpression)exp);
		else if (exp instanceof IdExpression)
			visitOnDefine((IdExpression)exp);
		else if (exp instanceof LiteralExpression)
			visitOnDefine((LiteralExpression)exp);
		else if (exp instanceof NullExpression)
			visitOnDefine((NullExpression)exp);
		else if (exp instanceof TypeIdExpression)
			visitOnDefine((TypeIdExpression)exp);
		else if (exp instanceof UnaryExpression)
			visitOnDefine((UnaryExpression)exp);
	}
	/**
	 * Same dispatch order as visitOnDefine, with the same silent fall-through for unlisted kinds.
	 */
	public void visitOnReference(Expression exp) {
		if (exp instanceof ArrayExpression)
			visitOnReference((ArrayExpression)exp);
		else if (exp instanceof BinaryExpression)
			visitOnReference((BinaryExpression)exp);
		else if (exp instanceof CallExpression)
			visitOnReference((CallExpression)exp);
		else if (exp instanceof CastExpression)
			visitOnReference((CastExpression)exp);
		else if (exp instanceof FieldExpression)
			visitOnReference((FieldExpression)exp);
		else if (exp instanceof IdExpression)
			visitOnReference((IdExpression)exp);
		else if (exp instanceof LiteralExpression)
			visitOnReference((LiteralExpression)exp);
		else if (exp instanceof NullExpression)
			visitOnReference((NullExpression)exp);
		else if (exp instanceof TypeIdExpression)
			visitOnReference((TypeIdExpression)exp);
		else if (exp instanceof UnaryExpression)
			visitOnReference((UnaryExpression)exp);
	}
	/**
	 * Each kind needs both overloads; a subclass that cannot handle a kind in one mode may throw,
	 * as VariableGatherer does for define on binary, call, cast and type-id expressions.
	 */
	public abstract void visitOnDefine(ArrayExpression exp);
	public abstract void visitOnReference(ArrayExpression exp);
	public abstract void visitOnDefine(BinaryExpression exp);
	public abstract void visitOnReference(BinaryExpression exp);
	public abstract void visitOnDefine(CallExpression exp);
	public abstract void visitOnReference(CallExpression exp);
	public abstract void visitOnDefine(CastExpression exp);
	public abstract void visitOnReference(CastExpression exp);
	public abstract void visitOnDefine(FieldExpression exp);
	public abstract void visitOnReference(FieldExpression exp);
	public abstract void visitOnDefine(IdExpression exp);
	public abstract void visitOnReference(IdExpression exp);
	public abstract void visitOnDefine(LiteralExpression exp);
	public abstract void visitOnReference(LiteralExpression exp);
	public abstract void visitOnDefine(NullExpression exp);
	public abstract void visitOnReference(NullExpression exp);
	public abstract void visitOnDefine(TypeIdExpression exp);
	public abstract void visitOnReference(TypeIdExpression exp);
	public abstract void visitOnDefine(UnaryExpression exp);
	public abstract void visitOnReference(UnaryExpression exp);
}
