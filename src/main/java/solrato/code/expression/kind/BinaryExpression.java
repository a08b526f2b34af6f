/*
 * Binary node of the normalized expression tree, holding two operand subtrees, an operator and the
 * raw source text given at construction. Traversal through accept visits this node first, then the
 * whole left subtree, then the right one. The raw string is never rebuilt from the operands.
 */
package solrato.code.expression.kind;

import org.eclipse.cdt.core.dom.ast.IASTExpression;

import solrato.cfg.parser.CFGNode;
import solrato.code.expression.Expression;
import solrato.code.expression.SimpleExpressionVisitor;
import solrato.code.expression.VariableGatherer;
import solrato.code.variable.Operator;
import solrato.code.variable.Variable;
import solrato.code.variable.VariableInfo;

/**
 * Binary expression corresponds to AST binary expression such as m + n
 * 
 */
public class BinaryExpression extends Expression {
	/**
	 * Operands
	 */
	Expression op1, op2;
	/**
	 * Operator
	 */
	Operator operator;
	/**
	 * Raw code
	 */
	String code;

	public BinaryExpression(CFGNode n, int pointerLevel, Expression op1,
			Expression op2, Operator operator, String code) {
		super(n, pointerLevel);
		this.op1 = op1;
		this.op2 = op2;
		this.operator = operator;
		this.code = code;
	}
	
	/**
	 * No CDT expression backs this expression.
	 */
	@Override
	public IASTExpression getCDTExpression() {
		return null;
	}

	/**
	 * Collects every variable the expression defines using a fresh VariableGatherer. More than one
	 * defined variable prints a message and ends the whole process with exit status 1. Otherwise
	 * the first entry of the defines list is returned.
	 */
	public Variable defVariable() {
		VariableGatherer vg = new VariableGatherer();
		VariableInfo vi=vg.gatherVariables(this);
		if(vi.getDefines().size()>1){
			System.err.println("OVER 1");
			System.exit(1);
		}
		return vi.getDefines().get(0);
	}
	public Expression getOperand1() {
		return op1;
	}
	public Expression getOperand2() {
		return op2;
	}
	/**
	 * The left operand stands in as the single operand, so callers that only look at getOperand
	 * never see op2.
	 */
	@Override
	public Expression getOperand() {
		return op1;
	}
	@Override
	public Operator getOperator() {
		return operator;
	}
	@Override
	public String getRawString() {
		return code;
	}
	/**
	 * Pre-order visit: this node, then all of op1's subtree, then all of op2's subtree.
	 */
	@Override
	public void accept(SimpleExpressionVisitor visitor) {
		visitor.visit(this);
		op1.accept(visitor);
		op2.accept(visitor);
	}
	
	public Expression getOp1() {
		return op1;
	}
	
	/**
	 * Only the operand is replaced; getRawString still returns the code from the constructor.
	 */
	public void setOp1(Expression op1) {
		this.op1 = op1;
	}
	
	@Override
	public Expression[] getNestedExpressions() {
		return new Expression[]{op1, op2};
	}
}
