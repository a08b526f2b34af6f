/*
 * Turns a CDT for statement into a loop node whose header parts are held as this program's
 * Expression objects. The constructor stores the CDT statement and then converts the initializer,
 * condition and iteration expression through ExpressionFactory, putting a NullExpression wherever
 * a part is absent.
 */
package solrato.cfg.node.specifiednode;

import org.eclipse.cdt.core.dom.ast.IASTDeclarationStatement;
import org.eclipse.cdt.core.dom.ast.IASTExpression;
import org.eclipse.cdt.core.dom.ast.IASTExpressionList;
import org.eclipse.cdt.core.dom.ast.IASTExpressionStatement;
import org.eclipse.cdt.core.dom.ast.IASTForStatement;
import org.eclipse.cdt.core.dom.ast.IASTNullStatement;
import org.eclipse.cdt.core.dom.ast.IASTStatement;

import solrato.cfg.parser.FunctionCFG;
import solrato.code.Statement;
import solrato.code.expression.Expression;
import solrato.code.expression.ExpressionFactory;
import solrato.code.expression.kind.NullExpression;
import solrato.code.statement.ForStatement;

public class ForNode extends LoopNode {
    private IASTForStatement forStatement;
    private Expression[] initializerExpression;
    private Expression conditionExpression;
    private Expression iterationExpression;

    /**
     * Instantiates a new for node.
     * 
     * @param spec the spec
     */
    public ForNode(Statement spec, FunctionCFG mother) {
        super(spec, mother);
        // Must be assigned before setInformation runs, since that method reads every header part
        // from this field.
        this.forStatement = (IASTForStatement) spec.getCDTStatement();
        setInformation();

    }

    /**
     * Sets the for statement.
     * 
     * @param forStatement the new for statement
     */
    public void setForStatement(IASTForStatement forStatement) {
        // Replaces only the CDT statement; the expressions derived at construction stay as they
        // were.
        this.forStatement = forStatement;
    }
    
    public ForStatement getForStatement() {
        // Returns this program's own ForStatement wrapper, not the CDT statement kept in the
        // field.
        return (ForStatement)getStatement();
    }

    /**
     * Set the information about for statement.
     */
    private void setInformation() {
        IASTStatement initializer = forStatement.getInitializerStatement();
        IASTExpression condition = forStatement.getConditionExpression();
        IASTExpression iterator = forStatement.getIterationExpression();
        // An empty initializer, as in for(;;), becomes a one-element array holding a
        // NullExpression rather than a null field. So does a declaration, as in for(int i = 0;;),
        // which is no expression; the ForStatement keeps it as its init statement.
        if(initializer instanceof IASTNullStatement || initializer instanceof IASTDeclarationStatement) {
            this.initializerExpression = new Expression[1];
            this.initializerExpression[0] = new NullExpression(this);
        } else if(initializer instanceof IASTExpressionList) {
            // An expression list gives one Expression per element, so two comma-separated
            // initializers give an array of length 2.
            IASTExpression[] initializerExps = (((IASTExpressionList)initializer).getExpressions());
            initializerExpression = new Expression[initializerExps.length];
            for(int i = 0; i < initializerExps.length; i++) {
                initializerExpression[i] = ExpressionFactory.createExpression(this, initializerExps[i], 0);
            }
        } else {
            // Any other initializer is taken to be an expression statement, and its inner
            // expression is converted into a one-element array.
            this.initializerExpression = new Expression[1];
            this.initializerExpression[0] = ExpressionFactory.createExpression(this,
                    ((IASTExpressionStatement)initializer).getExpression(), 0);
        }
        // CDT returns null for a missing condition, as in for(;;), and the field then holds a
        // NullExpression rather than null; the iteration part is handled the same way below.
        if(condition == null) {
            this.conditionExpression = new NullExpression(this);
        } else {
            this.conditionExpression = ExpressionFactory.createExpression(this, condition, 0);
        }
        if(iterator == null) {
            this.iterationExpression = new NullExpression(this);
        } else {
            this.iterationExpression = ExpressionFactory.createExpression(this, iterator, 0);
        }
    }
    
    public Expression[] getInitializerExpression() {
        return initializerExpression;
    }
}
