/*
 * Models a C member access such as s.f or p->f. The constructor pulls the owner and the field name
 * from the CDT field reference. It then builds the owner into its own expression subtree through
 * ExpressionFactory and wraps the field name's resolved binding in a Variable. Traversal descends
 * only into that owner subtree. The field itself is exposed as a Variable rather than as a nested
 * expression.
 */
package solrato.code.expression.kind;

import org.eclipse.cdt.core.dom.ast.IASTExpression;
import org.eclipse.cdt.core.dom.ast.IASTFieldReference;
import org.eclipse.cdt.core.dom.ast.IASTName;

import solrato.cfg.parser.CFGNode;
import solrato.code.expression.Expression;
import solrato.code.expression.ExpressionFactory;
import solrato.code.expression.SimpleExpressionVisitor;
import solrato.code.variable.Operator;
import solrato.code.variable.Variable;

public class FieldExpression extends Expression {
	private IASTFieldReference expression;
	private IASTExpression fieldOwner;
	private IASTName fieldName;
	/**
	 * Relevant variable for this field expression
	 */
	private Variable var;
	private Operator operator;
	private Expression owner;

	public FieldExpression(CFGNode n, IASTFieldReference expression, int pointerLevel) {
		super(n, pointerLevel);
		this.expression = expression;
		this.fieldOwner = expression.getFieldOwner();
		this.fieldName = expression.getFieldName();
		// Pointer dereference (p->f) maps to PMARROW and plain member access (s.f) maps to PMDOT.
		if (expression.isPointerDereference()) {
			operator = Operator.PMARROW;
		} else {
			operator = Operator.PMDOT;
		}
		// The owner subtree is built immediately with this node's CFG node and pointer level. For
		// a->b.c, the owner is the expression for a->b.
		this.owner = ExpressionFactory.createExpression(getNode(), fieldOwner, getPointerLevel());
		// getFieldVariable and getVariable both return this object, so setVariable changes what
		// either one reports.
		this.var = new Variable(fieldName.resolveBinding());

	}

	@Override
	public IASTExpression getCDTExpression() {
		return expression;
	}

	/**
	 * The field name.
	 */
	public IASTName getFieldName() {
		return fieldName;
	}

	public Expression getOwnerExpressions() {
		return owner;
	}

	public Variable getFieldVariable() {
		return var;
	}
	
	@Deprecated
	public Expression getFieldExpression(){
		throw new UnsupportedOperationException();
	}

	@Override
	public Expression getOperand() {
		return this;
	}

	@Override
	public Operator getOperator() {
		return operator;
	}

	public Variable getVariable() {
		return var;
	}

	public void setVariable(Variable var) {
		this.var = var;
	}

	/**
	 * Read live from the CDT node, so setExpression changes this text. It does not change owner,
	 * fieldName or var, which were fixed in the constructor.
	 */
	@Override
	public String getRawString() {
		return expression.getRawSignature();
	}

	/**
	 * Visits this node and then the owner subtree. The field name is never visited as a separate
	 * expression.
	 */
	@Override
	public void accept(SimpleExpressionVisitor visitor) {
		visitor.visit(this);
		this.owner.accept(visitor);
	}

	public IASTFieldReference getExpression() {
		return expression;
	}

	public void setExpression(IASTFieldReference expression) {
		this.expression = expression;
	}
	
	@Override
	public Expression[] getNestedExpressions() {
		return new Expression[]{owner};
	}
}
