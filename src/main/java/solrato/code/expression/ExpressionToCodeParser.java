/*
 * Turns an Expression tree back into source text by recursive descent. The untyped visit picks the
 * overload for the concrete kind, and each overload renders its children by calling visit again,
 * so the output is built bottom-up as nested strings. Operator text in binary nodes comes from
 * Operator values. An unknown expression kind or unary operator ends in an unchecked exception.
 */
package solrato.code.expression;

import java.util.logging.Logger;

import solrato.ant.CodeAnt;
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
import solrato.code.variable.Operator;

public class ExpressionToCodeParser {
	
	
	public ExpressionToCodeParser() {}
	/**
	 * Tests kinds in a fixed order and the first match wins; an unmatched kind prints its class to
	 * standard output and throws UnknownExpressionException.
	 */
	public String visit(Expression exp) {
		if (exp instanceof ArrayExpression)
			return visit((ArrayExpression)exp);
		else if (exp instanceof BinaryExpression)
			return visit((BinaryExpression)exp);
		else if (exp instanceof CallExpression)
			return visit((CallExpression)exp);
		else if (exp instanceof CastExpression)
			return visit((CastExpression)exp);
		else if (exp instanceof FieldExpression)
			return visit((FieldExpression)exp);
		else if (exp instanceof IdExpression)
			return visit((IdExpression)exp);
		else if (exp instanceof LiteralExpression)
			return visit((LiteralExpression)exp);
		else if (exp instanceof NullExpression)
			return visit((NullExpression)exp);
		else if (exp instanceof PseudoVariableExpression)
			return visit((PseudoVariableExpression)exp);
		else if (exp instanceof TypeIdExpression)
			return visit((TypeIdExpression)exp);
		else if (exp instanceof UnaryExpression)
			return visit((UnaryExpression)exp);
		else {
			System.out.println(exp.getClass());
			throw new UnknownExpressionException();
		}
	}
	
	public String visit (ArrayExpression exp) {
		return String.format("%s[%s]",visit(exp.getArrayExpression()),visit(exp.getIndexExpression()));
	}
	public String visit (BinaryExpression exp) {
		// No parentheses are added here, so grouping in the output comes only from BRACKET_PRIMARY
		// unary nodes in the tree.
		return String.format("%s %s %s", visit(exp.getOperand1()),exp.getOperator().getValue(),visit(exp.getOperand2()));
	}
	public String visit (CallExpression exp) {
		String params = "";
		for (Expression e : exp.getArgumentsExpressions())
			params = params + visit(e) + ", ";
		// Each argument is followed by a comma and space, and the last pair is cut off: for
		// arguments a and 1 the loop builds "a, 1, " and the result is f(a, 1). With no arguments
		// params stays empty and the result is f().
		if(params.endsWith(", "))
			params = params.substring(0,params.length()-2);
		return String.format("%s(%s)", exp.getFunctionName(), params);
	}
	public String visit (CastExpression exp) {
		// The target type is copied verbatim from the raw signature of the cast's type id, and the
		// whole cast is wrapped in parentheses, giving for example ((int)x).
		return String.format("((%s)%s)", exp.getExpression().getTypeId().getRawSignature(), visit(exp.getOperand()));
	}
	public String visit (FieldExpression exp) {
		// PMDOT selects member access with a dot; any other operator renders as pointer access
		// with an arrow.
		if (exp.getOperator() == Operator.PMDOT)
			return visit(exp.getOwnerExpressions()) + "." + exp.getFieldVariable().getName();
		else
			return visit(exp.getOwnerExpressions()) + "->" + exp.getFieldVariable().getName();
	}
	public String visit (IdExpression exp) {
		return exp.getVariable().getName();
	}
	public String visit (LiteralExpression exp) {
		return exp.getLiteral();
	}
	public String visit (NullExpression exp) {
		return ";";
	}
	public String visit (PseudoVariableExpression exp) {
		return exp.getRawString();
	}
	public String visit (TypeIdExpression exp) {
		return exp.getRawString();
	}
	public String visit (UnaryExpression exp) {
		String operand = visit(exp.getOperand());
		String ret = "";
		switch (exp.getOperator()) {
		case NOT:
			ret = "!" + operand;
			break;
		case POSTFIX_DECR:
			ret = operand + "--";
			break;
		case POSTFIX_INCR:
			ret = operand + "++";
			break;
		case PREFIX_DECR:
			ret = "--" + operand;
			break;
		case PREFIX_INCR:
			ret = "++" + operand;
			break;
		case SIZEOF:
			ret = "sizeof(" + operand + ")";
			break;
		case STAR:
			ret = "*" + operand;
			break;
		case AMPER:
			ret = "&" + operand;
			break;
		case MINUS:
			ret = "-" +operand;
			break;
		case BRACKET_PRIMARY:
			ret = "(" + operand + ")";
			break;
		default:
			// Any operator without a case here is logged and aborts rendering, so a new unary
			// operator needs its own case.
			Logger.getLogger(CodeAnt.class.getName()).severe("Unknown Operator : " + exp.getOperator());
			throw new RuntimeException();
		}
		
		return ret;
	}
}
