/*
 * Base type for the analysis' expression tree, keeping the pointer level and CFG node shared by
 * every kind while subclasses supply the CDT node, text, operand, operator and children. Static
 * helpers classify a tree: hasCallExpression walks binary, array and unary parts looking for
 * calls, and the is* checks test a single node's class and operator.
 */
package solrato.code.expression;

import org.eclipse.cdt.core.dom.ast.IASTExpression;

import solrato.cfg.parser.CFGNode;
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
import solrato.code.variable.Operator;

public abstract class Expression {
    /**
     * Pointer level of this expression in its surrounding use; ExpressionFactory raises it under
     * address-of and lowers it under dereference.
     */
    private int pointerLevel;
    private CFGNode node;

    public Expression(CFGNode n, int pointerLevel) {
        this.pointerLevel = pointerLevel;
        this.node = n;
    }

    public abstract IASTExpression getCDTExpression();

    /**
     * Does nothing in this base class; a subclass that keeps a CDT node must override it for the
     * setter to have any effect.
     */
    public void setCDTExpression(IASTExpression expression) {
    };

    public int getPointerLevel() {
        return pointerLevel;
    }

    public void setPointerLevel(int pointerLevel) {
        this.pointerLevel = pointerLevel;
    }

    public CFGNode getNode() {
        return node;
    }

    public void setNode(CFGNode node) {
        this.node = node;
    }

    @Override
    public String toString() {
        // Printing an expression gives its raw source text.
        return getRawString();
    }

    public abstract String getRawString();

    public abstract Expression getOperand();

    public abstract Operator getOperator();

    public abstract void accept(SimpleExpressionVisitor visitor);

    public abstract Expression[] getNestedExpressions();

    /**
     * Cast, field, identifier, literal, type-id and null leaves answer false without inspecting
     * any children, so a call inside a cast or a field base is not found. The null test sits after
     * the instanceof tests, which is sound because instanceof is false for null; a kind not listed
     * throws RuntimeException.
     */
    public static boolean hasCallExpression(Expression expression) {
        if (isCallExpression(expression)) {
            return true;
        } else if (expression instanceof LiteralExpression) {
            return false;
        } else if (expression instanceof CastExpression) {
            return false; // TODO : cast can hold call ?
        } else if (expression instanceof NullExpression) {
            return false;
        } else if (expression instanceof TypeIdExpression) {
            return false;
        } else if (expression instanceof FieldExpression) {
            return false;
        } else if (expression instanceof IdExpression) {
            return false;
        } else if (expression == null) {
            return false;
        } else if (expression instanceof BinaryExpression) {
            return hasCallExpression(((BinaryExpression) expression).getOperand1()) ||
                    hasCallExpression(((BinaryExpression) expression).getOperand2());
        } else if (expression instanceof ArrayExpression) {
            return hasCallExpression(((ArrayExpression) expression).getArrayExpression()) ||
                    hasCallExpression(((ArrayExpression) expression).getIndexExpression());
        } else if (expression instanceof UnaryExpression) {
            return hasCallExpression(expression.getOperand());
        } else {
            throw new RuntimeException();
        }
    }

    public static boolean isCallExpression(Expression e) {
        return e instanceof CallExpression;
    }

    public static boolean isAssignExpression(Expression e) {
        // Only plain assignment counts; compound forms such as PLUS_ASSIGN are separate operators
        // and return false.
        return e instanceof BinaryExpression && e.getOperator().equals(Operator.ASSIGN);
    }

    public static boolean isUnaryIncrDecrExpression(Expression e) {
        // Covers both prefix and postfix increment and decrement; any other unary operator returns
        // false.
        return e instanceof UnaryExpression && (e.getOperator().equals(Operator.PREFIX_INCR) ||
                e.getOperator().equals(Operator.PREFIX_DECR) || e.getOperator().equals(Operator.POSTFIX_INCR) ||
                e.getOperator().equals(Operator.POSTFIX_DECR));
    }
}
