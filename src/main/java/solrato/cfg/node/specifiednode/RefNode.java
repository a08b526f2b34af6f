/*
 * Models the binding of one actual argument to one formal parameter at a call site: the node
 * defines the formal variable and references every variable gathered from the actual expression.
 * CFGConstructor creates one per parameter and threads them in front of the call node.
 */
package solrato.cfg.node.specifiednode;

import solrato.cfg.node.PseudoNode;
import solrato.cfg.parser.FunctionCFG;
import solrato.code.expression.Expression;
import solrato.code.expression.VariableGatherer;
import solrato.code.statement.ReferenceStatement;
import solrato.code.variable.Variable;

public class RefNode extends PseudoNode {
    private Variable formalVar;
    private Expression actualParamExpression;

    public RefNode(Variable formal, Expression actual, FunctionCFG mother) {
        super(new ReferenceStatement(formal, actual), mother);
        formalVar = formal;
        actualParamExpression = actual;
        addDefines(formalVar);
        addAllReferences(new VariableGatherer().gatherVariables(actualParamExpression).getReferences());
    }

    public void setFormalVar(Variable formalVar) {
        this.formalVar = formalVar;
    }

    @Override
    public String toString() {
        return getDefines() + " = " + getReferences();
    }

    public Expression getActual() {
        return actualParamExpression;
    }

    public Variable getParameter() {
        // Reads the first define, which is the formal given to the constructor; setFormalVar
        // changes only the field.
        return super.getDefines().get(0);
    }

}
