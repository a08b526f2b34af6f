/*
 * Named placeholder whose raw string is just its name. It has no CFG node, pointer level 0 and no
 * children, so visitors see only this node.
 */
package solrato.code.expression.kind;

import org.eclipse.cdt.core.dom.ast.IASTExpression;

import solrato.code.expression.Expression;
import solrato.code.expression.SimpleExpressionVisitor;
import solrato.code.variable.Operator;

/**
 * A named placeholder expression that has no CFG node and no CDT expression.
 */
public class PseudoVariableExpression extends Expression {
	private String name;

	public PseudoVariableExpression(String name) {
		// No CFG node exists for a pseudo variable, so getNode on this expression yields null.
		super(null, 0);
		this.name = name;
	}

	@Override
	public IASTExpression getCDTExpression() {
		return null;
	}

	@Override
	public String getRawString() {
		return this.name;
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
	public void accept(SimpleExpressionVisitor visitor) {
		visitor.visit(this);
	}

	public String getName() {
		return name;
	}

	/**
	 * Renaming also changes getRawString, which reads name directly.
	 */
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public Expression[] getNestedExpressions() {
		return new Expression[0];
	}

}
