/*
 * Prints code with struct variables split into separate field variables, through CodeMaker2
 * directly rather than the may-alias branching. A declaration whose type is a C structure is
 * printed as written and followed by one declaration per field, named variable_field, but only the
 * first time its function and name are seen. In expressions, each dot access is printed as
 * owner_field and each arrow access as (*owner).field, after an annotation line that shows the
 * original expression.
 */
package solrato.code.printer.mayalias;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.core.dom.ast.IField;
import org.eclipse.cdt.internal.core.dom.parser.c.CStructure;

import solrato.ant.AnalyzedResult;
import solrato.cfg.node.NormalNode;
import solrato.cfg.node.specifiednode.DeclarationNode;
import solrato.code.Function;
import solrato.code.expression.Expression;
import solrato.code.expression.ExpressionManager;
import solrato.code.expression.kind.FieldExpression;
import solrato.code.printer.CodeMaker2;
import solrato.code.statement.DeclarationStatement;
import solrato.code.variable.Operator;
import solrato.code.variable.Variable;
import solrato.kdw.myutil.Set;

/**
 * just take struct (not pointer struct)
 */
public class StructFlatteningCodeMaker extends CodeMaker2
{

    public StructFlatteningCodeMaker(AnalyzedResult result, boolean printOption)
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
    protected String makeFunctionNameAndParameterCode(Function function)
    {
        // Prints the return type name followed by the function name with its parameter list.
        return function.getTypeName() + " " + function.getFunctionNameWithParameter();
    }


    protected boolean hasFieldExpr(Expression e)
    {
        return ExpressionManager.hasStructExpression(e);
    }


    protected boolean isFlattableDeclaration(DeclarationNode n)
    {
        DeclarationStatement stmt = (DeclarationStatement) n.getStatement();
        // Only a variable whose type is a CDT C structure qualifies, and other declarations keep
        // the parent's printing.
        return (stmt.getDefinedVariable().getType2().getType()instanceof CStructure);
    }


    protected String genFlattenDeclaration(DeclarationNode n)
    {
        DeclarationStatement stmt = (DeclarationStatement) n.getStatement();
        Variable definedVariable = stmt.getDefinedVariable();
        // History is keyed by function and name. A later declaration with a name already seen in
        // the same function is printed without field variables.
        String flatName = n.getFunctionCFG().getFunctionName() + "." + definedVariable.getName();
        if (DeclFlatHistory.getInstance().contains(flatName))
        {
            return super.makeStmtCodeCommon(n);
        }
        else
        {
            DeclFlatHistory.getInstance().add(flatName);
            // The raw declaration is kept, so the struct variable is still declared beside its
            // field variables.
            String code = n.getRawString() + "\n";

            if ((stmt.getDefinedVariable().getType2().getType()instanceof CStructure))
            {
                CStructure structType = (CStructure) (stmt.getDefinedVariable().getType2().getType());
                for (IField field : structType.getFields())
                {
                    // For a variable s with fields x and y, this adds one line per field: the
                    // field type's string form, then s_x or s_y, then a semicolon.
                    code += field.getType() + " " + definedVariable.getName() + "_" + field.getName() + ";\n";
                }
            }

            return code;
        }
    }


    protected Set<Expression> extractFieldExpr(Expression e)
    {
        Set<Expression> fieldExps = new Set<>();
        ExpressionManager.extractStructExpressions(e, fieldExps);
        return fieldExps;
    }


    protected String getAnnoation(Expression expression)
    {
        String ret = "// STRUCT FLATTED : ";

        ret = ret + new ExpressionTranslator().visit(expression) + "\n";

        return ret;
    }


    @Override
    protected String makeStmtCodeCommon(NormalNode n)
    {
        return makeExprCodeCommon(n.getExpression()) + ";\n";
    }
    
    @Override
    protected String makeExprCodeCommon(Expression e){
        // Both statements and the owners of field accesses are printed through this method, so an
        // owner that itself holds a field access is rewritten the same way.
        if(hasFieldExpr(e))
            return genFlattenCode(e);
        else
            return new ExpressionTranslator().visit(e);
    }
    


    protected final String genFlattenCode(Expression e)
    {
        String ret = getAnnoation(e);
        Set<Expression> targetExps = extractFieldExpr(e);
        ret += modifyOrigExprAs(e, genFlattenRules(targetExps));
        return ret;
    }


    protected Map<Expression, String> genFlattenRules(Set<Expression> exprs)
    {
        Map<Expression, String> ret = new HashMap<>();
        for (Expression expr : exprs)
        {
            if (expr instanceof FieldExpression && expr.getOperator() == Operator.PMDOT)
            {
                Expression owner = ((FieldExpression) expr).getOwnerExpressions();
                Variable member = ((FieldExpression) expr).getFieldVariable();

                // A dot access such as s.x gives s_x, built from the printed owner and the member
                // name.
                ret.put(expr, makeExprCodeCommon(owner) + "_" + member.getName());
            }
            else if (expr instanceof FieldExpression && expr.getOperator() == Operator.PMARROW)
            {
                Expression owner = ((FieldExpression) expr).getOwnerExpressions();
                Variable member = ((FieldExpression) expr).getFieldVariable();

                // An arrow access is not split into a variable, so p->x is printed as (*p).x.
                ret.put(expr, "(*" + makeExprCodeCommon(owner) + ")." + member.getName());
            }

        }

        return ret;
    }


    protected String modifyOrigExprAs(Expression original, Map<Expression, String> exprToCodeMap)
    {
        // The map from each field access to its text is given to a translator, which prints the
        // replacement wherever it visits that access.
        return new ExpressionTranslator(exprToCodeMap).visit(original);
    }

}
