/*
 * Computes the pointer level a unary operator would give an expression: address-of adds one,
 * dereference subtracts one, and any other operator keeps it.
 */
package solrato.code.expression;

import solrato.code.expression.kind.UnaryExpression;
import solrato.code.variable.Operator;

@Deprecated
public class ExpressionCreator {
    public static UnaryExpression createUnary(Operator operator, Expression expression) {
        int pointerLevel = expression.getPointerLevel();
        if (Operator.AMPER.equals(operator)) {
            pointerLevel++;
        } else if (Operator.STAR.equals(operator)) {
            pointerLevel--;
        }
        return null;
    }
}
