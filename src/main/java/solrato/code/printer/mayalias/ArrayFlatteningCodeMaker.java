/*
 * Rewrites C array use into scalar variables, one per element. A declaration such as int arr[3]
 * becomes three scalar declarations, and a statement that contains an array access becomes an if /
 * else if chain with one branch per index. The base class drives statement output and calls this
 * class for each piece: which expressions are targets, the index tuples, the index test and the
 * scalar name. For arr[i] = 10 with arr of size 2, the branches test i==0 and i==1, and the
 * statement is printed with arr_0 and arr_1 in place of arr[i].
 */
package solrato.code.printer.mayalias;

import java.util.ArrayList;
import java.util.List;

import solrato.ant.AnalyzedResult;
import solrato.cfg.node.specifiednode.DeclarationNode;
import solrato.code.expression.Expression;
import solrato.code.expression.ExpressionManager;
import solrato.code.expression.kind.ArrayExpression;
import solrato.code.expression.kind.IdExpression;
import solrato.code.statement.DeclarationStatement;
import solrato.code.type.Type;
import solrato.kdw.exception.NotHandledCaseException;
import solrato.kdw.myutil.DWMath;
import solrato.kdw.myutil.Set;

//Arr[0] =10; ->arr_0 = 10;
public class ArrayFlatteningCodeMaker extends MayAliasCodeMaker
{
    public ArrayFlatteningCodeMaker(AnalyzedResult result, boolean printOption)
    {
        super(result, printOption);
    }


    @Override
    protected boolean hasAliasExpr(Expression e)
    {
        return ExpressionManager.hasArrayExpression(e);
    }


    @Override
    protected boolean isFlattableDeclaration(DeclarationNode n)
    {
        DeclarationStatement stmt = (DeclarationStatement) n.getStatement();
        // A negative size keeps the declaration on the ordinary printing path, and any size of
        // zero or more is flattened.
        return stmt.getArraySize() >= 0;
    }


    @Override
    protected String genFlattenDeclaration(DeclarationNode n)
    {
        String code = "";

        DeclarationStatement stmt = (DeclarationStatement) n.getStatement();
        // The values of an initializer list such as {1, 2} would not reach the scalars, so such a
        // declaration is not rewritten.
        if (n.getCode().contains("{"))
            throw new NotHandledCaseException();
        // For arr of size 3 the loop emits one line each for arr_0, arr_1 and arr_2, and a size of
        // 0 yields an empty string.
        int arraySize = stmt.getArraySize();
        // The element type is taken without its accessory, so the scalars are declared with the
        // bare type name.
        Type type = stmt.getDefinedVariable().getType2().getTypeWithoutAccessory();

        String typeName = type.getTypeName();
        String variableName = stmt.getDefinedVariable().getName();
        for (int i = 0; i < arraySize; i++)
        {
            //int arr[10] ->int arr_0;
            code += typeName + " " + variableName + "_" + i + ";\n";
        }

        return code;
    }


    @Override
    protected String getAnnoation(Expression expression)
    {
        String ret = "// ARRAY FLATTED : ";

        ret = ret + new ExpressionTranslator().visit(expression) + "\n";

        return ret;
    }


    @Override
    protected Set<Expression> getAliasTargetExpression(Expression e)
    {
        Set<Expression> arrExps = new Set<>();
        ExpressionManager.extractArrayExpressions(e, arrExps);
        return arrExps;
    }


    @Override
    protected Set<ArrayList<AliasTuple>> getAliasInformationForCondition(List<Expression> arrayExprs)
    {
        ArrayList<Set<AliasTuple>> cartesianComponents = new ArrayList<>();
        for (Expression exp : arrayExprs)
        {
            ArrayExpression arrExp = (ArrayExpression) exp;
            // The size comes from the variable behind the array part, which is cast to an
            // identifier expression. Each index from 0 to size-1 becomes one candidate tuple, such
            // as (arr[i], "0") and (arr[i], "1").
            int arrSize = ((IdExpression) arrExp.getArrayExpression()).getVariable().getArraySize();
            Set<Integer> aliasIdxs = new Set<>();
            for (int i = 0; i < arrSize; i++)
                aliasIdxs.add(i);
            Set<AliasTuple> setofArrVarNAliasIdxTuple = new Set<>();

            for (Integer v : aliasIdxs)
                setofArrVarNAliasIdxTuple.add(new AliasTuple(arrExp, v + ""));

            cartesianComponents.add(setofArrVarNAliasIdxTuple);
        }
        // One tuple set per array expression goes to DWMath.cartesian with the index of the last
        // set, and each list in the result becomes one branch.
        return DWMath.cartesian(cartesianComponents, cartesianComponents.size() - 1);

    }


    @Override
    protected String makeCondition(AliasTuple tuple)
    {
        Expression idxExp = (((ArrayExpression) tuple.x).getIndexExpression());
        String idxCode = new ExpressionTranslator().visit(idxExp);
        // Compares the printed index expression with the tuple's index, so arr[i] with index 1
        // gives i==1.
        return idxCode + "==" + tuple.y;
    }


    @Override
    protected String modifyOrigExprAs(Expression original, AliasTuple tuple)
    {
        /**
         * TODO 변수 맨틀의 끝을 말한다. 배열일 수도 있을것임. 그렇다면 재귀적으로 호출해야 하나?
         */
        Expression arr = ((((ArrayExpression) tuple.x).getArrayExpression()));
        // The whole access is replaced by the printed array part, an underscore and the index, so
        // arr[i] with index 1 becomes arr_1.
        return new ExpressionTranslator().visit(arr) + "_" + tuple.y + "";

    }


}
