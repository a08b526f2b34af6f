/*
 * Leaf expression for a plain identifier reference. It wraps the CDT id expression and, at
 * construction, builds a Variable from the name's resolved binding. That Variable's pointer level
 * combines the level implied by the expression's type with the level this expression was built
 * with.
 */
package solrato.code.expression.kind;

import org.eclipse.cdt.core.dom.ast.IASTExpression;
import org.eclipse.cdt.core.dom.ast.IASTIdExpression;

import solrato.cadd.depen.PointerDependencyAnalyzer;
import solrato.cfg.parser.CFGNode;
import solrato.code.expression.Expression;
import solrato.code.expression.SimpleExpressionVisitor;
import solrato.code.variable.Operator;
import solrato.code.variable.Variable;

public class IdExpression extends Expression {
	private IASTIdExpression expression;
	private Variable var;

	public IdExpression(CFGNode n, IASTIdExpression expression,
			int pointerLevel) {
		super(n, pointerLevel);
		this.expression = expression;
		// getCDTExpression works here only because expression was assigned on the previous line.
		// Example: if the analyzer reports 1 for the expression type and this expression was built
		// with level 2, the variable gets level 3.
		var = new Variable(expression.getName().resolveBinding(),
				PointerDependencyAnalyzer.getPointerLevel(
						getCDTExpression().getExpressionType()) + getPointerLevel());
	}

	@Override
	public IASTExpression getCDTExpression() {
		return expression;
	}

	/**
	 * IdExpression has no operand
	 */
	@Override
	public Expression getOperand() {
		return null;
	}

	/**
	 * This is always null
	 */
	@Override
	public Operator getOperator() {
		return null;
	}

	public Variable getVariable() {
		return var;
	}
	
	/**
	 * Raw code
	 */
	@Override
	public String getRawString() {
		return expression.getRawSignature();
	}
	
	/**
	 * Leaf node: only this node is visited.
	 */
	@Override
	public void accept(SimpleExpressionVisitor visitor) {
		visitor.visit(this);
	}

	public IASTIdExpression getExpression() {
		return expression;
	}

	/**
	 * The Variable stays the one computed in the constructor; only the raw string follows the new
	 * CDT node.
	 */
	public void setExpression(IASTIdExpression expression) {
		this.expression = expression;
	}
	
	@Override
	public Expression[] getNestedExpressions() {
		return new Expression[0];
	}
}
