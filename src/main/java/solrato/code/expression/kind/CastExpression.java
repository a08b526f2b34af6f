package solrato.code.expression.kind;

import org.eclipse.cdt.core.dom.ast.IASTCastExpression;
import org.eclipse.cdt.core.dom.ast.IASTExpression;

import solrato.cfg.parser.CFGNode;
import solrato.code.expression.Expression;
import solrato.code.expression.SimpleExpressionVisitor;
import solrato.code.variable.Operator;

/**
 * This class corresponds to cast expression in C program Cast expresion has one
 * sub-expression e.g. (int)a, (double)(c*4) 
 * We normalize these expressions into our own structure, with one operand
 * This sub-expression can be simple ID, field ID, or nested cast expression e.g. type1->type2->type3->id
 */
public class CastExpression extends Expression {
	/**
	 * Eclipse CDT expression
	 */
	IASTCastExpression expression;
	/**
	 * The operand
	 */
	Expression op;
	/**
	 * Raw code
	 */
	String code;
	
	public CastExpression(CFGNode n, IASTCastExpression expression,
			int pointerLevel, Expression exp, String code) {
		super(n, pointerLevel);
		this.expression = expression;
		this.op = exp;
		this.code = code;
	}

	@Override
	public IASTExpression getCDTExpression() {
		// Unlike most kinds here, a cast keeps its CDT node, so this returns whatever node the
		// constructor or setExpression gave.
		return expression;
	}

	@Override
	public Expression getOperand() {
		return op;
	}

	/**
	 * operator is null. The operator is opaque in our structure. Just need a
	 * sub-expression If necessary, we can get operator from CDT expression e.g.,
	 * expression.getOperator()
	 */
	@Override
	public Operator getOperator() {
		return null;
	}

	@Override
	public String getRawString() {
		return code;
	}

	@Override
	public void accept(SimpleExpressionVisitor visitor) {
		// Pre-order: the cast node, then its single operand, which must be non-null.
		visitor.visit(this);
		op.accept(visitor);
	}

	public IASTCastExpression getExpression() {
		return expression;
	}

	/**
	 * Replaces only the CDT node. The operand and the raw code stay as built.
	 */
	public void setExpression(IASTCastExpression expression) {
		this.expression = expression;
	}

	@Override
	public Expression[] getNestedExpressions() {
		return new Expression[]{op};
	}

}
