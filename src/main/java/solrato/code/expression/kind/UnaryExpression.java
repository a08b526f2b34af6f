/*
 * Unary node with exactly one operand subtree, an operator and the raw source text given at
 * construction. Traversal visits this node and then the operand's subtree. getOp and getOperand
 * return the same operand.
 */
package solrato.code.expression.kind;

import org.eclipse.cdt.core.dom.ast.IASTExpression;

import solrato.cfg.parser.CFGNode;
import solrato.code.expression.Expression;
import solrato.code.expression.SimpleExpressionVisitor;
import solrato.code.variable.Operator;

/**
 * Unary expressions
 * e.g., ++i, -3, *p
 */
public class UnaryExpression extends Expression {
	private Expression op;
	private Operator oper;
	private String code;
	public UnaryExpression(CFGNode n, int pointerLevel, Expression op,
			Operator oper, String code) {
		super(n, pointerLevel);
		this.op = op;
		this.oper= oper;
		this.code = code;
	}
	
	@Override
	public IASTExpression getCDTExpression() {
		return null;
	}
	@Override
	public Expression getOperand() {
		return op;
	}

	@Override
	public Operator getOperator() {
		return oper;
	}
	@Override
	public String getRawString() {
		return code;
	}
	/**
	 * Pre-order: this node first, then the operand's whole subtree.
	 */
	@Override
	public void accept(SimpleExpressionVisitor visitor) {
		visitor.visit(this);
		op.accept(visitor);
	}
	
	public Expression getOp() {
		return op;
	}
	
	/**
	 * Only the operand changes; getRawString keeps returning the original code.
	 */
	public void setOp(Expression op) {
		this.op = op;
	}
	
	@Override
	public Expression[] getNestedExpressions() {
		return new Expression[]{op};
	}

}
