/*
 * Recursive searches over an Expression tree, descending through getNestedExpressions and treating
 * a null child as empty. The has* checks stop at the first match, the extract* methods add matches
 * into a Set the caller supplies, and extractVariables returns a new set of the variables behind
 * identifier nodes.
 */
package solrato.code.expression;

import solrato.code.expression.kind.ArrayExpression;
import solrato.code.expression.kind.FieldExpression;
import solrato.code.expression.kind.IdExpression;
import solrato.code.expression.kind.UnaryExpression;
import solrato.code.variable.Operator;
import solrato.code.variable.Variable;
import solrato.kdw.myutil.Set;

public class ExpressionManager {

	public static boolean hasAmperOperation(Expression exp) {
		// A unary node with some other operator is not a match, but its children are still
		// searched.
		if (exp instanceof UnaryExpression) {
			if (exp.getOperator() == Operator.AMPER) {
				return true; // stop recursion but early positively.
			}
		} else if (exp == null) {
			return false;
		}

		for (Expression e : exp.getNestedExpressions()) {
			if (hasAmperOperation(e)) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasStarOperation(Expression exp) {
		if (exp instanceof UnaryExpression) {
			if (exp.getOperator() == Operator.STAR) {
				return true; // stop recursion but early positively.
			}
		} else if (exp == null) {
			return false;
		}

		for (Expression e : exp.getNestedExpressions()) {
			if (hasStarOperation(e)) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasStructExpression(Expression exp) {
		if (exp instanceof FieldExpression) {
			return true;
		} else if (exp == null) {
			return false;
		}
		for (Expression e : exp.getNestedExpressions()) {
			if (hasStructExpression(e)) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasArrayExpression(Expression exp) {
		if (exp instanceof ArrayExpression) {
			return true;
		} else if (exp == null) {
			return false;
		}

		for (Expression e : exp.getNestedExpressions()) {
			if (hasArrayExpression(e)) {
				return true;
			}
		}
		return false;
	}

	public static void extractStarExpressions(Expression exp,
			Set<Expression> starExpressions) {
		// After collecting a dereference it keeps descending, so a dereference nested inside
		// another one, as in **p, is collected too.
		if (exp instanceof UnaryExpression) {
			if (exp.getOperator() == Operator.STAR) {
				starExpressions.add(exp);
			}
		} else if (exp == null) {
			return;
		}

		for (Expression e : exp.getNestedExpressions()) {
			extractStarExpressions(e, starExpressions);
		}
	}

	public static void extractAmperExpressions(Expression exp,
			Set<Expression> starExpressions) {
		// Collects address-of nodes into the given set, again descending past each match.
		if (exp instanceof UnaryExpression) {
			if (exp.getOperator() == Operator.AMPER) {
				starExpressions.add(exp);
			}
		} else if (exp == null) {
			return;
		}

		for (Expression e : exp.getNestedExpressions()) {
			extractAmperExpressions(e, starExpressions);
		}
	}

	public static void extractArrayExpressions(Expression exp,
			Set<Expression> arrayExpressions) {
		// Unlike the star and amper walks this returns on a match, so an array access nested
		// inside another, such as b[i] in a[b[i]], is not added separately.
		if (exp instanceof ArrayExpression) {
			arrayExpressions.add(exp);
			return;
		} else if (exp == null) {
			return;
		}

		for (Expression e : exp.getNestedExpressions()) {
			extractArrayExpressions(e, arrayExpressions);
		}
	}

	public static void extractStructExpressions(Expression exp,
			Set<Expression> fieldExpressions) {
		// Only the outermost field access of each branch is added; its nested parts are not
		// visited.
		if (exp instanceof FieldExpression) {
			fieldExpressions.add(exp);
			return;
		} else if (exp == null) {
			return;
		}

		for (Expression e : exp.getNestedExpressions()) {
			extractStructExpressions(e, fieldExpressions);
		}
	}

	public static Set<Variable> extractVariables(Expression exp) {

		// A fresh set is built at each level and the children's sets are merged upward, giving the
		// union of identifier variables across the whole tree.
		Set<Variable> vars = new Set<Variable>();
		if (exp instanceof IdExpression) {
			vars.add((((IdExpression) exp).getVariable()));
		} else if (exp == null) {
			return vars;
		}

		for (Expression e : exp.getNestedExpressions()) {
			vars.addAll(extractVariables(e));
		}
		return vars;
	}
}
