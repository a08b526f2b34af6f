/*
 * Rewrites statements that dereference a pointer into one branch per variable the pointer may
 * refer to, using the pointer graph from PointerDependencyAnalyzer. For *p whose candidates are a
 * and b, the statement is printed twice: under if ( p==&a ) with a in place of *p, and under else
 * if ( p==&b ) with b. Declarations keep the base class's default handling.
 */
package solrato.code.printer.mayalias;

import java.util.ArrayList;
import java.util.List;

import solrato.ant.AnalyzedResult;
import solrato.cadd.depen.PointerDependencyAnalyzer;
import solrato.cadd.depen.dictionary.PtrGraph;
import solrato.code.expression.Expression;
import solrato.code.expression.ExpressionManager;
import solrato.code.expression.kind.UnaryExpression;
import solrato.code.variable.Variable;
import solrato.code.variable.VariableManager;
import solrato.kdw.myutil.DWMath;
import solrato.kdw.myutil.Set;

public class StarFlatteningCodeMaker extends MayAliasCodeMaker
{
    public StarFlatteningCodeMaker(AnalyzedResult result, boolean printOption)
    {
        super(result, printOption);
    }


    @Override
    protected boolean hasAliasExpr(Expression e)
    {
        return ExpressionManager.hasStarOperation(e);
    }


    @Override
    protected String getAnnoation(Expression expression)
    {
        String ret = "// MAY ALIASED : ";

        ret = ret + new ExpressionTranslator().visit(expression) + "\n";

        return ret;
    }


    private Variable getMaxPtrLvlVar(Set<Variable> vars)
    {
        // Keeps the variable with the largest getPoint value. On a tie the first one seen stays,
        // and an empty set returns null.
        Variable max = null;
        for (Variable v : vars)
        {
            if (max == null)
            {
                max = v;
            }
            else
            {
                if (max.getPoint() < v.getPoint())
                {
                    max = v;
                }
            }
        }
        return max;
    }


    @Override
    protected Set<Expression> getAliasTargetExpression(Expression e)
    {
        Set<Expression> starExps = new Set<>();
        ExpressionManager.extractStarExpressions(e, starExps);
        return starExps;
    }


    @Override
    protected Set<ArrayList<AliasTuple>> getAliasInformationForCondition(List<Expression> starExprs)
    {
        PtrGraph ptrGraph = PointerDependencyAnalyzer.getInstance().getPtrGraph();
        ArrayList<Set<AliasTuple>> cartesianComponents = new ArrayList<>();
        for (Expression exp : starExprs)
        {
            Set<Variable> starVars = ExpressionManager.extractVariables(exp);
            // TODO verify 현재는 1star만을 다루고 있다.
            Variable starVar = VariableManager.getPointerVariable(getMaxPtrLvlVar(starVars), 1);
            // The leaves of the pointer graph reached from the chosen variable are the candidate
            // targets. Each becomes a tuple of the star expression and the variable's name, and
            // one set per star expression goes to DWMath.cartesian.
            Set<Variable> aliasVars = ptrGraph.getLeaves(starVar);
            Set<AliasTuple> setofStarVarNAliasVarTuple = new Set<>();
            for (Variable v : aliasVars)
            {
                setofStarVarNAliasVarTuple.add(new AliasTuple(exp, v.getName()));
            }
            cartesianComponents.add(setofStarVarNAliasVarTuple);
        }
        return DWMath.cartesian(cartesianComponents, cartesianComponents.size() - 1);
    }


    @Override
    protected String makeCondition(AliasTuple tuple)
    {
        // The pointer under the star is compared with the alias's address. It is printed with
        // toString, not ExpressionTranslator, so predefined mappings do not apply to conditions.
        return ((UnaryExpression) tuple.x).getOperand().toString() + "==&" + tuple.y;
    }


    @Override
    protected String modifyOrigExprAs(Expression original, AliasTuple tuple)
    {
        // The candidate's name replaces the entire star expression.
        return tuple.y;
    }



}
