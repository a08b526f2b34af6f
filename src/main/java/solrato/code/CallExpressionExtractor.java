/*
 * Collects the call expressions inside a statement or an expression by running a CallVisitor over
 * it.
 */
package solrato.code;

import java.util.ArrayList;
import java.util.List;

import solrato.code.expression.CallVisitor;
import solrato.code.expression.Expression;
import solrato.code.expression.kind.CallExpression;
import solrato.code.statement.IExpressionStatement;

public class CallExpressionExtractor {

    public List<CallExpression> extract(Statement n) {
        if (n instanceof IExpressionStatement) {
            Expression exp = ((IExpressionStatement) n).getExpression();
            return extract(exp);
        }
        // Any statement that is not an IExpressionStatement yields a new empty list, never null.
        return new ArrayList<>();
    }

    public List<CallExpression> extract(Expression n) {
        CallVisitor visitor = new CallVisitor();
        n.accept(visitor);
        return visitor.getCalls();
    }
}
