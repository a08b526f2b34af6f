/*
 * Leaf expression for a type-id form such as sizeof(int). It is built from raw code alone and may
 * later be given a CDT type-id node. Once that node is set, it supplies the raw string.
 */
package solrato.code.expression.kind;

import org.eclipse.cdt.core.dom.ast.IASTExpression;
import org.eclipse.cdt.core.dom.ast.IASTTypeId;
import org.eclipse.cdt.core.dom.ast.IASTTypeIdExpression;

import solrato.cfg.parser.CFGNode;
import solrato.code.expression.Expression;
import solrato.code.expression.SimpleExpressionVisitor;
import solrato.code.variable.Operator;

/**
 * This class corresponds to a type-id expression, e.g., sizeof(int)
 */
public class TypeIdExpression extends Expression {
	/**
	 * Stays null until setTypeIdExpression is called; the constructor never sets it.
	 */
	IASTTypeIdExpression typeIdExpression;
	int operator;
	IASTTypeId typeId;
	String code;

	public TypeIdExpression(CFGNode n, int pointerLevel,  String code) {
		super(n, pointerLevel);
		this.code = code;
	}

	/**
	 * Returns null even after setTypeIdExpression; the CDT node is reachable only through
	 * getTypeIdExpression.
	 */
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
		// the CDT expression is only present once it has been set explicitly
		if (this.typeIdExpression == null) {
			return code;
		}
		return this.typeIdExpression.getRawSignature();
	}

	@Override
	public void accept(SimpleExpressionVisitor visitor) {
		visitor.visit(this);
	}
	
	public IASTTypeIdExpression getTypeIdExpression() {
		return typeIdExpression;
	}
	
	public void setTypeIdExpression(IASTTypeIdExpression typeIdExpression) {
		this.typeIdExpression = typeIdExpression;
	}
	
	@Override
	public Expression[] getNestedExpressions() {
		return new Expression[0];
	}
}
