/*
 * Prints statements and expressions, giving each address-of on a variable or field a number from a
 * MemoryMap. An expression without an ampersand goes straight to ExpressionTranslator. One with an
 * ampersand passes through genFlattenCode, which collects the ampersand subexpressions and maps
 * each to its ID text. It then renders the whole expression through an ExpressionTranslator built
 * with that map.
 */
package solrato.code.printer;

import java.util.HashMap;
import java.util.Map;

import solrato.ant.AnalyzedResult;
import solrato.cfg.node.NormalNode;
import solrato.code.expression.Expression;
import solrato.code.expression.ExpressionManager;
import solrato.code.expression.kind.FieldExpression;
import solrato.code.expression.kind.IdExpression;
import solrato.code.expression.kind.UnaryExpression;
import solrato.code.printer.mayalias.ExpressionTranslator;
import solrato.code.variable.Operator;
import solrato.code.variable.Variable;
import solrato.kdw.myutil.Set;

public class AmperFlatteningCodeMaker extends CodeMaker2 {

	/**
	 * Filled once in the constructor with all analyzed variables; the ampersand rules render its
	 * IDs.
	 */
	private MemoryMap memoryMap = new MemoryMap();
	
	public AmperFlatteningCodeMaker(AnalyzedResult result, boolean printOption) {
		super(result, printOption);
		this.memoryMap.addAllVars(result.getAllVariables());
	}
	
	protected boolean hasAmperExpr(Expression e) {
		return ExpressionManager.hasAmperOperation(e);
	}

	protected Set<Expression> extractAmperExpr(Expression e) {
		final Set<Expression> amperExps = new Set<Expression>();
		ExpressionManager.extractAmperExpressions(e, amperExps);
		return amperExps;
	}

	/**
	 * Text placed before flattened code; it is empty here and subclasses can override it.
	 */
	protected String getAnnoation(Expression expression) {
		return "";
	}

	// --- Overriding common method ---
	// #1. make general statement
	@Override
	protected String makeStmtCodeCommon(NormalNode n) {
		return makeExprCodeCommon(n.getExpression()) + ";\n";
	}

	// #2. make general expression
	@Override
	protected String makeExprCodeCommon(Expression e) {
		if(hasAmperExpr(e)) // with ampersand
			return this.genFlattenCode(e);
		else // without ampersand
			return new ExpressionTranslator().visit(e);
	}
	
	// common at makeStmtCodeCommon and makeExprCodeCommon
	protected final String genFlattenCode(Expression e) {
		String ret = "";
		ret += this.getAnnoation(e);
		Set<Expression> targetExps = this.extractAmperExpr(e);
		Map<Expression, String> flattenRules = this.genFlattenRules(targetExps);
		ret += this.modifyOrigExprAs(e, flattenRules);
		return ret;
	}
	
	// common at genFlattenCode
	protected Map<Expression, String> genFlattenRules(Set<Expression> exprs) {
		Map<Expression, String> ret = new HashMap<Expression, String>();
		for(Expression expr : exprs) {
			if(expr instanceof UnaryExpression && ((UnaryExpression) expr).getOperator() == Operator.AMPER) {
				Expression operand = expr.getOperand();
				if(operand instanceof IdExpression) {
					IdExpression exp = (IdExpression) operand;
					Variable tgtVariable = exp.getVariable();
					ret.put(expr, memoryMap.getID(tgtVariable)+"");
				}
				else if(operand instanceof FieldExpression) {
					FieldExpression exp = (FieldExpression) operand;
					Variable fieldVariable = exp.getVariable();
					ret.put(expr, memoryMap.getID(fieldVariable)+"");
				}
			}
		}
		return ret;
	}

	protected String modifyOrigExprAs(Expression original, Map<Expression, String> exprToCodeMap) {
		// A fresh translator is built for each call, holding the rule map.
		return new ExpressionTranslator(exprToCodeMap).visit(original);
	}
}
