/*
 * Empty placeholder expression tied to a CFG node. It has pointer level 0, an empty raw string and
 * no CDT node, operand, operator or children, so traversal stops here.
 */
package solrato.code.expression.kind;

import org.eclipse.cdt.core.dom.ast.IASTExpression;

import solrato.cfg.parser.CFGNode;
import solrato.code.expression.Expression;
import solrato.code.expression.SimpleExpressionVisitor;
import solrato.code.variable.Operator;

public class NullExpression extends Expression {
	
	
	/**
	 * Pointer level is fixed at 0 whatever node is given.
	 */
	public NullExpression(CFGNode n) {
		super(n, 0);
	}

	@Override
	public IASTExpression getCDTExpression() {
		return null;
	}
	@Override
	public Expression getOperand() {
		return null;
	}
	@Override
	public Operator getOperator() {
		return null;
	}
	@Override
	public String getRawString() {
		return "";
	}
	@Override
	public void accept(SimpleExpressionVisitor visitor) {
		visitor.visit(this);
	}
	
	@Override
	public Expression[] getNestedExpressions() {
		return new Expression[0];
	}
}
