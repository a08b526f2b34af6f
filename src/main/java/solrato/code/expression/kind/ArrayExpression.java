package solrato.code.expression.kind;

import org.eclipse.cdt.core.dom.ast.IASTExpression;

import solrato.cfg.parser.CFGNode;
import solrato.code.expression.Expression;
import solrato.code.expression.SimpleExpressionVisitor;
import solrato.code.variable.Operator;

/**
 * This class corresponds to array subscript expression in C program.
 * For example a[b] or a.field[b]
 * Subexpression 'b' can be another array expression, such as a[b[c]], 
 * or an id expression, e.g., a[b]. 
 * In either case, this class can represent both of them. 
 */
public class ArrayExpression extends Expression {
	/**
	 * The array expression: it can be any one kind of expression, for example, an IdExpression a, 
	 * a field expression x.y, a unary expression *k, a binary expression k+3 ... 
	 */
	Expression arrayExpression;
	/**
	 * The subscript expression. For example, for a[b], b is the subscript expression
	 */
	Expression arraySubExpression;

	public ArrayExpression(CFGNode n, int pointerLevel, Expression arrayExpression, Expression arraySubExpression) {
		super(n, pointerLevel);
		this.arrayExpression = arrayExpression;
		this.arraySubExpression = arraySubExpression;
	}

	/**
	 * The array expression serving as an array.
	 */
	public Expression getArrayExpression() {
		return arrayExpression;
	}

	/**
	 * The expression used to indicate an index into the array.
	 */
	public Expression getIndexExpression() {
		return arraySubExpression;
	}

	/**
	 * No CDT expression backs this expression.
	 */
	@Override
	public IASTExpression getCDTExpression() {
		return null;
	}
	
	/**
	 * The operand is this expression itself.
	 */
	@Override
	public Expression getOperand() {
		return this;
	}

	/**
	 * For an array expression a[b], it's not a operator but a subscript
	 * which also called indexed. 
	 * 
	 * Hence this function is not supported for array expression.  
	 */
	@Override
	public Operator getOperator() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getRawString() {
		return arrayExpression.getRawString() + "[" + arraySubExpression + "]";
	}

	@Override
	public void accept(SimpleExpressionVisitor visitor) {
		// Pre-order walk: the visitor sees this subscript node first, then the array operand, then
		// the index. Both children must be non-null.
		visitor.visit(this);
		this.getArrayExpression().accept(visitor);
		this.getIndexExpression().accept(visitor);
	}
	
	/**
	 * Only the array operand can be replaced after construction. The index stays as given to the
	 * constructor.
	 */
	public void setArrayExpression(Expression arrayExpression) {
		this.arrayExpression = arrayExpression;
	}

	@Override
	public Expression[] getNestedExpressions() {
		// The array operand comes first and the index second, the same order accept() visits them.
		return new Expression[]{arrayExpression, arraySubExpression};
	}

}
