/*
 * Prints expressions as code like its parent, except that an expression found as a key in the
 * predefined map is printed as the mapped string instead. The may-alias and struct printers pass
 * maps from subexpressions to replacement text, so a rewrite applies wherever visit reaches that
 * expression.
 */
package solrato.code.printer.mayalias;

import java.util.HashMap;
import java.util.Map;

import solrato.code.expression.Expression;
import solrato.code.expression.ExpressionToCodeParser;

public class ExpressionTranslator extends ExpressionToCodeParser
{


    public Map<Expression, String> getPredefinedExprToCodeMap()
    {
        return predefinedExprToCodeMap;
    }


    public void setPredefinedExprToCodeMap(Map<Expression, String> predefinedExprToCodeMap)
    {
        this.predefinedExprToCodeMap = predefinedExprToCodeMap;
    }


    protected Map<Expression, String> predefinedExprToCodeMap = new HashMap<Expression, String>();


    public ExpressionTranslator()
    {
        predefinedExprToCodeMap = new HashMap<Expression, String>();
    }


    public ExpressionTranslator(Map<Expression, String> varNameMap)
    {
        predefinedExprToCodeMap = varNameMap;
    }


    @Override
    public String visit(Expression exp)
    {
        // The lookup uses the map's key matching, so the replacement is used for any expression
        // equal to a key.
        if (predefinedExprToCodeMap.containsKey(exp))
            return predefinedExprToCodeMap.get(exp);

        return super.visit(exp);
    }

}
