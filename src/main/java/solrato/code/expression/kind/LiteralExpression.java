/*
 * Leaf expression for a literal constant, holding its primitive type, its value text and its raw
 * source text as separate strings. It has no CDT node, no operand, no operator and no nested
 * expressions, so a visitor sees only this node.
 */
package solrato.code.expression.kind;

import org.eclipse.cdt.core.dom.ast.IASTExpression;

import solrato.cfg.parser.CFGNode;
import solrato.code.expression.Expression;
import solrato.code.expression.SimpleExpressionVisitor;
import solrato.code.variable.Operator;
import solrato.code.variable.PremitiveType;

/**
 * Literal expressions 
 * e.g., 3 , 4.5, -3, "AB"
 */
public class LiteralExpression extends Expression {
	private PremitiveType type;
	/**
	 * The literal as a string; it is kept apart from code, which is what getRawString reports.
	 */
	private String value;
	private String code;
	
	public LiteralExpression(CFGNode n, int pointerLevel, PremitiveType type,
			String value, String code) {
		super(n, pointerLevel);
		this.type = type;
		this.value = value;
		this.code = code;
	}
	
	@Override
	public IASTExpression getCDTExpression() {
		return null;
	}
	/**
	 * Gets the literal as string
	 */
	public String getLiteral() {
		return value;
	}
	/**
	 * literal expression has no operand
	 */
	@Override
	public Expression getOperand() {
		return null;
	}
	/**
	 * Gets the type for this literal
	 */
	public PremitiveType getType() {
		return type;
	}
	/**
	 * No operator
	 */
	@Override
	public Operator getOperator(){
		return null;
	}
	@Override
	public String getRawString() {
		return code;
	}
	@Override
	public void accept(SimpleExpressionVisitor visitor) {
		visitor.visit(this);
	}
	
	/**
	 * Changes only the reported type; value and code stay as they are.
	 */
	public void setType(PremitiveType type) {
		this.type = type;
	}
	
	@Override
	public Expression[] getNestedExpressions() {
		return new Expression[0];
	}
}
