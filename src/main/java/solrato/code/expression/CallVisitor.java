/*
 * Gathers every CallExpression it is handed into a list while acting as a visitor; each other
 * expression kind is ignored and all visit methods return CONTINUE. Callers pass it to an
 * expression's accept method and then read the collected calls with getCalls.
 */
package solrato.code.expression;

import java.util.ArrayList;
import java.util.List;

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

public class CallVisitor extends SimpleExpressionVisitor {
    /**
     * Return code given back by every visit method here; it is a plain static field, so its value
     * is read at each return.
     */
    public static int CONTINUE = 0;
    /**
     * Filled in visit order; a call visited twice is added twice, since a list keeps duplicates.
     */
    private List<CallExpression> calls = new ArrayList<>();

    public int visit(ArrayExpression exp) {
        return CONTINUE;
    }

    public int visit(BinaryExpression exp) {
        return CONTINUE;
    }

    public int visit(CallExpression exp) {
        this.calls.add(exp);
        return CONTINUE;
    }

    public int visit(CastExpression exp) {
        return CONTINUE;
    }

    public int visit(FieldExpression exp) {
        return CONTINUE;
    }

    public int visit(IdExpression exp) {
        return CONTINUE;
    }

    public int visit(LiteralExpression exp) {
        return CONTINUE;
    }

    public int visit(NullExpression exp) {
        return CONTINUE;
    }

    public int visit(TypeIdExpression exp) {
        return CONTINUE;
    }

    public int visit(UnaryExpression exp) {
        return CONTINUE;
    }

    /**
     * Returns the internal list itself, so further visits keep appending to what a caller already
     * holds.
     */
    public List<CallExpression> getCalls() {
        return this.calls;
    }

    public int visit(PseudoVariableExpression exp) {
        return CONTINUE;
    }
}
