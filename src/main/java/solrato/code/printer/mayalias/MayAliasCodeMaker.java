/*
 * Prints the statements of an analyzed program and turns each statement whose expression holds an
 * alias target into a chain of guarded copies. Subclasses decide what a target is, which tuples of
 * (target expression, replacement text) can hold together, how one tuple becomes a test and what
 * text replaces the target. genFlattenCode runs the steps in this order: annotation, target set,
 * tuple lists, one condition string per list, one rewritten statement per list, and then print
 * joins these into if / else if blocks. Declarations go through isFlattableDeclaration and
 * genFlattenDeclaration, which by default leave them on the parent's path.
 */
package solrato.code.printer.mayalias;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solrato.ant.AnalyzedResult;
import solrato.cfg.node.NormalNode;
import solrato.cfg.node.specifiednode.DeclarationNode;
import solrato.code.expression.Expression;
import solrato.code.printer.CodeMaker2;
import solrato.kdw.myutil.Set;
import solrato.kdw.myutil.Tuple;

/*
 * TODO
 * 1. hasAliasd에 expression으로 연산자를 좀더 좁힐수있을 것같은데. => 별 거 아닌거같음.
 * 어차피 별건연산자로 범위를 좁히나 hasaliasedstatement하고 originprinter가 끝까지 가는거 동일.
 * 2. Declaration을 flatten해야하는 유형이 존재. 왜냐하면 reference로 선언된 놈들은 일단 adder를 하게해야하니까.
 * Printer로는 판단이 불가. 따라서 node visitor가 필요..? 어차피 flatting습관들이자.
 */

public abstract class MayAliasCodeMaker extends CodeMaker2
{
    public MayAliasCodeMaker(AnalyzedResult result, boolean printOption)
    {
        super(result, printOption);
    }


    @Override
    protected String makeStmtCodeCommon(DeclarationNode n)
    {
        if (isFlattableDeclaration(n))
            return genFlattenDeclaration(n);
        else
            return super.makeStmtCodeCommon(n);
    }


    @Override
    protected String makeStmtCodeCommon(NormalNode n)
    {
        if (hasAliasExpr(n.getExpression()))
            return genFlattenCode(n);
        else
            return new ExpressionTranslator().visit(n.getExpression()) + ";\n";
    }


    protected abstract boolean hasAliasExpr(Expression e);


    protected boolean isFlattableDeclaration(DeclarationNode n)
    {
        return false;
    }


    protected String genFlattenDeclaration(DeclarationNode n)
    {
        return super.makeStmtCodeCommon(n);
    }


    protected final String genFlattenCode(NormalNode n)
    {
        Expression expression = n.getExpression();
        String ret = getAnnoation(expression);
        Set<Expression> targetExps = getAliasTargetExpression(expression);
        Set<ArrayList<AliasTuple>> aliasSet = getAliasMapForCondition(targetExps);

        // Both maps are keyed by the same list objects from aliasSet, so print can look up the
        // condition and the body for each list.
        Map<List<AliasTuple>, String> aliasConditions = genAliasConditions(aliasSet);
        Map<List<AliasTuple>, String> codeForAliasConditions = getAliasInformationForStatement(expression, aliasSet);

        ret += print(aliasSet, aliasConditions, codeForAliasConditions);

        return ret;
    }


    protected String getAnnoation(Expression expression)
    {
        return "";
    }


    protected abstract Set<Expression> getAliasTargetExpression(Expression e);


    protected final Set<ArrayList<AliasTuple>> getAliasMapForCondition(Set<Expression> aliasExps)
    {
        return getAliasInformationForCondition(setToList(aliasExps));
    }


    protected final Map<List<AliasTuple>, String> genAliasConditions(Set<ArrayList<AliasTuple>> aliasConditions)
    {
        Map<List<AliasTuple>, String> aliasCondToCode = new HashMap<>();
        for (List<AliasTuple> l : aliasConditions)
        {
            // Each list's condition joins the tests of its tuples with &&, so two tuples give a
            // test like i==0 && j==1.
            aliasCondToCode.put(l, genAliasCond(l));

        }

        return aliasCondToCode;
    }


    protected final Map<List<AliasTuple>, String> getAliasInformationForStatement(Expression original,
            Set<ArrayList<AliasTuple>> aliasConditions)
    {
        /*
         * TODO consider exp printer?=> 구현안해놓음.
         */

        Map<List<AliasTuple>, String> aliasCondToCode = new HashMap<>();
        for (List<AliasTuple> l : aliasConditions)
        {
            HashMap<Expression, String> expressionMap = new HashMap<>();
            for (AliasTuple t : l)
            {
                // Each tuple maps its target expression to the replacement text. One list
                // therefore yields one copy of the statement, with every target swapped for the
                // choice that list makes.
                expressionMap.put(t.x, modifyOrigExprAs(original, t));
            }

            aliasCondToCode.put(l, new ExpressionTranslator(expressionMap).visit(original));

        }

        return aliasCondToCode;
    }
    
    


    protected final String print(Set<ArrayList<AliasTuple>> indexing,
            Map<List<AliasTuple>, String> aliasConditions, Map<List<AliasTuple>, String> codeForAliasConditions)
    {
        String ret = "";
        boolean isFirst = true;
        // Lists are visited in the set's iteration order. The first opens with if and the rest
        // with else if, and each body is indented one tab and ends with a semicolon. An empty set
        // gives an empty string, so only the annotation is output.
        for (List<AliasTuple> l : indexing)
        {
            if (isFirst)
            {

                ret += "if ( " + aliasConditions.get(l) + " ) {\n";
                isFirst = false;
            }
            else
                ret += "else if ( " + aliasConditions.get(l) + " ) {\n";
            ret += "\t" + codeForAliasConditions.get(l) + ";\n";
            ret += "} \n";
        }
        return ret;
    }


    protected final List<Expression> setToList(Set<Expression> expSet)
    {
        // The set is copied into a list so that subclasses get the targets in a fixed order when
        // they build the tuple sets.
        List<Expression> list = new ArrayList<>();
        list.addAll(expSet);
        return list;
    }


    protected abstract Set<ArrayList<AliasTuple>> getAliasInformationForCondition(List<Expression> arrayExprs);


    protected final String genAliasCond(List<AliasTuple> aliasPairs)
    {
        String ret = "";
        boolean isFirstVisit = true;
        for (AliasTuple aliasPair : aliasPairs)
        {
            if (isFirstVisit)
            {
                ret += makeCondition(aliasPair);
                isFirstVisit = false;
            }
            else
                ret += " && " + makeCondition(aliasPair);

        }

        return ret;
    }


    protected abstract String makeCondition(AliasTuple tuple);


    /**
     * 표준적으로 original->tuple[x] 의 만의 변화일 것임.
     * 
     */
    protected abstract String modifyOrigExprAs(Expression original, AliasTuple tuple);

    /**
     * Pairs a target expression with the text chosen for it, which is an index in the array
     * printer and an alias variable name in the star printer.
     */
    class AliasTuple extends Tuple<Expression, String>
    {
        public AliasTuple(Expression x, String y)
        {
            super(x, y);
        }
    }
}
